/*
 * Plain Gson data holder for one highlight entry; each field maps to the JSON key of the same
 * name, and absent keys leave the strings null and time and heat at 0.
 */
package com.calranix.sports.repos.models;

import com.google.gson.annotations.SerializedName;

public class Highlight {
    @SerializedName("type")
    public String type;
    @SerializedName("target")
    public String target;
    @SerializedName("attrs")
    public String[] attrs;
    @SerializedName("category")
    public String category;
    @SerializedName("title")
    public String title;
    @SerializedName("topic")
    public String topic;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
    @SerializedName("time")
    public long time;
    @SerializedName("heat")
    public long heat;
    @SerializedName("link")
    public String link;


}
