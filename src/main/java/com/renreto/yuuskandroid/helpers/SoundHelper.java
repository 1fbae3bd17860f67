package com.renreto.yuuskandroid.helpers;

import android.content.Context;

public class SoundHelper {
    public Context context;

    public SoundHelper(Context context) {
        this.context = context;
    }
}
