package com.renreto.yuuskandroid.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.renreto.yuuskandroid.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (Robolectric is its host): the stubs/ API server on the port of the setting apiUrl,
 * then the launcher activity with the real Application, drawn to target/main-screen.png.
 * Run: mvn test -Dtest=LaunchApp (its name keeps it out of the plain test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTest {
    @Override
    protected int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiUrl)).getPort();
    }

    @Test
    public void launch() throws Exception {
        final MainActivity activity = start(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        waitFor(() -> !activity.members.isEmpty());
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
