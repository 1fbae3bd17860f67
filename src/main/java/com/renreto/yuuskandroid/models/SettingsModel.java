/*
 * SettingsHelper serializes the whole object to JSON, so every public field here is persisted. The
 * empty-string and counter defaults survive when saved JSON lacks a field, because Gson builds the
 * object with the no-argument constructor.
 */
package com.renreto.yuuskandroid.models;

public class SettingsModel {
    public boolean loggedIn;
    public String loginEmail = "";
    public String loginPassword = "";
    public String facebookToken = "";
    public TokenRegModel tokenReg;
    public CountersModel countersModel = new CountersModel();
    public int numberOfViewedProfiles;
    public int profileVisitCounter;
    public boolean wasSharedWithFacebook;
    public boolean wasSharedWithUserFacebook;
    public boolean displaySharedWithFacebookUntilAction;
    public int currentChatUserId;
    public int currentPayment = 1;
}
