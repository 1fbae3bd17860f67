/*
 * Builds a vertical layout with the message text and one button per ButtonModel; showMessage puts
 * it in a Dialog whose after-tap callback dismisses it. Each button runs its model's action, if it
 * has one, and then the shared after-tap callback, so tapping any button closes the dialog.
 */
package com.renreto.yuuskandroid.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.models.ButtonModel;

public class MessagesHelper {

    public static void showMessage(Context context, String title, String text, ButtonModel[] buttons) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        // The dismiss runnable captures the final dialog variable, so the dialog must exist before
        // the content view is built.
        dialog.setContentView(messageView(context, text, buttons, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    public static LinearLayout messageView(Context context, String text, ButtonModel[] buttons, final Runnable afterTap) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, so the visible margin shrinks on denser screens.
        layout.setPadding(32, 32, 32, 32);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        // A null buttons array throws here; an empty one produces a layout with text only and no
        // button to close it.
        for (final ButtonModel model : buttons) {
            Button button = new Button(context);
            button.setText(model.text);
            button.setTextColor(context.getResources().getColor(R.color.white_text));
            button.setBackgroundResource(model.drawable);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.action != null) {
                        model.action.run();
                    }
                    afterTap.run();
                }
            });
            layout.addView(button);
        }
        return layout;
    }
}
