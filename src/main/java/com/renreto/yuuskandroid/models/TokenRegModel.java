/*
 * Login result: the user id, the session token that request adds to every call, and the user
 * profile.
 */
package com.renreto.yuuskandroid.models;

public class TokenRegModel {
    public int userId;
    public String token;
    public UserModel userProfile;
}
