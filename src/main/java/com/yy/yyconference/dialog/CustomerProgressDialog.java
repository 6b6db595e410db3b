/*
 * Shows a themed progress dialog whose layout holds a title, an animated image and up to two
 * buttons. ProgressDialogBuilder collects the text, listeners and a cancel flag. Its create()
 * inflates the layout, hides buttons without text, attaches a key listener and starts the loading
 * animation. The static showAlerDialog helpers build, show and return the dialog, so the caller
 * keeps it for later dismissal.
 */
package com.yy.yyconference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

public class CustomerProgressDialog extends Dialog {

	public CustomerProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomerProgressDialog(Context context) {
		super(context);
	}

	public static CustomerProgressDialog showAlerDialog(Context context,
			String title, boolean isCancle) {
		// Through the builder, isCancle reaches only setCanceledOnTouchOutside; the dialog's own
		// cancelable flag is not set here.
		CustomerProgressDialog dialog = new ProgressDialogBuilder(context)
				.setTitle(title).setCancelable(isCancle).create();
		dialog.show();
		return dialog;
	}

	public static CustomerProgressDialog showAlerDialog(Context context,
			String title, boolean isCancle, boolean isCancleTouchOutSide) {
		CustomerProgressDialog dialog = new ProgressDialogBuilder(context)
				.setTitle(title).setCancelable(isCancleTouchOutSide).create();
		// Sets the cancelable flag from isCancle; the builder's value then only
		// controls outside touches.
		dialog.setCancelable(isCancle);
		dialog.show();
		return dialog;
	}

	public static class ProgressDialogBuilder {

		private Context context;
		private String positiveText;
		private String title;
		private String message;
		private String negativeText;
		OnClickListener positiveListener;
		OnClickListener negativeListener;
		/**
		 * This defaults to false, so a builder that never calls setCancelable makes a dialog that
		 * ignores outside touches.
		 */
		private boolean isCancelable = false;
		private View view;

		public ProgressDialogBuilder(Context context) {
			this.context = context;
		}

		public ProgressDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public ProgressDialogBuilder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public ProgressDialogBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public ProgressDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ProgressDialogBuilder setView(View v) {
			this.view = v;
			return this;
		}

		public ProgressDialogBuilder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public ProgressDialogBuilder setPositiveButton(
				String positiveButtonText, OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public ProgressDialogBuilder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public ProgressDialogBuilder setNegativeButton(
				String negativeButtonText, OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public ProgressDialogBuilder setCancelable(boolean cancelable) {
			this.isCancelable = cancelable;
			return this;
		}

		/**
		 * The layout must hold the ids dialog_title_text, progress_img_view, positiveButton and
		 * negativeButton; each call builds a new dialog.
		 */
		public CustomerProgressDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomerProgressDialog dialog = new CustomerProgressDialog(
					context, R.style.MyCustomerDialogStyle);

			View layout = inflater.inflate(
					R.layout.dialog_custom_progress_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_title_text))
					.setText(title);
			ProgressBar p = ((ProgressBar) layout.findViewById(R.id.progress));
			ImageView view = (ImageView) layout
					.findViewById(R.id.progress_img_view);
			// Doesn't set the positive button so not handle the button click.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new ProgressPositiveButtonListener(
									this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// Doesn't set the negative button so not handle the button click.
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (this.negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new ProgressNegativeButtonListener(
									this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// Stores the inflated layout in the builder's view field; the dialog's content was
			// already added earlier with addContentView.
			this.setView(layout);

			// The builder's cancel flag governs outside touches only, while key events go to the
			// listener set next.
			dialog.setCanceledOnTouchOutside(isCancelable);
			// Every dialog from this builder gets this key listener, built with both the builder
			// and the dialog.
			dialog.setOnKeyListener(new ProgressBackKeyListener(this, dialog));
			// The drawable is loaded through the application context and cast, so the resource
			// must be an animation list; the animation starts here, before show().
			AnimationDrawable drawable = (AnimationDrawable) YYConferenceApplication
					.context().getResources()
					.getDrawable(R.drawable.pull_refresh_animation);
			view.setImageDrawable(drawable);
			if (drawable != null & !drawable.isRunning()) {

				drawable.start();
			}
			return dialog;
		}
	}

	/**
	 * This is the callback type stored in mListener.
	 */
	public interface BackKeyListener {
		public void onBack();
	}

	/**
	 * Null until setBackKeyListener is called; the field is public, so it can also be assigned
	 * directly.
	 */
	public BackKeyListener mListener = null;

	public void setBackKeyListener(BackKeyListener l) {
		mListener = l;
	}

}
