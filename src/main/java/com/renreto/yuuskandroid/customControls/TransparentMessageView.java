/*
 * Shows a message supplied by the caller in a keyed overlay with a single Ok button whose action
 * is null.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.models.ButtonModel;

public class TransparentMessageView {
    public static void displayTransparentMessage(Context context, String message) {
        Overlay.show(context, "transparentMessage", message, new ButtonModel("Ok", R.drawable.rounded_background_button, null));
    }
}
