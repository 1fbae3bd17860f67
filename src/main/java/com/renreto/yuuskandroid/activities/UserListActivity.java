/*
 * Screen whose title is Favorites or Profile visitors, depending on the static flag that callers
 * set before launching it.
 */
package com.renreto.yuuskandroid.activities;

import android.os.Bundle;

public class UserListActivity extends BaseActivity {
    public static boolean isBrowseFavorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(isBrowseFavorites ? "Favorites" : "Profile visitors");
    }
}
