/*
 * A LinearLayoutManager subclass that only forwards both constructors to the superclass, passing
 * orientation and reverseLayout through unchanged.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
