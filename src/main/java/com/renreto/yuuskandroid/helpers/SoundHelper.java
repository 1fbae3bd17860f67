/*
 * Sound helper type constructed from a Context; it holds no state.
 */
package com.renreto.yuuskandroid.helpers;

import android.content.Context;

public class SoundHelper {
    public SoundHelper(Context context) {
    }
}
