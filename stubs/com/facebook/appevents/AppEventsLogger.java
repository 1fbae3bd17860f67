// Stand-in for the Facebook SDK (a sign-in and ad-event service).
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
