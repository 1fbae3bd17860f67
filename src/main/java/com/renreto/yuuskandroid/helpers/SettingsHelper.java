/*
 * Keeps the app settings and info texts in static fields and persists both as JSON strings in
 * private shared preferences. loadSettings replaces them from storage, and saveSettings writes
 * them back. The query methods read the logged-in user's profile from the stored token
 * registration, and each falls back to a fixed answer when no profile is available.
 */
package com.renreto.yuuskandroid.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renreto.yuuskandroid.RenretoApplication;
import com.renreto.yuuskandroid.models.InfoModel;
import com.renreto.yuuskandroid.models.SettingsModel;
import com.renreto.yuuskandroid.models.UserModel;

public class SettingsHelper {
    public static SettingsModel settings = new SettingsModel();
    private static final Gson gson = new Gson();

    private static SharedPreferences preferences() {
        return RenretoApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void loadSettings() {
        SettingsModel saved = gson.fromJson(preferences().getString("settings", null), SettingsModel.class);
        // Gson returns null for absent JSON, so a fresh default model is used instead.
        settings = saved != null ? saved : new SettingsModel();
        WebHelper.info = gson.fromJson(preferences().getString("info", null), InfoModel.class);
    }

    public static void saveSettings() {
        preferences().edit().putString("settings", gson.toJson(settings)).putString("info", gson.toJson(WebHelper.info)).apply();
    }

    private static UserModel profile() {
        // A profile counts only while loggedIn is true and a token exists; otherwise each
        // profile-based query returns its fallback.
        return settings.loggedIn && settings.tokenReg != null ? settings.tokenReg.userProfile : null;
    }

    public static int myId() {
        return settings.tokenReg == null ? 0 : settings.tokenReg.userId;
    }

    public static int myLevel() {
        return profile() == null ? 0 : profile().level;
    }

    public static boolean amIMan() {
        return profile() != null && profile().sex == 1;
    }

    /**
     * Unlike the other profile checks, this returns true when there is no profile.
     */
    public static boolean amIVerified() {
        return profile() == null || profile().active == 1;
    }

    public static boolean amIVip() {
        return profile() != null && profile().vip;
    }

    public static boolean amIPremium() {
        return profile() != null && profile().premium;
    }

    public static boolean amISuspended() {
        return profile() != null && profile().suspended;
    }

    public static boolean isStep2() {
        return profile() != null && profile().photo.isEmpty();
    }

    public static boolean isStep3() {
        return profile() != null && !isStep2() && profile().about.isEmpty();
    }
}
