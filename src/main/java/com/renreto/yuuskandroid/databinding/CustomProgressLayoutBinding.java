/*
 * Binding for a layout whose children are never looked up; only the root reaches the superclass.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class CustomProgressLayoutBinding extends ViewDataBinding {
    public CustomProgressLayoutBinding(View root) {
        super(root);
    }
}
