/*
 * Immutable row of the sub-field option list: an option and whether it is chosen. Equality
 * compares both, so toggling means creating a new item.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;

@AutoValue
public abstract class BalthazarFormSubFieldOptionItem {

    public abstract FormSubFieldOption subFieldOption();

    public abstract boolean isSelected();

    public static BalthazarFormSubFieldOptionItem create(FormSubFieldOption subFieldOption, boolean isSelected) {
        return new AutoValue_BalthazarFormSubFieldOptionItem(subFieldOption, isSelected);
    }
}
