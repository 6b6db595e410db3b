/*
 * Builds and shows themed alert dialogs made of an inflated layout with a title and up to two
 * buttons. The static show helpers configure an AlertBuilder, call create() and show the result.
 * create() inflates the standard alert layout, while create(View) wires the buttons inside a view
 * the caller supplies. Both create methods hide any button whose text was never set and store the
 * view they used back into the builder, where getContentView() returns it. Back-key behaviour
 * comes from a per-instance flag that onBackPressed() reads.
 */
package com.yy.yyconference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.yyconference.R;

public class CustomerAlerDialog extends Dialog {
	/**
	 * Static default for back-key handling; each dialog keeps its own value below.
	 */
	private static boolean mCancleBackPress = true;

	private boolean mCancleBackPressOwn = mCancleBackPress;

	/**
	 * Shows a single OK button and closes on an outside touch or on back, since create() turns
	 * outside cancel on and the per-instance flag starts out true.
	 */
	public static void showAlerDialog(Context context, String msg) {
		new AlertBuilder(context).setTitle(msg)
				.setPositiveButton(R.string.ok, new CancelDialogListener())
				.create().show();
	}

	public static void showAlerDialog(Context context, String msg,
			DialogInterface.OnClickListener listener) {
		new AlertBuilder(context).setTitle(msg)
				.setPositiveButton(R.string.ok, listener).create().show();
	}

	/**
	 * Sets this dialog's back-press flag before show(); later dialogs are not affected.
	 */
	public static void showAlerDialog(Context context, String msg,
			DialogInterface.OnClickListener listener,
			boolean isCancleOutSideClick, boolean isCancleBackPress) {
		CustomerAlerDialog dialog = new AlertBuilder(context).setTitle(msg)
				.setPositiveButton(R.string.ok, listener).create();
		// This runs after create(), so it overrides the outside-touch cancel that create() always
		// turns on.
		dialog.setCanceledOnTouchOutside(isCancleOutSideClick);
		// Only this dialog uses this value.
		dialog.mCancleBackPressOwn = isCancleBackPress;
		dialog.show();
	}

	/**
	 * The negative button gets a listener chosen here; the caller supplies only the positive
	 * action.
	 */
	public static void showTwoBtnAlerDialog(Context context, String msg,
			DialogInterface.OnClickListener onClickListener) {
		new AlertBuilder(context)
				.setTitle(msg)
				.setPositiveButton(R.string.ok, onClickListener)
				.setNegativeButton(R.string.cancel,
						new CancelDialogClickListener()).create().show();
	}

	public static void showTwoBtnAlerDialogForRegister(Context context,
			String msg, DialogInterface.OnClickListener onClickListener) {
		new AlertBuilder(context)
				.setTitle(msg)
				.setPositiveButton(R.string.login_for_reminder,
						onClickListener)
				.setNegativeButton(R.string.cancel,
						new CancelDialogButtonListener()).create().show();
	}

	public CustomerAlerDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomerAlerDialog(Context context) {
		super(context);
	}

	/**
	 * Builder for the dialog that sets a meeting password.
	 */
	public static AlertBuilder showCreateMeetingPwdDialog(Context context) {
		// The inflated view must contain views with the ids positiveButton and negativeButton,
		// because create(View) looks both up; no positive text is set here, so the positive one
		// ends up hidden.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_set_meeting_pwd_layout, null);
		final AlertBuilder builder = new AlertBuilder(context)
				.setContentView(v).setNegativeButton(R.string.cancel,
						new CancelDialogOnClickListener());

		// Callers receive the builder, and create(v) has stored v as the builder's content view,
		// so getContentView() returns the password layout.
		builder.create(v);
		return builder;
	}

	/**
	 * Builder for {@link CustomerAlerDialog}.
	 */
	public static class AlertBuilder {

		private Context context;
		private String positiveText;
		private String title;
		private String message;
		private String negativeText;
		/**
		 * OnClickListener resolves to DialogInterface.OnClickListener, which Dialog implements, so
		 * the listeners passed by the show helpers fit here directly.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;
		private View contentView;

		public AlertBuilder(Context context) {
			this.context = context;
		}

		public AlertBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The int overloads cast getText() to String, so those resources must be plain strings,
		 * not styled text, or a ClassCastException follows.
		 */
		public AlertBuilder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public AlertBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public AlertBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public AlertBuilder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public View getContentView() {
			return this.contentView;
		}

		public AlertBuilder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public AlertBuilder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public AlertBuilder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public AlertBuilder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and builds a new dialog; the text and listener fields
		 * are only read, so one builder can create several dialogs.
		 */
		public CustomerAlerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomerAlerDialog dialog = new CustomerAlerDialog(context,
					R.style.MyCustomerDialogStyle);
			View layout = inflater.inflate(R.layout.dialog_custom_aler_layout,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_title_text))
					.setText(title);
			// Doesn't set the positive button so not handle the button click.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// A button that has text but no listener is still shown, but create() gives it no
				// click listener.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new AlertPositiveButtonListener(
									this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// Doesn't set the negative button so not handle the button click.
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new AlertNegativeButtonListener(
									this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// This is the builder's own setContentView, not the dialog's, so getContentView()
			// afterwards returns this inflated layout; the dialog's content was already added
			// above.
			setContentView(layout);

			// Every dialog made here starts out cancelable by an outside touch, and callers change
			// that after create().
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

		/**
		 * Unlike create(), this sets no title and uses the given view as the whole content.
		 */
		public CustomerAlerDialog create(View v) {
			final CustomerAlerDialog dialog = new CustomerAlerDialog(context,
					R.style.MyCustomerDialogStyle);
			dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (positiveText != null) {
				((Button) v.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) v.findViewById(R.id.positiveButton))
							.setOnClickListener(new AlertPositiveClickListener(
									this, dialog));
				}
			} else {
				v.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// Doesn't set the negative button so not handle the button click.
			if (negativeText != null) {
				((Button) v.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) v.findViewById(R.id.negativeButton))
							.setOnClickListener(new AlertNegativeClickListener(
									this, dialog));
				}
			} else {
				v.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			dialog.setCanceledOnTouchOutside(true);
			setContentView(v);
			return dialog;
		}
	}

	/**
	 * Back only cancels when this dialog's flag is true; otherwise the key is ignored.
	 */
	@Override
	public void onBackPressed() {
		if (mCancleBackPressOwn) {
			this.cancel();
		}
	}
}
