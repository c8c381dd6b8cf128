/*
 * Builds a Post model from the network ApiPost. Media, linked items and categories, which become
 * parents, all go through one shared ListMapper of ApiChildMapper. The optional payload is decoded
 * as a correction only when its schema equals CORRECTION_PAYLOAD_SCHEMA. Any grade it holds
 * becomes AnnalsCorrectionInfo, and payloads with any other schema are ignored.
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

import java.util.List;

public class ApiPostMapper implements Mapper<ApiPost, Post> {

    /**
     * Schema tag that marks a payload as a correction; it is package-visible so that
     * ApiPostInverseMapper writes the same value this class checks for.
     */
    static final String CORRECTION_PAYLOAD_SCHEMA = "corrige";

    @Override
    public Post map(ApiPost model) {
        Post post;
        if (model == null)
            post = null;
        else {
            ListMapper<ApiChild, ContentChild> childListMapper = new ListMapper<>(new ApiChildMapper());

            List<ContentChild> mediaList = childListMapper.map(model.medias);
            List<ContentChild> linkedItemsList = childListMapper.map(model.linksToItem);
            List<ContentChild> linkedParentsList = childListMapper.map(model.categories);

            Integer correctionGrade = null;
            AnnalsCorrectionInfo annalsCorrectionInfo = null;
            // Both checks are needed because a payload with another schema has a different shape;
            // calling equals on the constant also copes with a null schema without throwing.
            if (model.payload != null && CORRECTION_PAYLOAD_SCHEMA.equals(model.payloadSchema)) {
                Gson gson = new Gson();
                ApiPayloadCorrection apiPayloadCorrection = gson.fromJson(model.payload, ApiPayloadCorrection.class);
                correctionGrade = apiPayloadCorrection.grade;
            }
            // A correction payload without a grade leaves correctionGrade null, so the post gets
            // no correction info. For example, payload {} with the matching schema gives null,
            // while a payload with grade 14 gives AnnalsCorrectionInfo holding 14.
            if (correctionGrade != null) {
                annalsCorrectionInfo = AnnalsCorrectionInfo.create(correctionGrade);
            }

            // All three lists are List<ContentChild> and are passed positionally, so their order
            // must follow Post.create, or media and links would be swapped silently.
            post = Post.create(
                    model.id,
                    model.name,
                    model.title,
                    model.content,
                    model.excerpt,
                    annalsCorrectionInfo,
                    mediaList,
                    linkedItemsList,
                    linkedParentsList,
                    model.textToSpeech
            );
        }
        return post;
    }

}
