/*
 * Turns the list of profile answers from the network into one UserProfile, keeping the named
 * fields in list order.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's profile answers; a field without name is left out.
 */
public class ApiProfileFieldListMapper implements Mapper<List<ApiProfileField>, UserProfile> {

    @Override
    public UserProfile map(List<ApiProfileField> model) {
        // A null list gives no profile at all, while an empty list gives a UserProfile with no
        // fields.
        if (model == null) {
            return null;
        }
        List<UserProfileField> fieldList = new ArrayList<>(model.size());
        for (ApiProfileField field : model) {
            // Null entries are skipped before their name is read; title, value and valueId are
            // copied without any check.
            if (field != null && !TextUtils.isEmpty(field.name)) {
                fieldList.add(UserProfileField.create(field.name, field.title, field.value, field.valueId));
            }
        }
        return UserProfile.create(fieldList);
    }
}
