/*
 * Shows a title and either a web page or plain text, chosen from the launch extras. A non-null
 * webUrl is loaded into a WebView; otherwise the simpleText extra is shown in a padded TextView.
 */
package com.renreto.yuuskandroid.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class UniversalViewActivity extends BaseActivity {
    public String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the intent carries extras; getExtras returns null when none were added.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("pageTitle", "");
        setTitle(title);
        if (extras.getString("webUrl") != null) {
            WebView webView = new WebView(this);
            setContentView(webView);
            webView.loadUrl(extras.getString("webUrl"));
        } else {
            TextView textView = new TextView(this);
            textView.setPadding(32, 32, 32, 32);
            textView.setText(extras.getString("simpleText"));
            setContentView(textView);
        }
    }
}
