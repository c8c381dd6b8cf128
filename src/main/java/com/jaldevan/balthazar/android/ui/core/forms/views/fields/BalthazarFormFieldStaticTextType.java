/*
 * Shows a read-only block of HTML text in a form and carries no value, so getValue returns null
 * and setValue and setErrorState do nothing. setStaticText parses the HTML and hands it to
 * FormFieldUtils together with the text labels, the current user and this view as the link
 * callback. When a label link is clicked, onLabelLinkClicked opens the post whose id it receives.
 * setCurrentUser must run before setStaticText, because the user is only read while the text is
 * built.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity;

import java.util.List;

public class BalthazarFormFieldStaticTextType extends FrameLayout implements BalthazarFormFieldView, StaticTextView {

    private User currentUser;

    /**
     * Bound by ButterKnife in initView; null until the layout has been inflated.
     */
    @BindView(R.id.form_field_statictext_textview)
    TextView staticTextTextView;

    public BalthazarFormFieldStaticTextType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldStaticTextType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldStaticTextType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormFieldStaticTextType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_form_field_statictext, this, true);
        // Binding must follow the inflate, since the annotated view only exists once the layout is
        // attached to this frame.
        ButterKnife.bind(this, this);
    }


    @Override
    public FormFieldValue getValue() {
        return null;
    }

    @Override
    public void setValue(FormFieldValue value) {
        // nothing to set
    }

    @Override
    public void setErrorState(boolean isInError, String errorMessage) {
        // Do nothing
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * A null text clears the view. Otherwise the current user and labels are captured when the
     * spannable is built, so later changes need another call.
     */
    public void setStaticText(String staticText, List<ContentChild> textLabels) {
        if (staticText == null) {
            staticTextTextView.setText(staticText);
        } else {
            staticTextTextView.setText(FormFieldUtils.createStaticTextSpannable(Html.fromHtml(staticText), this, textLabels, currentUser));
        }
    }

    @Override
    public void onLabelLinkClicked(String postIdToOpen) {
        Context context = getContext();
        context.startActivity(SinglePostActivity.getSinglePostStartingIntent(context, postIdToOpen));
    }
}
