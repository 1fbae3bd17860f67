/*
 * Info texts returned by the infoTexts API call and persisted as JSON by SettingsHelper.
 */
package com.renreto.yuuskandroid.models;

public class InfoModel {
    public String aboutUs;
    public String terms;
    public String privacy;
    public String travelTips;
    public String helpUs;
    public String helpUsLoggedIn;
    public String helpUsLoggedInGirl;
    public String contactUs;
}
