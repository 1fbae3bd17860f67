/*
 * Opens the system share chooser with the app's server address as plain text, then records in the
 * saved settings that sharing took place.
 */
package com.renreto.yuuskandroid.utils;

import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.helpers.SettingsHelper;

public class FacebookUtils {
    public static final int FACEBOOK_SHARE_CALLBACK = 64207;
    public static CallbackManager callbackManager;

    public static void shareWithFacebookAction(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://" + context.getString(R.string.serverSideUrl));
        context.startActivity(Intent.createChooser(share, "Share with Facebook"));
        // The flags are set and saved as soon as the chooser starts, whether or not anything is
        // shared; facebookShareAfterFiveVisitsAndRateUs expects no share popup on later profile
        // visits.
        SettingsHelper.settings.wasSharedWithFacebook = true;
        SettingsHelper.settings.displaySharedWithFacebookUntilAction = false;
        SettingsHelper.saveSettings();
    }
}
