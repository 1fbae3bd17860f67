/*
 * Subclass that adds no behaviour and inflates the same layout as CustomCheckboxView.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;
import android.util.AttributeSet;

public class CustomCheckboxView2 extends CustomCheckboxView {
    public CustomCheckboxView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
