/*
 * Flattens a FormToSynchronize for Realm: the form type is stored by its enum name and the values
 * map as one Gson JSON string, which RealmFormToSynchronizeMapper parses back; null gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFormToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;

public class RealmFormToSynchronizeMapperInverse implements Mapper<FormToSynchronize, RealmFormToSynchronize> {

    @Override
    public RealmFormToSynchronize map(FormToSynchronize form) {
        RealmFormToSynchronize realmForm = null;
        if (form != null) {
            realmForm = new RealmFormToSynchronize();
            realmForm.setFormId(form.formId());
            realmForm.setFormType(form.formType().name());
            // Numbers lose their Java type here: an int 5 is written as 5 and read back as the
            // double 5.0.
            realmForm.setFormValues(new Gson().toJson(form.formValues()));
        }
        return realmForm;
    }
}
