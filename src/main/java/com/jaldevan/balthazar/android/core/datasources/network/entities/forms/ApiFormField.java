/*
 * Gson model of one form field: its type, label, requirement and error text, choice options,
 * validations, an optional display condition and the member's current value. Boolean and Integer
 * fields are boxed, so an absent key reads as null, not false or 0.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

public class ApiFormField {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("required")
    @Expose
    public Boolean required;
    @SerializedName("requiredErrorMessage")
    @Expose
    public String requiredErrorMessage;
    @SerializedName("multiple")
    @Expose
    public Boolean multiple;
    @SerializedName("template")
    @Expose
    public String template;
    @SerializedName("autocomplete")
    @Expose
    public Boolean autocomplete;
    @SerializedName("randomOrder")
    @Expose
    public Boolean randomOrder;
    @SerializedName("nbDisplayMax")
    @Expose
    public Integer nbDisplayMax;
    @SerializedName("iconTemplate")
    @Expose
    public String iconTemplate;
    @SerializedName("value")
    @Expose
    public String value;
    /**
     * Typed Object because its JSON shape varies. Gson's default handling yields a String, a
     * Double, a List or a Map, depending on the JSON.
     */
    @SerializedName("memberValue")
    @Expose
    public Object memberValue;
    /**
     * labelLinks, options and validations start empty, so a missing key gives an empty list.
     */
    @SerializedName("labelLinks")
    @Expose
    public List<ApiChild> labelLinks = new ArrayList<>();
    @SerializedName("options")
    @Expose
    public List<ApiFormFieldOption> options = new ArrayList<>();
    @SerializedName("validations")
    @Expose
    public List<ApiFormFieldValidation> validations = new ArrayList<>();
    @SerializedName("displayCondition")
    @Expose
    public ApiFormDisplayCondition displayCondition;
}
