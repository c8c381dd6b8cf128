/*
 * Converts a wire ApiForm into a model Form, and a null input gives null. Steps come from the
 * schema through STEP_MAPPER, which turns each step's fields into model fields with
 * ApiFormFieldMapper. Hidden fields keep their name, their value only when it is Serializable, and
 * their mapped display condition. Medias go through ApiMediaMapper. mapSteps is shared with
 * ApiSponsorFormMapper, so both form kinds build their steps the same way.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormHiddenField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormSchema;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormStep;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormHiddenField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a wire form (profiling) to the model: the schema's steps, the hidden fields and the medias
 * its options show.
 */
public class ApiFormMapper implements Mapper<ApiForm, Form> {

    /**
     * Holds no state, so one package-wide instance is shared. Each call builds a fresh ListMapper
     * over a new ApiFormFieldMapper for that step's fields, and a null step maps to null.
     */
    static final Mapper<ApiFormStep, FormStep> STEP_MAPPER = new Mapper<ApiFormStep, FormStep>() {
        @Override
        public FormStep map(ApiFormStep model) {
            return model == null ? null : FormStep.create(model.name, model.title,
                    new ListMapper<>(new ApiFormFieldMapper()).map(model.fields));
        }
    };

    /**
     * A null schema, or a null list from the ListMapper, gives a new empty ArrayList, so callers
     * always receive a list they can iterate.
     */
    static List<FormStep> mapSteps(ApiFormSchema schema) {
        List<FormStep> stepList = schema == null ? null : new ListMapper<>(STEP_MAPPER).map(schema.steps);
        return stepList == null ? new ArrayList<FormStep>() : stepList;
    }

    @Override
    public Form map(ApiForm model) {
        Form form;
        if (model == null) {
            form = null;
        } else {
            List<FormHiddenField> hiddenFieldList = new ListMapper<>(new Mapper<ApiFormHiddenField, FormHiddenField>() {
                @Override
                public FormHiddenField map(ApiFormHiddenField hiddenField) {
                    // FormHiddenField takes a Serializable, so the instanceof check keeps a
                    // Serializable value and turns any other object into null instead of failing
                    // the cast with a ClassCastException.
                    return hiddenField == null ? null : FormHiddenField.create(hiddenField.name,
                            hiddenField.value instanceof Serializable ? (Serializable) hiddenField.value : null,
                            ApiFormFieldMapper.CONDITION_MAPPER.map(hiddenField.displayCondition));
                }
            }).map(model.hiddenFields);
            // The hidden fields are mapped first and passed in with the steps and medias, all
            // built from the same wire form.
            form = Form.create(
                    model.id,
                    model.name,
                    model.title,
                    mapSteps(model.schema),
                    hiddenFieldList,
                    new ListMapper<>(new ApiMediaMapper()).map(model.medias)
            );
        }
        return form;
    }
}
