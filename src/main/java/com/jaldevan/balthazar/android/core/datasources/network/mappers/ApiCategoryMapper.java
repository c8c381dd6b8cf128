/*
 * Turns a wire ApiCategory into the model Category. The content type is looked up from its API
 * value, a non-empty mediaIcon becomes a MEDIA child, and a null locked flag counts as false. A
 * JSON payload tagged with the annals schema is read into AnnalsInfo, and the three reference
 * lists all go through ApiChildMapper. The key and schema constants are package-visible so that
 * ApiCategoryInverseMapper writes the same payload shape.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Maps the wire category to the model. mediaIcon is a media id; an annals payload carries the
 * coefficient and duration.
 */
public class ApiCategoryMapper implements Mapper<ApiCategory, Category> {

    /**
     * The payloadSchema value that marks a payload as annals data.
     */
    static final String ANNALS_PAYLOAD_SCHEMA = "annales";
    static final String COEFFICIENT_KEY = "coefficient";
    static final String DURATION_KEY = "duration";

    @Override
    public Category map(ApiCategory model) {
        Category category;
        if (model == null) {
            category = null;
        } else {
            ListMapper<ApiChild, ContentChild> childListMapper = new ListMapper<>(new ApiChildMapper());
            ContentChild icon = TextUtils.isEmpty(model.mediaIcon) ? null : ContentChild.create(model.mediaIcon, ContentChildType.MEDIA);
            AnnalsInfo annalsInfo = null;
            // All three checks must pass: another schema, a missing payload or a payload that is a
            // JSON array or primitive leaves annalsInfo null.
            if (ANNALS_PAYLOAD_SCHEMA.equals(model.payloadSchema) && model.payload != null && model.payload.isJsonObject()) {
                JsonObject payload = model.payload.getAsJsonObject();
                // A missing key or an explicit JSON null gives a null Integer, so for example
                // {"coefficient":3} yields coefficient 3 and duration null.
                annalsInfo = AnnalsInfo.create(readInteger(payload, COEFFICIENT_KEY), readInteger(payload, DURATION_KEY));
            }
            category = Category.create(
                    model.id,
                    model.title,
                    ContentType.fromApiValue(model.contentType),
                    model.content,
                    model.locked != null && model.locked,
                    icon,
                    annalsInfo,
                    childListMapper.map(model.medias),
                    childListMapper.map(model.children),
                    childListMapper.map(model.categories)
            );
        }
        return category;
    }

    /**
     * Reads one key as an Integer. getAsInt throws if the element is not a number-like primitive,
     * for example when it is an object or an array.
     */
    private static Integer readInteger(JsonObject payload, String key) {
        JsonElement element = payload.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsInt();
    }
}
