/*
 * Inflates title_view into itself and routes both buttons' clicks to a single listener.
 * BaseActivity finds this view by the id title_view.
 */
package com.ralvador.liveapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.liveapp.R;

/** A screen's title bar: a left button, the title and a right button. */
public class TitleView extends LinearLayout implements View.OnClickListener {

	public interface BaseTitleViewListener {
		void onLeftClicked();

		void onRightClicked();
	}

	private final Button mLeft, mRight;
	private final TextView mTitle;
	private BaseTitleViewListener mListener;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.title_view, this);
		mLeft = findViewById(R.id.title_left);
		mRight = findViewById(R.id.title_right);
		mTitle = findViewById(R.id.title);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setLeftButton(String text) {
		mLeft.setText(text);
	}

	/** The button keeps its word, on the given background. */
	public void setLeftButton(int drawable) {
		mLeft.setBackgroundResource(drawable);
	}

	public void setRightButton(String text) {
		mRight.setText(text);
		// Also makes the button visible, so a layout that hides it shows it once text is given.
		mRight.setVisibility(VISIBLE);
	}

	public void setTitleViewListener(BaseTitleViewListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks before a listener is set are ignored.
		if (mListener == null) {
			return;
		}
		if (v == mLeft) {
			mListener.onLeftClicked();
		} else {
			// Only the two buttons are registered, so anything that is not the left button is the
			// right one.
			mListener.onRightClicked();
		}
	}
}
