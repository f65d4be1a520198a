/*
 * Holds a single url string that Gson fills from the JSON key url.
 */
package com.calranix.sports.biz.mine;

import com.google.gson.annotations.SerializedName;

public class LinkModel {

    @SerializedName(value = "url")
    public String url;
}
