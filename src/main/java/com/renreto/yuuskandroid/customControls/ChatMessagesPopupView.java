/*
 * Shows the newest entry of WebHelper's new-message list in a bottom overlay tagged chatPopup, or
 * removes that overlay; an empty list shows nothing.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

import com.renreto.yuuskandroid.helpers.WebHelper;

public class ChatMessagesPopupView {
    public static void handleChatNotificationPopup(Context context) {
        if (!WebHelper.userNewMessages.isEmpty()) {
            Overlay.show(context, "chatPopup", WebHelper.userNewMessages.get(WebHelper.userNewMessages.size() - 1));
        }
    }

    public static void hideChatNotificationsPopupStop(Context context) {
        Overlay.hide(context, "chatPopup");
    }
}
