/*
 * Chat screen for one user id taken from the launch intent, which puts that id into shared
 * settings only while it is in the foreground.
 */
package com.renreto.yuuskandroid.activities;

import android.os.Bundle;

import com.renreto.yuuskandroid.helpers.SettingsHelper;

public class ChatActivity extends BaseActivity {
    public int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, the same value that onPause writes to mean no chat is open.
        userId = getIntent().getIntExtra("userId", 0);
        setTitle("Chat with " + userId);
    }

    @Override
    protected void onResume() {
        SettingsHelper.settings.currentChatUserId = userId;
        super.onResume();
    }

    @Override
    protected void onPause() {
        SettingsHelper.settings.currentChatUserId = 0;
        super.onPause();
    }
}
