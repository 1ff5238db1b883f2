/*
 * A dialog whose only content is a ProgressBar. The one-argument constructor leaves it cancellable
 * by the user.
 */
package com.ralvador.liveapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner shown while a request runs. */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		this(context, true);
	}

	public ProgressDialog(Context context, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		setContentView(new ProgressBar(context));
	}
}
