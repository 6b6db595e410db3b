package com.yy.yyconference.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.dialog.CustomerAlerDialog;

class NewBuddyItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewBuddyActivity activity;

    NewBuddyItemLongClickListener(NewBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        CustomerAlerDialog.showTwoBtnAlerDialog(activity, "\u786e\u8ba4\u5220\u9664\u5417\uff1f", new NewBuddyDeleteConfirmListener(NewBuddyItemLongClickListener.this, position));
        // Returning true consumes the long press, so no normal click follows. The request at the
        // position is captured now, so the one long-pressed is deleted on confirm.
        return true;
    }
}
