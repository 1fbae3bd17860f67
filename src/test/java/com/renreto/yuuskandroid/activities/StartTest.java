package com.renreto.yuuskandroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renreto.yuuskandroid.RenretoApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void launcherStartsWithTheMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renreto.yuuskandroid");
        MainActivity main = start(MainActivity.class, launch);

        assertTrue(main.getApplication() instanceof RenretoApplication);
        assertEquals("Login", main.menuItems.get(0).getTitle());
        assertEquals(main.menuItems.size(), main.binding.menuList.getExpandableListAdapter().getGroupCount());
    }
}
