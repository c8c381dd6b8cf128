/*
 * Static helpers that build a press-feedback background from three colours and set a drawable as a
 * view's background. The private constructor means there are no instances.
 */
package com.jaldevan.balthazar.android.ui.core.views.ripple;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;

/**
 * Backgrounds that show a press: a ripple of rippleColor over the state colours from Lollipop, the
 * pressed colour alone before.
 */
public final class BackgroundUtils {

    private BackgroundUtils() {
    }

    public static Drawable buildBackgroundDrawable(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int rippleColor) {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must come before the empty-state entry. StateListDrawable uses the
        // first entry that matches, and the empty set matches every state, so in the reverse order
        // the pressed colour would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        states.addState(new int[]{}, new ColorDrawable(normalColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The state list is the ripple's content, so the normal and pressed colours still show
            // beneath it. With a null mask the ripple is clipped to that content.
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), states, null);
        }
        return states;
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
