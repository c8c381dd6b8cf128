/*
 * Gson data holder for one progression record that also implements ProgressionValue. Code that
 * works with that interface can therefore read its key, value and id straight from the network
 * object, with no mapping step. The content and context fields say what the record is about and
 * where, each by id, type and model name, all as raw strings. Timestamps are also kept as strings
 * and left unparsed.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.progression;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.model.ProgressionValue;

public class ApiProgression implements ProgressionValue {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("contentId")
    public String contentId;
    @Expose
    @SerializedName("contentType")
    public String contentType;
    @Expose
    @SerializedName("contentModel")
    public String contentModel;
    @Expose
    @SerializedName("contextId")
    public String contextId;
    @Expose
    @SerializedName("contextType")
    public String contextType;
    @Expose
    @SerializedName("contextModel")
    public String contextModel;
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("createdBy")
    public String createdBy;
    @Expose
    @SerializedName("owner")
    public String owner;
    @Expose
    @SerializedName("createdAt")
    public String createdAt;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    /**
     * Builds a debugging string that quotes every field in declaration order; a null field prints
     * as the word null inside the quotes, for example key='null'.
     */
    @Override
    public String toString() {
        return "ApiProgression{" +
                "id='" + id + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentType='" + contentType + '\'' +
                ", contentModel='" + contentModel + '\'' +
                ", contextId='" + contextId + '\'' +
                ", contextType='" + contextType + '\'' +
                ", contextModel='" + contextModel + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", owner='" + owner + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

    /**
     * The three interface getters return the raw fields unchanged, so a null from the payload
     * reaches callers as null.
     */
    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String getId() {
        return this.id;
    }
}
