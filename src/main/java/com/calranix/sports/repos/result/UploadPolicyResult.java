/*
 * Holds the policy, operator and authorization strings decoded from one response, kept exactly as
 * sent.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;

public class UploadPolicyResult {

    @SerializedName("policy") public String policy;
    @SerializedName("operator") public String operator;
    @SerializedName("authorization") public String authorization;

}
