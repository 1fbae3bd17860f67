/*
 * Shows the photo, name and about text of the member held in the static userModel, which the
 * caller has to set before starting the screen. Each creation increments and saves the profile
 * visit counter in settings, and each resume runs the base activity's Facebook share flow.
 */
package com.renreto.yuuskandroid.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.models.UserModel;
import com.renreto.yuuskandroid.utils.Utils;

public class UserDetailActivity extends BaseActivity {
    public static UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView photo = new ImageView(this);
        layout.addView(photo, new LinearLayout.LayoutParams(Utils.dpToPx(96), Utils.dpToPx(96)));
        TextView text = new TextView(this);
        layout.addView(text);
        setContentView(layout);

        // Counted in onCreate, so a rotation or any other recreation counts as another visit.
        SettingsHelper.settings.profileVisitCounter++;
        SettingsHelper.saveSettings();

        setTitle(userModel.name);
        text.setText(userModel.name + "\n" + userModel.about);
        bindImage(photo, userModel.photo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        processFacebookShareFlow();
    }
}
