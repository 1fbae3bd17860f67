/*
 * Loads two bundled font assets into shared typefaces when the class is first used, so this must
 * happen after the application's onCreate has stored its instance.
 */
package com.renreto.yuuskandroid;

import android.graphics.Typeface;

public class Constants {
    public static final Typeface TYPE_FACE_FONT_IDEALIST = Typeface.createFromAsset(RenretoApplication.getInstance().getAssets(), "fonts/idealist.ttf");
    public static final Typeface TYPE_FACE_FONT_IDEALIST_LIGHT = Typeface.createFromAsset(RenretoApplication.getInstance().getAssets(), "fonts/idealist_light.ttf");
}
