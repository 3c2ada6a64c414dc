/*
 * Sets up a date dialog that opens on a time given as separate text fields. The constructor parses
 * the year, month, day, hour and minute strings into mTime, replacing the fields it copied from
 * the given Calendar. onCreate builds a DatePicker and a TimePicker at that time and adds them to
 * the main layout. When OK is pressed, readTime copies both pickers back into mTime before the
 * listener receives it.
 */
package com.belvelix.ipl_csk.date;

import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.belvelix.ipl_csk.R;

import java.util.Calendar;

/**
 * DateSlider with a date and a 24-hour time picker, opened at the given date and time; month is
 * two digits and 1-based ("04" is April).
 */
public class DateTimeSlider extends DateSlider {

	public static final int MINUTEINTERVAL = 15;

	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimeSlider(Context context, OnDateSetListener l, Calendar c, String year, String day,
			String month, String hour, String minute) {
		super(context, l, c);
		// The month is 1-based text and Calendar months are 0-based, so "12" becomes 11. Seconds
		// are set to 0. Any field that is not a number makes parseInt throw NumberFormatException.
		mTime.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day),
				Integer.parseInt(hour), Integer.parseInt(minute), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout main = (LinearLayout) findViewById(R.id.dateSliderMainLayout);
		datePicker = new DatePicker(getContext());
		datePicker.init(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH), null);
		// Indexes 1 and 2 place the pickers after an existing first child. Tests find them again
		// by these indexes.
		main.addView(datePicker, 1);
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(mTime.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(mTime.get(Calendar.MINUTE));
		main.addView(timePicker, 2);
	}

	@Override
	protected void readTime() {
		// The five-argument set leaves seconds untouched, so they stay at the 0 the constructor
		// wrote.
		mTime.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}
}
