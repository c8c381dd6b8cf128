/*
 * Turns a Post model back into an ApiPost for sending to the network, the reverse of
 * ApiPostMapper. Scalar fields are copied directly. When a correction grade is present, it is
 * serialised to a JSON tree and tagged with the shared schema name, so ApiPostMapper recognises it
 * on the way back. Media and parent links each go through ApiChildInverseMapper as a list.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPayloadCorrection;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Post;

public class ApiPostInverseMapper implements Mapper<Post, ApiPost> {
    @Override
    public ApiPost map(Post model) {
        ApiPost apiPost;
        if (model == null)
            apiPost = null;
        else {
            apiPost = new ApiPost();
            apiPost.id = model.id();
            apiPost.name = model.name();
            apiPost.title = model.title();
            apiPost.content = model.content();
            apiPost.excerpt = model.excerpt();
            apiPost.textToSpeech = model.textToSpeech();

            AnnalsCorrectionInfo annalsCorrectionInfo = model.annalsCorrectionInfo();
            // Posts without correction info get no payload and no schema, so both fields keep
            // ApiPost's defaults.
            if (annalsCorrectionInfo != null) {
                ApiPayloadCorrection apiPayloadCorrection = new ApiPayloadCorrectionInverseMapper().map(annalsCorrectionInfo);
                if (apiPayloadCorrection != null) {
                    Gson gson = new Gson();
                    // toJsonTree keeps the payload as a JsonElement, which ApiPostMapper reads
                    // back with fromJson from the same field. The schema constant must be set
                    // alongside it, or the grade is ignored when the post is read.
                    apiPost.payload = gson.toJsonTree(apiPayloadCorrection);
                    apiPost.payloadSchema = ApiPostMapper.CORRECTION_PAYLOAD_SCHEMA;
                }
            }

            ListMapper<ContentChild, ApiChild> childrenInverseMapper = new ListMapper<>(new ApiChildInverseMapper());
            apiPost.medias = childrenInverseMapper.map(model.mediaList());
            // Parent links are written to categories, the same field ApiPostMapper reads them
            // from.
            apiPost.categories = childrenInverseMapper.map(model.linkedParentsList());
        }
        return apiPost;
    }
}
