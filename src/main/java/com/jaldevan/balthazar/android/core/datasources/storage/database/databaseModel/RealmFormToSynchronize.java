package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * Form values waiting to be sent, in the order they were queued. formValues holds them as JSON and
 * formType the FormType name.
 */
public class RealmFormToSynchronize extends RealmObject
{
    public static final String FORM_ID_FIELD_NAME = "formId";

    public static final String FORM_TYPE_FIELD_NAME = "formType";

    private String formId;

    private String formType;

    private String formValues;

    public String getFormId()
    {
        return formId;
    }

    public void setFormId(String formId)
    {
        this.formId = formId;
    }

    public String getFormType()
    {
        return formType;
    }

    public void setFormType(String formType)
    {
        this.formType = formType;
    }

    public String getFormValues()
    {
        return formValues;
    }

    public void setFormValues(String formValues)
    {
        this.formValues = formValues;
    }
}
