/*
 * When the search input is no longer focused, it is cleared and hidden, and the search layout is
 * shown again in its place.
 */
package com.yy.yyconference.activity;

import android.view.View;

class ContactSearchFocusListener implements View.OnFocusChangeListener {
    final ContactActivity contactActivity;

    ContactSearchFocusListener(ContactActivity activity) {
        this.contactActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This checks the input's own focus instead of the hasFocus argument, so the result
        // depends on the input whichever view fired.
        if (!contactActivity.mSearchInput.hasFocus()) {
            contactActivity.mSearchInput.setText("");
            contactActivity.mSearchInput.setVisibility(View.GONE);
            contactActivity.mSearchInputayout.setVisibility(View.VISIBLE);
        }
    }
}
