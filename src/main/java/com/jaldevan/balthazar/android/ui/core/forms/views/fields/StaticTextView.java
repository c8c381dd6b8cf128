package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

/**
 * A field whose text may hold links to posts.
 */
public interface StaticTextView {

    void onLabelLinkClicked(String postIdToOpen);
}
