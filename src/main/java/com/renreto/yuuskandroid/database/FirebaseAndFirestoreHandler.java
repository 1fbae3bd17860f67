/*
 * Holds one Firestore instance per handler. Each construction also stores the application's
 * FirebaseAnalytics instance in a public static field.
 */
package com.renreto.yuuskandroid.database;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.renreto.yuuskandroid.RenretoApplication;

public class FirebaseAndFirestoreHandler {
    /**
     * Set only by the constructor, so it stays null until some handler has been created.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    private final FirebaseFirestore mFireStoreHandler = FirebaseFirestore.getInstance();

    public FirebaseAndFirestoreHandler() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(RenretoApplication.getInstance());
    }

    public FirebaseFirestore getmFireStoreHandler() {
        return mFireStoreHandler;
    }
}
