/*
 * Rebuilds the wire category from a model Category, mirroring ApiCategoryMapper. Scalar fields are
 * copied, the content type and child references go back to their API values, and the icon shrinks
 * to its media id. Annals info is packed into a JSON payload under the keys and schema that
 * ApiCategoryMapper reads. A null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.google.gson.JsonObject;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

/**
 * Turns a model Category back into its wire form. This is the reverse of ApiCategoryMapper.
 */
public class ApiCategoryInverseMapper implements Mapper<Category, ApiCategory> {

    @Override
    public ApiCategory map(Category model) {
        ApiCategory apiCategory;
        if (model == null) {
            apiCategory = null;
        } else {
            apiCategory = new ApiCategory();
            apiCategory.id = model.id();
            apiCategory.title = model.title();
            // A null content type stays null instead of calling apiValue() on it.
            apiCategory.contentType = model.contentType() == null ? null : model.contentType().apiValue();
            apiCategory.content = model.content();
            apiCategory.locked = model.locked();
            ContentChild icon = model.icon();
            // Only the icon's id is sent, and ApiCategoryMapper rebuilds it as a MEDIA child.
            apiCategory.mediaIcon = icon == null ? null : icon.id();
            AnnalsInfo annalsInfo = model.annalsInfo();
            // Without annals info, payload and payloadSchema are not set here, so the forward
            // mapper yields no AnnalsInfo.
            if (annalsInfo != null) {
                JsonObject payload = new JsonObject();
                payload.addProperty(ApiCategoryMapper.COEFFICIENT_KEY, annalsInfo.coefficient());
                payload.addProperty(ApiCategoryMapper.DURATION_KEY, annalsInfo.duration());
                apiCategory.payload = payload;
                // The schema tag must equal ANNALS_PAYLOAD_SCHEMA, or ApiCategoryMapper ignores
                // the payload when reading it back.
                apiCategory.payloadSchema = ApiCategoryMapper.ANNALS_PAYLOAD_SCHEMA;
            }
            // One ListMapper serves medias, children and linked parents, since all three are lists
            // of ContentChild.
            ListMapper<ContentChild, ApiChild> childrenInverseMapper = new ListMapper<>(new ApiChildInverseMapper());
            apiCategory.medias = childrenInverseMapper.map(model.mediaList());
            apiCategory.children = childrenInverseMapper.map(model.childList());
            apiCategory.categories = childrenInverseMapper.map(model.linkedParentsList());
        }
        return apiCategory;
    }
}
