/*
 * Declares an activity that adds no fields, methods or overrides to BaseActivity.
 */
package com.renreto.yuuskandroid.activities;

public class VipActivity extends BaseActivity {
}
