/*
 * Builds action sheets pinned to the bottom of the screen: a vertical list of full-width buttons,
 * optionally led by an add-friend view, ending with a divider and a cancel button.
 * BottomSheetBuilder collects labels and listeners. Its create() inflates the base layout,
 * rebuilds the layout's children in that order, sets each row's click forwarder and anchors the
 * window at the bottom. Both constructors are private, so dialogs come only from the builder.
 */
package com.yy.yyconference.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.yyconference.R;
import com.yy.yyconference.widget.DialogAddFriendView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomerDialog extends Dialog {

	private CustomerDialog(Context context, int theme) {
		super(context, theme);
	}

	private CustomerDialog(Context context) {
		super(context);
	}

	public static void showAlerDialog(Activity activity) {
		new BottomSheetBuilder(activity)
				.addButton("打开文件", new NoOpDialogClickListener())
				.addButton("删除文件", new NoOpDialogListener()).create().show();
	}

	public static class BottomSheetBuilder {
		/**
		 * LinkedHashMap keeps the buttons in insertion order, and adding a label again replaces
		 * its listener but keeps its first position: adding A, B and then A again gives A, B, with
		 * A using the newer listener.
		 */
		private Map<String, OnClickListener> buttons = new LinkedHashMap<String, OnClickListener>();
		DialogAddFriendView addFriendView = null;
		private Activity activity;

		public BottomSheetBuilder(Activity activity) {
			this.activity = activity;
		}

		public BottomSheetBuilder addButton(String text, OnClickListener listener) {
			buttons.put(text, listener);
			return this;
		}

		/**
		 * True when at least one button was added or an add-friend view was set.
		 */
		public boolean hasContent() {
			return !buttons.isEmpty() || addFriendView != null;
		}

		public CustomerDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomerDialog dialog = new CustomerDialog(activity,
					R.style.MyDialogStyleBottom);
			ViewGroup layout = (ViewGroup) inflater.inflate(
					R.layout.dialog_custom_layout, null);

			OnClickListener listener = null;
			View divide = layout.findViewById(R.id.divide);
			Button mCancleBtn = (Button) layout.findViewById(R.id.cancle);
			ImageView view;
			// This is the separator height in pixels, not dp, so each separator is a 2 px line
			// across the full width.
			int mIamgeViewheight = 2;
			// All separator ImageViews share this one LayoutParams object.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = mIamgeViewheight;

			// The divider and cancel button are removed here and added back after the dynamic
			// rows, so they always close the sheet.
			layout.removeView(divide);
			layout.removeView(mCancleBtn);
			if (addFriendView != null) {
				if (addFriendView.getAddFriendDialogClickListener() != null) {
					addFriendView.getAddFriendBtn().setOnClickListener(
							new AddFriendButtonListener(this, dialog));
				}
				// A view can have only one parent, so this addFriendView cannot go into a second
				// dialog from another create() call unless it is removed first.
				layout.addView(addFriendView);

				view = new ImageView(activity);
				view.setBackgroundColor(activity.getResources().getColor(
						R.color.dialog_color));
				view.setLayoutParams(params);
				layout.addView(view);

			}
			for (Map.Entry<String, OnClickListener> entry : buttons.entrySet()) {
				if (entry == null) {
					continue;
				}
				Button btn = new Button(activity);
				listener = entry.getValue();
				btn.setBackgroundResource(R.drawable.list_item_selector);
				btn.setText(entry.getKey());
				btn.setOnClickListener(new DialogButtonForwarder(this,
						listener, dialog));
				layout.addView(btn);
				view = new ImageView(activity);
				view.setBackgroundColor(activity.getResources().getColor(
						R.color.dialog_color));
				view.setLayoutParams(params);
				layout.addView(view);

			}
			layout.addView(divide);
			layout.addView(mCancleBtn);
			dialog.setCanceledOnTouchOutside(true);
			mCancleBtn.setOnClickListener(new DismissDialogClickListener(this,
					dialog));
			// The minimum width is the display width in pixels, so the sheet spans the screen.
			layout.setMinimumWidth(activity.getWindowManager()
					.getDefaultDisplay().getWidth());
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(layout);
			return dialog;
		}

		public void setAddFriendView(DialogAddFriendView addFriendView) {
			this.addFriendView = addFriendView;
		}
	}

}
