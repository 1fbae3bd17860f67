/*
 * Sets up process-wide state at app start: it keeps the application as a static instance, loads
 * settings, creates one shared sign-in handler and registers a receiver for connectivity
 * broadcasts. Other classes reach the instance and the handler through the static getters, which
 * return null until onCreate has run.
 */
package com.renreto.yuuskandroid;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renreto.yuuskandroid.broadcast.NetworkUtil;
import com.renreto.yuuskandroid.database.SignInHandler;
import com.renreto.yuuskandroid.helpers.SettingsHelper;

public class RenretoApplication extends Application {
    private static RenretoApplication instance;
    private static SignInHandler mSigninHandler;

    public static RenretoApplication getInstance() {
        return instance;
    }

    public static SignInHandler getmSigninHandler() {
        return mSigninHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SettingsHelper.loadSettings();
        mSigninHandler = new SignInHandler();
        registerReceiver(new NetworkUtil(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
