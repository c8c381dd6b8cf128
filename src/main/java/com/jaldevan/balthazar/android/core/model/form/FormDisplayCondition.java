package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * When a field, an option or a hidden field is shown: either sub-conditions, or the values that
 * the field named criteriaName must hold, combined with the operator.
 */
@AutoValue
public abstract class FormDisplayCondition implements Parcelable {

    public abstract ConditionOperator operator();

    @Nullable
    public abstract String criteriaName();

    @Nullable
    public abstract List<String> conditionValues();

    @Nullable
    public abstract List<FormDisplayCondition> conditions();

    public static FormDisplayCondition create(ConditionOperator operator, String criteriaName, List<String> conditionValues,
                                              List<FormDisplayCondition> conditions) {
        return new AutoValue_FormDisplayCondition(operator, criteriaName, conditionValues, conditions);
    }
}
