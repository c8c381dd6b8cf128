/*
 * Rebuilds a queued form from its Realm row by parsing the stored JSON back into a string-keyed
 * map and turning the stored name back into a FormType; a null row maps to null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFormToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.form.FormType;

import java.util.Map;

/**
 * The values come back as Gson reads JSON: strings, doubles, booleans, lists and maps.
 */
public class RealmFormToSynchronizeMapper implements Mapper<RealmFormToSynchronize, FormToSynchronize> {

    @Override
    public FormToSynchronize map(RealmFormToSynchronize form) {
        if (form == null) return null;
        Map<String, Object> values = new Gson().fromJson(form.getFormValues(), new TypeToken<Map<String, Object>>() {}.getType());
        // FormType.valueOf throws IllegalArgumentException when the stored name matches no
        // constant, so names written by the inverse mapper must still exist.
        return FormToSynchronize.create(form.getFormId(), FormType.valueOf(form.getFormType()), values);
    }
}
