/*
 * Offers a copy action when a chat item is long-pressed. It opens a bottom sheet whose copy button
 * hands the item's label to CopyConfirmListener.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.R;
import com.yy.yyconference.data.DisplayItem;
import com.yy.yyconference.dialog.CustomerDialog;

/**
 * 复制操作
 */
class CopyItemLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Package-visible so that CopyConfirmListener can reach the fragment's context.
     */
    final LiveFragment fragment;

    CopyItemLongClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to DisplayItem, so the chat adapter must hold only that type.
        DisplayItem item = (DisplayItem) fragment.chatAdapter.getItem(position);
        // The text is captured when the sheet opens, so a later change to the list does not change
        // what gets copied.
        final String content = item.getLabel().toString();
        CustomerDialog.BottomSheetBuilder builder = new CustomerDialog.BottomSheetBuilder(fragment.getActivity());
        String copyBtn = fragment.getString(R.string.copy);
        builder.addButton(copyBtn, new CopyConfirmListener(this, content));
        builder.create().show();
        // 表示继续冒泡事件，true表示长按后不再触发短按事件
        return false;
    }
}
