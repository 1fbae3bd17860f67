/*
 * Screen that takes all its behaviour from BaseActivity and adds nothing.
 */
package com.renreto.yuuskandroid.activities;

public class EditProfileActivity extends BaseActivity {
}
