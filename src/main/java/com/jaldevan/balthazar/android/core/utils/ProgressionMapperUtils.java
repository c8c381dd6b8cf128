/*
 * Converts between flat key/value progression entries and typed progression models, in both
 * directions. Each map method walks the entries and reads the keys it knows: "state", plus a
 * type-specific key such as "grade" or "timeElapsed". It falls back to a default or to null for
 * anything missing, and records each entry's id under its key in an ids map.
 * createSimpleProgressionValueList does the reverse: it picks a writer by the model's runtime type
 * and emits entries under the same keys, with ids taken from that map, so a written-back value
 * carries the id it was read with.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.model.ProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.model.SimpleProgressionValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProgressionMapperUtils {

    private ProgressionMapperUtils() {
    }

    /**
     * Builds a question progression, or returns null when state is still null after the loop, so
     * callers must handle null. A later "state" entry overwrites an earlier one. Indexes from
     * several "questionAnswersIndexes" entries accumulate in the same list.
     */
    public static Progression mapQuestionProgression(List<? extends ProgressionValue> progressionValuesList,
                                                     ContentChild content, ContentChild context) {
        // Holds each entry's id under its key, including keys the switch ignores, so the
        // write-back methods can look the ids up again.
        Map<String, String> idsMap = new HashMap<>();

        QuestionProgressionStatus state = null;
        List<Integer> answeredQuestionList = new ArrayList<>();

        for (ProgressionValue progressionValue : progressionValuesList) {
            String key = progressionValue.getKey();
            String value = progressionValue.getValue();

            switch (key) {
                case "state":
                    state = QuestionProgressionStatus.fromApiValue(value);
                    break;
                case "questionAnswersIndexes":
                    // Splits the semicolon-joined indexes; for example "0;2;x" adds 0 and 2 and
                    // logs the bad "x". An empty value splits into one empty token, which fails to
                    // parse and adds nothing.
                    for (String index : value.split(";")) {
                        try {
                            answeredQuestionList.add(Integer.parseInt(index));
                        } catch (NumberFormatException e) {
                            Timber.d("Impossible to read int from the received ApiProgression : %s", value);
                        }
                    }
                    break;
            }
            idsMap.put(key, progressionValue.getId());
        }

        return state == null ? null : QuestionProgression.create(content, context, idsMap, state, answeredQuestionList);
    }

    /**
     * Chooses the model by content type. A CORRECTION type yields a correction progression with an
     * optional grade; any other type yields a course progression with state only.
     */
    @NonNull
    public static Progression mapPostProgression(List<? extends ProgressionValue> progressionValuesList, String contentType,
                                                 ContentChild content, ContentChild context) {
        Progression progression;
        if (ContentType.CORRECTION.apiValue().equals(contentType)) {
            CourseProgressionStatus state = null;
            Map<String, String> idsMap = new HashMap<>();
            // Stays null when no "grade" entry exists or its value does not parse; for example
            // "12,5" fails parseFloat while "12.5" gives 12.5f.
            Float grade = null;
            for (ProgressionValue progressionValue : progressionValuesList) {
                String key = progressionValue.getKey();
                String value = progressionValue.getValue();
                if ("state".equals(key)) {
                    state = CourseProgressionStatus.fromApiValue(value);
                } else if ("grade".equals(key)) {
                    try {
                        grade = Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        Timber.d(e, "Impossible to parse grade: %s", value);
                    }
                }
                idsMap.put(key, progressionValue.getId());
            }
            // Falls back to UNREAD when no "state" entry came in or the status lookup left it
            // null. The else branch below does the same.
            if (state == null) {
                state = CourseProgressionStatus.UNREAD;
            }
            progression = AnnalsCorrectionProgression.create(content, context, idsMap, state, grade);
        } else {
            CourseProgressionStatus state = null;
            Map<String, String> idsMap = new HashMap<>();
            for (ProgressionValue progressionValue : progressionValuesList) {
                String key = progressionValue.getKey();
                String value = progressionValue.getValue();
                if ("state".equals(key)) {
                    state = CourseProgressionStatus.fromApiValue(value);
                }
                idsMap.put(key, progressionValue.getId());
            }
            if (state == null) {
                state = CourseProgressionStatus.UNREAD;
            }
            progression = CourseProgression.create(content, context, idsMap, state);
        }
        return progression;
    }

    /**
     * Builds an exam progression. Status starts at NOT_STARTED and time elapsed at 0, and each is
     * replaced only by a matching entry.
     */
    public static Progression mapCategoryProgression(List<? extends ProgressionValue> progressionValuesList,
                                                     ContentChild content, ContentChild context) {
        Map<String, String> idsMap = new HashMap<>();

        ExamProgressionStatus status = ExamProgressionStatus.NOT_STARTED;
        int timeElapsed = 0;

        for (ProgressionValue progressionValue : progressionValuesList) {

            String key = progressionValue.getKey();
            String value = progressionValue.getValue();

            if ("state".equals(key)) {
                status = ExamProgressionStatus.fromApiValue(value);
            } else if ("timeElapsed".equals(key)) {
                try {
                    // A value that fails to parse keeps the previous time rather than resetting
                    // it; for example entries "90" then "abc" leave 90.
                    timeElapsed = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Timber.d(e, "Impossible to parse time elapsed: %s", value);
                }
            }

            idsMap.put(key, progressionValue.getId());

        }
        return ExamProgression.create(content, context, idsMap, status, timeElapsed);
    }

    /**
     * Reads only the first entry; further entries are ignored and their ids are not kept. With an
     * empty list the status stays NOT_COMPLETED and the ids map is empty.
     */
    public static Progression mapSponsorFormProgression(@NonNull List<? extends ProgressionValue> progressionValuesList,
                                                        ContentChild content, ContentChild context) {
        Map<String, String> idsMap = new HashMap<>();
        SponsorFormProgressionStatus status = SponsorFormProgressionStatus.NOT_COMPLETED;

        if (progressionValuesList.size() > 0) {
            ProgressionValue progressionValue = progressionValuesList.get(0);
            String key = progressionValue.getKey();

            if ("state".equals(key)) {
                status = SponsorFormProgressionStatus.fromApiValue(progressionValue.getValue());
            }

            // The first entry's id is kept even when its key is not "state", though the status
            // then stays NOT_COMPLETED.
            idsMap.put(key, progressionValue.getId());
        }

        return SponsorFormProgression.create(content, context, idsMap, status);
    }

    /**
     * Returns null for an empty list; otherwise it wraps the first entry's key, value and id and
     * ignores the rest. The key is stored on the model so the write-back can emit the entry under
     * the same key.
     */
    public static Progression mapGoalProgression(@NonNull List<? extends ProgressionValue> progressionValuesList) {
        Map<String, String> idsMap = new HashMap<>();
        GoalProgression progression = null;
        if (progressionValuesList.size() > 0) {
            ProgressionValue progressionValue = progressionValuesList.get(0);
            String key = progressionValue.getKey();
            idsMap.put(key, progressionValue.getId());
            progression = GoalProgression.create(idsMap, key, progressionValue.getValue());
        }

        return progression;
    }

    /**
     * Picks the writer by runtime type, testing the types in the order shown. A model of any other
     * type, or null, gives an empty list.
     */
    public static List<SimpleProgressionValue> createSimpleProgressionValueList(Progression model) {
        if (model instanceof QuestionProgression) {
            return createSimpleProgressionValueListInternal((QuestionProgression) model);
        } else if (model instanceof CourseProgression) {
            return createSimpleProgressionValueListInternal((CourseProgression) model);
        } else if (model instanceof AnnalsCorrectionProgression) {
            return createSimpleProgressionValueListInternal((AnnalsCorrectionProgression) model);
        } else if (model instanceof ExamProgression) {
            return createSimpleProgressionValueListInternal((ExamProgression) model);
        } else if (model instanceof SponsorFormProgression) {
            return createSimpleProgressionValueListInternal((SponsorFormProgression) model);
        } else if (model instanceof GoalProgression) {
            return createSimpleProgressionValueListInternal((GoalProgression) model);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Always emits a "state" entry, then a "questionAnswersIndexes" entry only when at least one
     * index is present. Ids come from the map under the same keys; with a null map they are left
     * unset.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(QuestionProgression model) {
        List<SimpleProgressionValue> result = new ArrayList<>();

        Map<String, String> idsMap = model.idsMap();

        SimpleProgressionValue statusProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            statusProgression.setId(idsMap.get("state"));
        }
        statusProgression.setKey("state");
        statusProgression.setValue(model.status().apiValue());
        result.add(statusProgression);

        List<Integer> questionsAnsweredIndexes = model.questionsAnsweredIndexes();
        if (questionsAnsweredIndexes.size() > 0) {
            SimpleProgressionValue questionAnsweredIndexesProgression = new SimpleProgressionValue();
            if (idsMap != null) {
                questionAnsweredIndexesProgression.setId(idsMap.get("questionAnswersIndexes"));
            }
            questionAnsweredIndexesProgression.setKey("questionAnswersIndexes");

            StringBuilder questionAnsweredIndexesAsString = new StringBuilder();
            // Joins the indexes with ";" and no trailing separator, so [0, 2, 5] becomes "0;2;5",
            // the form mapQuestionProgression splits.
            for (int i = 0, size = questionsAnsweredIndexes.size(); i < size; i++) {
                questionAnsweredIndexesAsString.append(String.valueOf(questionsAnsweredIndexes.get(i)));
                if (i < size - 1) {
                    questionAnsweredIndexesAsString.append(";");
                }
            }

            questionAnsweredIndexesProgression.setValue(questionAnsweredIndexesAsString.toString());
            result.add(questionAnsweredIndexesProgression);
        }

        return result;
    }

    /**
     * Emits just the "state" entry, with its id when the ids map holds one.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(CourseProgression model) {
        List<SimpleProgressionValue> result = new ArrayList<>();

        Map<String, String> idsMap = model.idsMap();

        SimpleProgressionValue statusProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            statusProgression.setId(idsMap.get("state"));
        }
        statusProgression.setKey("state");
        statusProgression.setValue(model.status().apiValue());
        result.add(statusProgression);

        return result;
    }

    /**
     * Emits "state", plus "grade" only when a grade was parsed.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(AnnalsCorrectionProgression model) {
        List<SimpleProgressionValue> result = new ArrayList<>();

        Map<String, String> idsMap = model.idsMap();

        SimpleProgressionValue statusProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            statusProgression.setId(idsMap.get("state"));
        }
        statusProgression.setKey("state");
        statusProgression.setValue(model.status().apiValue());
        result.add(statusProgression);

        Float grade = model.grade();
        if (grade != null) {
            SimpleProgressionValue gradeProgression = new SimpleProgressionValue();
            if (idsMap != null) {
                gradeProgression.setId(idsMap.get("grade"));
            }
            gradeProgression.setKey("grade");
            // String.valueOf prints a float such as 12.5f as "12.5", which Float.parseFloat in
            // mapPostProgression reads back.
            gradeProgression.setValue(String.valueOf(grade));
            result.add(gradeProgression);
        }

        return result;
    }

    /**
     * Emits both "state" and "timeElapsed" every time, so a default of 0 is written out as "0".
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(ExamProgression model) {
        List<SimpleProgressionValue> result = new ArrayList<>();

        Map<String, String> idsMap = model.idsMap();

        SimpleProgressionValue statusProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            statusProgression.setId(idsMap.get("state"));
        }
        statusProgression.setKey("state");
        statusProgression.setValue(model.status().apiValue());
        result.add(statusProgression);

        SimpleProgressionValue timeElapsedProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            timeElapsedProgression.setId(idsMap.get("timeElapsed"));
        }
        timeElapsedProgression.setKey("timeElapsed");
        timeElapsedProgression.setValue(String.valueOf(model.timeElapsed()));
        result.add(timeElapsedProgression);

        return result;
    }

    /**
     * Writes only the "state" entry, matching the single entry mapSponsorFormProgression reads.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(SponsorFormProgression model) {
        List<SimpleProgressionValue> result = new ArrayList<>();

        Map<String, String> idsMap = model.idsMap();

        SimpleProgressionValue statusProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            statusProgression.setId(idsMap.get("state"));
        }
        statusProgression.setKey("state");
        statusProgression.setValue(model.status().apiValue());
        result.add(statusProgression);

        return result;
    }

    /**
     * Emits one entry under the key stored on the model. Its id is looked up under that same key,
     * which mapGoalProgression used when filling the map.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(GoalProgression model) {
        List<SimpleProgressionValue> result = new ArrayList<>();

        Map<String, String> idsMap = model.idsMap();

        String key = model.key();
        SimpleProgressionValue goalProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            goalProgression.setId(idsMap.get(key));
        }
        goalProgression.setKey(key);
        goalProgression.setValue(model.value());
        result.add(goalProgression);

        return result;
    }

}
