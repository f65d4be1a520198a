/*
 * Wraps a decoded Tab array, which is null when the key "list" is missing.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.Tab;

public class TabListResult {

    @SerializedName("list") public Tab[] list;

}
