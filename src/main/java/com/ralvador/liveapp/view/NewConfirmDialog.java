/*
 * A confirm dialog built from dialog_confirm, whose two buttons share one click handler.
 */
package com.ralvador.liveapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvador.liveapp.R;

/** Asks to confirm; either button closes the dialog and tells the listener. */
public class NewConfirmDialog extends Dialog implements View.OnClickListener {

	public interface ConfirmDialogListener {
		void onConfirm(View view);

		void onCancel(View view);
	}

	/**
	 * Must not be null, since onClick calls it without a check. Closing by back or by touching
	 * outside calls neither method.
	 */
	private final ConfirmDialogListener mListener;

	public NewConfirmDialog(Context context, ConfirmDialogListener listener) {
		super(context);
		mListener = listener;
		setContentView(R.layout.dialog_confirm);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void setContent(String content) {
		((TextView) findViewById(R.id.content)).setText(content);
	}

	@Override
	public void onClick(View view) {
		// Dismisses first, so the listener runs with the dialog already closed.
		dismiss();
		if (view.getId() == R.id.confirm) {
			mListener.onConfirm(view);
		} else {
			mListener.onCancel(view);
		}
	}
}
