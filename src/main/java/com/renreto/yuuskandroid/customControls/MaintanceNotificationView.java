/*
 * Shows or removes a bottom overlay tagged maintance with a fixed maintenance message; showing it
 * twice adds only one copy.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

public class MaintanceNotificationView {
    public static void handleMaintancePopup(Context context) {
        Overlay.show(context, "maintance", "Under maintenance, please come back later.");
    }

    public static void hideMaintancePopup(Context context) {
        Overlay.hide(context, "maintance");
    }
}
