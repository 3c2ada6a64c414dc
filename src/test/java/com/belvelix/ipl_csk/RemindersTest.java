/*
 * Tests of the reminder flow on the stored 2013 schedule. They cover a day's match list, the
 * date-time slider a match opens, and the alarm row and AlarmManager entry written on OK. They
 * also cover the notification posted when the alarm fires and the Reminders list with its delete
 * confirmation. setReminder drives the slider's TimePicker, found at child 2 of
 * dateSliderMainLayout where DateTimeSlider inserts it.
 */
package com.belvelix.ipl_csk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvelix.ipl_csk.data.Alarm;
import com.belvelix.ipl_csk.reminders.IncomingMessageView;
import com.belvelix.ipl_csk.reminders.Reminders;
import com.belvelix.ipl_csk.reminders.Schedule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class RemindersTest extends AppTest {

	/**
	 * The day in the "weekday, ordinal month year" form the fixture screen passes in its "date"
	 * extra.
	 */
	private static final String DAY = "Saturday, 6th April 2013";

	private static Schedule openDay(String date) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Schedule.class).putExtra("date", date);
		return Robolectric.buildActivity(Schedule.class, intent).setup().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lvplayer);
	}

	/** Taps the match and, when the slider opens, moves it to hour:minute and presses OK. */
	private static Dialog setReminder(Schedule day, int position, int hour, int minute) {
		list(day).performItemClick(null, position, position);
		// Takes the newest dialog, which the match tap is expected to have opened.
		Dialog slider = ShadowDialog.getLatestDialog();
		ViewGroup main = (ViewGroup) slider.findViewById(R.id.dateSliderMainLayout);
		TimePicker time = (TimePicker) main.getChildAt(2);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		slider.findViewById(R.id.dateSliderOkButton).performClick();
		// Idling runs work posted by the OK handler, so the toast, the database and the alarm are
		// settled before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
		return slider;
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void dayListsItsMatchesAndRefusesPlayedOnes() {
		Schedule day = openDay(DAY);

		ListView matches = list(day);
		// 6 April has two matches. The first already has a result, so tapping it shows a toast and
		// opens no dialog.
		assertEquals(2, matches.getAdapter().getCount());
		assertEquals(Arrays.asList("Chennai Super Kings", "", "10:30 GMT", "Chepauk, Chennai", "Mumbai Indians"),
				texts(matches.getAdapter().getView(0, null, matches)));
		assertEquals(Arrays.asList("Delhi Daredevils", "", "14:30 GMT", "Feroz Shah Kotla, Delhi", "Rajasthan Royals"),
				texts(matches.getAdapter().getView(1, null, matches)));

		matches.performItemClick(null, 0, 0);
		assertEquals("Match Over. Cannot Set Reminder Now !!!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sliderOpensAtTheMatchAndOkStoresAndSchedulesTheAlarm() {
		Schedule day = openDay(DAY);
		list(day).performItemClick(null, 1, 1);
		Dialog slider = ShadowDialog.getLatestDialog();
		ViewGroup main = (ViewGroup) slider.findViewById(R.id.dateSliderMainLayout);
		DatePicker date = (DatePicker) main.getChildAt(1);
		TimePicker time = (TimePicker) main.getChildAt(2);
		// The slider opens at the match's own start: month 3 is April in 0-based Calendar months,
		// and 14:30 comes from "14:30 GMT".
		assertEquals(Arrays.asList(2013, 3, 6, 14, 30), Arrays.asList(date.getYear(), date.getMonth(),
				date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute()));
		slider.dismiss();

		// Choosing 13:50 stores 13:45, a multiple of 15 minutes. The stored alarm id "4" is also
		// the notification id checked in the next test.
		setReminder(day, 1, 13, 50);

		assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());
		ArrayList<Alarm> stored = openDao().getAllAlarms();
		assertEquals(1, stored.size());
		assertEquals(Arrays.asList("4", "06-04-2013", "13:45", "Feroz Shah Kotla, Delhi"),
				Arrays.asList(stored.get(0).m_alarmid, stored.get(0).m_date, stored.get(0).m_time, stored.get(0).m_stadium));
		// The trigger time is read back in the default time zone and must equal the stored 13:45
		// with zero seconds.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
		assertEquals(Arrays.asList(2013, 3, 6, 13, 45, 0), Arrays.asList(at.get(Calendar.YEAR), at.get(Calendar.MONTH),
				at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));

		// A second reminder for the same match is refused even at a different time, so the count
		// stays at 1.
		setReminder(day, 1, 14, 30);
		assertEquals("Alarm Exist For the Match", ShadowToast.getTextOfLatestToast());
		assertEquals(1, openDao().getAllAlarms().size());

		// Changing match 5's time to "8:00 pm" checks that 12-hour text opens the slider at hour
		// 20.
		openDao().getdb().execSQL("UPDATE schedule SET time = ? WHERE matchid = ?", new Object[] { "8:00 pm", 5 });
		list(openDay("Monday, 8th April 2013")).performItemClick(null, 0, 0);
		ViewGroup evening = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dateSliderMainLayout);
		assertEquals(20, (int) ((TimePicker) evening.getChildAt(2)).getCurrentHour());
	}

	@Test
	public void firedAlarmDeletesItsRowAndNotifies() throws Exception {
		Schedule day = openDay(DAY);
		setReminder(day, 1, 14, 30);
		// The alarm fires in a new process, where no Schedule has set the static fields.
		ReflectionHelpers.setStaticField(Schedule.class, "mContext", null);
		Schedule.mManager = null;

		// Sending the PendingIntent and idling delivers the alarm. That deletes the row and posts
		// notification 4, whose content intent opens IncomingMessageView.
		alarms().getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, openDao().getAllAlarms().size());
		NotificationManager manager = (NotificationManager) day.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(4);
		assertNotNull(notification);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		Activity message = Robolectric.buildActivity(IncomingMessageView.class, open).setup().get();
		assertEquals("Chennai Super Kings", ((TextView) message.findViewById(R.id.titlesport)).getText().toString());
		// The message lists time, date, "team VS team" and stadium on separate lines.
		assertEquals("14:30\n06-04-2013\nDelhi Daredevils VS Rajasthan Royals\nFeroz Shah Kotla, Delhi",
				((TextView) message.findViewById(R.id.messagesport)).getText().toString());
	}

	@Test
	public void remindersListsAlarmsAndDeletesOneOnConfirm() {
		Activity empty = Robolectric.buildActivity(Reminders.class).setup().get();
		// With no alarms stored, Reminders shows a toast. The screen is finished before alarms are
		// added.
		assertEquals("No Alarm Exist !! \n You Can Create Alarm from the fixtures", ShadowToast.getTextOfLatestToast());
		empty.finish();
		// These calls set alarms for matches 4 and 5, so Reminders lists two rows.
		setReminder(openDay(DAY), 1, 14, 30);
		setReminder(openDay("Monday, 8th April 2013"), 0, 14, 30);

		Activity reminders = Robolectric.buildActivity(Reminders.class).setup().get();
		ListView list = list(reminders);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Delhi Daredevils", "06-04-2013\n14:30", "Feroz Shah Kotla, Delhi", "", "Rajasthan Royals"),
				texts(list.getAdapter().getView(0, null, list)));

		list.performItemClick(null, 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming deletes the first listed alarm, that of match 4. The same list's adapter then
		// shrinks to 1, leaving alarm 5.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, list.getAdapter().getCount());
		assertEquals("5", openDao().getAllAlarms().get(0).m_alarmid);
	}
}
