/*
 * User profile from the API; photo and about start out empty, and SettingsHelper's step checks
 * test them with isEmpty.
 */
package com.renreto.yuuskandroid.models;

public class UserModel {
    public int userId;
    public String name;
    public int sex;
    public int level;
    public int active;
    public boolean vip;
    public boolean premium;
    public boolean suspended;
    public boolean deleted;
    public String membershipExpire;
    public String photo = "";
    public String about = "";
}
