/*
 * Builds the text shown by a static text field. It fills in the user placeholders and turns
 * bracketed passages into clickable spans that report a label link's id to the owning
 * StaticTextView.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.List;

public class FormFieldUtils {

    private FormFieldUtils() {
    }

    /**
     * {firstname}, {lastname} and {email} are replaced with the user's values. The n-th "[text]"
     * becomes "text" opening the n-th label link; without brackets, the whole text opens the first
     * link.
     */
    public static CharSequence createStaticTextSpannable(@NonNull Spanned text, @NonNull StaticTextView staticTextView,
                                                         @Nullable List<ContentChild> labelLinks, @Nullable User user) {
        // Placeholders are replaced before brackets are processed, so brackets inside user values
        // also become links; with no user, each placeholder is removed.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        replace(builder, "{firstname}", user != null ? user.firstname() : null);
        replace(builder, "{lastname}", user != null ? user.lastname() : null);
        replace(builder, "{email}", user != null ? user.email() : null);
        if (labelLinks != null && !labelLinks.isEmpty()) {
            int linkIndex = 0;
            int start = indexOf(builder, '[', 0);
            // Example: "See [terms] and [rules]" with two links. After the first pass the text
            // reads "See terms and [rules]", with "terms" at 4 to 9 linked to link 0, and the
            // search resumes at 9. Brackets beyond the number of links stay as typed, and an
            // unclosed '[' stops the loop.
            while (start >= 0 && linkIndex < labelLinks.size()) {
                int end = indexOf(builder, ']', start);
                if (end < 0) {
                    break;
                }
                // The closing bracket is deleted first so that start stays valid; end then shifts
                // back by one, hence end - 1.
                builder.delete(end, end + 1);
                builder.delete(start, start + 1);
                addLink(builder, start, end - 1, staticTextView, labelLinks.get(linkIndex++));
                start = indexOf(builder, '[', end - 1);
            }
            // Also reached when the first '[' has no ']', which is then left in the text.
            if (linkIndex == 0) {
                addLink(builder, 0, builder.length(), staticTextView, labelLinks.get(0));
            }
        }
        return builder;
    }

    /**
     * Searches again after the inserted text, so a value that contains its own placeholder is not
     * replaced endlessly; a null value deletes the placeholder.
     */
    private static void replace(SpannableStringBuilder builder, String placeholder, String value) {
        int index = builder.toString().indexOf(placeholder);
        while (index >= 0) {
            String replacement = value != null ? value : "";
            builder.replace(index, index + placeholder.length(), replacement);
            index = builder.toString().indexOf(placeholder, index + replacement.length());
        }
    }

    private static int indexOf(CharSequence text, char c, int from) {
        return text.toString().indexOf(c, from);
    }

    private static void addLink(SpannableStringBuilder builder, int start, int end, final StaticTextView staticTextView,
                                final ContentChild link) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                staticTextView.onLabelLinkClicked(link.id());
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
