/*
 * Search box whose typed text is copied into searchText, trimmed, only by setupSearchModel, and
 * written back to the field by setValuesFromModel. Code reading searchText sees the last copied
 * value, not what is being typed.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CustomSearchView extends LinearLayout {
    public String searchText = "";
    public EditText searchField;

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchField = new EditText(context);
        searchField.setHint("Search by name");
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setupSearchModel() {
        searchText = searchField.getText().toString().trim();
    }

    public void setValuesFromModel() {
        searchField.setText(searchText);
    }
}
