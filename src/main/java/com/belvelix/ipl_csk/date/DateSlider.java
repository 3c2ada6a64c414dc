package com.belvelix.ipl_csk.date;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belvelix.ipl_csk.R;

import java.util.Calendar;

/**
 * Dialog that lets the user pick a date; OK hands the chosen time to the listener and closes the
 * dialog, Cancel only closes it. Subclasses add their pickers to dateSliderMainLayout.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final OnDateSetListener onDateSetListener;
	protected final Calendar mTime;

	public DateSlider(Context context, OnDateSetListener l, Calendar initialTime) {
		super(context);
		onDateSetListener = l;
		mTime = (Calendar) initialTime.clone();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dateslider);
		findViewById(R.id.dateSliderOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readTime();
				onDateSetListener.onDateSet(DateSlider.this, mTime);
				dismiss();
			}
		});
		findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Copies what the pickers show into mTime before it is handed on.
	 */
	protected void readTime() {
	}
}
