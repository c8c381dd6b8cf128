/*
 * Formats durations, grades and dates into display strings. Durations are split from whole seconds
 * by integer division, so leftover seconds are dropped wherever no seconds field is shown. Grades
 * and dates are formatted in the application locale from BaseApplication, and grade colors come
 * from color resources.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

    private FormatUtils() {
    }

    public static String getMinutesDurationString(Integer durationInSec, String minuteSeparator) {
        // Value in minutes
        int nbSecondsInMinute = 60;
        // Integer division truncates: 119 seconds gives 1, so the result is "1" followed by the
        // separator.
        int durationInMn = durationInSec / nbSecondsInMinute;

        return String.valueOf(durationInMn) + minuteSeparator;
    }

    public static String getHoursAndMinutesDurationString(Integer durationInSec, String durationSeparator) {
        // Value in minutes
        int nbSecondsInMinute = 60;
        int nbMinutesInHour = 60;
        int durationInMn = durationInSec / nbSecondsInMinute;

        // Compute time -> 00h00
        int minutes = durationInMn % nbMinutesInHour;
        // Example: 3725 seconds is 62 minutes, giving hours 1 and minutes 2, printed as 1, the
        // separator, then 02.
        int hours = durationInMn / nbMinutesInHour;

        return String.format("%d" + durationSeparator + "%02d", hours, minutes);
    }

    public static String getHoursMinutesAndSecondsDurationString(int durationInSec, String hourSeparator, String minuteSeparator) {
        int nbSecondsInMinute = 60;
        int nbMinutesInHour = 60;

        // Compute time -> 00h00'00
        int seconds = (durationInSec % nbSecondsInMinute);
        int durationInMn = (durationInSec) / nbSecondsInMinute;
        int minutes = durationInMn % nbMinutesInHour;
        // Example: 3725 seconds gives seconds 5, minutes 2 and hours 1, so with separators h and '
        // the text is 1h02'05. Hours are not capped at 24.
        int hours = durationInMn / nbMinutesInHour;

        return String.format("%d%s%02d%s%02d", hours, hourSeparator, minutes, minuteSeparator, seconds);
    }

    @ColorInt
    public static int getGradeColor(Context context, Float grade, int maxGrade) {
        int resolvedColor;
        if (grade == null) {
            resolvedColor = ContextCompat.getColor(context, R.color.colorGrey);
        } else if (grade / maxGrade < 0.5f) {
            resolvedColor = ContextCompat.getColor(context, R.color.colorRed);
        } else {
            resolvedColor = ContextCompat.getColor(context, R.color.colorGreen);
        }
        return resolvedColor;
    }

    public static String formatGrade(Context context, boolean isGradeComplete, Float grade, Float maxGrade) {
        String gradeString;
        // An incomplete grade shows a dash even when a value exists. Each side falls back to a
        // dash on its own.
        if (grade == null || !isGradeComplete) {
            gradeString = "-";
        } else {
            gradeString = formatGrade(grade);
        }

        String maxGradeString;
        if (maxGrade == null) {
            maxGradeString = "-";
        } else {
            maxGradeString = formatGrade(maxGrade);
        }
        return context.getString(R.string.training_annals_annalsContentScreen_correction_grade_text, gradeString, maxGradeString);
    }

    public static String formatGrade(float grade) {
        NumberFormat formatter = NumberFormat.getInstance(BaseApplication.getApplicationLocale());
        // Keeps at most one fractional digit and drops trailing zeros, so 12.0 prints as 12 and
        // 12.25 rounds half-even to 12.2, with the locale's decimal mark.
        formatter.setMaximumFractionDigits(1);
        return formatter.format(grade);
    }

    public static String formatTime(Date date) {
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, BaseApplication.getApplicationLocale());
        return format.format(date);
    }

    public static String formatDate(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM", BaseApplication.getApplicationLocale());
        return simpleDateFormat.format(date);
    }

    public static String formatMonthDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy", BaseApplication.getApplicationLocale());
        return simpleDateFormat.format(date);
    }
}
