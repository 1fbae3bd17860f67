/*
 * Shows or removes a bottom overlay tagged noInternet saying there is no internet connection.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

public class NoInternetNotificationView {
    public static void handleNoInternetPopup(Context context) {
        Overlay.show(context, "noInternet", "No internet connection");
    }

    public static void hideNoInternetPopup(Context context) {
        Overlay.hide(context, "noInternet");
    }
}
