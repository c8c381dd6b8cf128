/*
 * Gson model of a job with its domains and the skills evaluated for it. Domains and skills default
 * to empty lists when the JSON omits them.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;

import java.util.ArrayList;
import java.util.List;

public class ApiJob {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("domains")
    @Expose
    public List<ApiDomain> domains = new ArrayList<>();
    @SerializedName("skills")
    @Expose
    public List<ApiSkill> skills = new ArrayList<>();
}
