/*
 * Signs in to and out of Firebase Auth with the custom token held in the global settings. It owns
 * one FirebaseAndFirestoreHandler, and creating it also sets the static analytics field; with no
 * stored token, sign-in is skipped.
 */
package com.renreto.yuuskandroid.database;

import com.google.firebase.auth.FirebaseAuth;
import com.renreto.yuuskandroid.helpers.SettingsHelper;

public class SignInHandler {
    private final FirebaseAndFirestoreHandler mFirebaseHandler = new FirebaseAndFirestoreHandler();

    public FirebaseAndFirestoreHandler getFirebaseHandler() {
        return mFirebaseHandler;
    }

    public void signInFirebase() {
        if (SettingsHelper.settings.tokenReg != null) {
            FirebaseAuth.getInstance().signInWithCustomToken(SettingsHelper.settings.tokenReg.token);
        }
    }

    public void signOutFirebase() {
        FirebaseAuth.getInstance().signOut();
    }
}
