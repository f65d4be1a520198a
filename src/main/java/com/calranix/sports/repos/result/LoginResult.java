/*
 * Decodes a login reply into a token string and a User object.
 */
package com.calranix.sports.repos.result;

import com.google.gson.annotations.SerializedName;
import com.calranix.sports.repos.models.User;

public class LoginResult {

    @SerializedName("token") public String token;
    @SerializedName("user") public User user;

}
