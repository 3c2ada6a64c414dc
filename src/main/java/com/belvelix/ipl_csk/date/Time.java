package com.belvelix.ipl_csk.date;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/*
 * Parses match date and time strings and converts them from GMT+1 to the
 * device's local time
 */
public class Time {
	public String day;
	public String month;
	public String hour;
	public String hour2;
	public String min;
	public String min2;
	public String diff;
	public Time(String d, String m, String h, String h2, String mi,String mi2) {
		day = d;
		month = m;
		hour = h;
		hour2 = h2;
		min = mi;
		min2 = mi2;
	}
	/*
	 * Parses the time string ("hh:mm" or "hh:mm - hh:mm") and the date string
	 * into a Time without converting it
	 */
	public static Time parseTime(String s, String date) {
		Time time;
		String minnew;
		String hournew;
		// The date is expected as three dash-separated parts, with the day after the last dash and
		// the month between the first and last dash. For example, "2012-04-05" gives day "05" and
		// month "04".
		String day = date.substring(date.lastIndexOf("-") + 1, date.length());
		String mnth = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"));
		String hour = s.substring(0, s.indexOf(":"));
		// A range such as "19:00 - 22:30" gives hour "19", minnew "00", hournew "22" and min "30".
		// A single time fills only hour and minnew and leaves the second pair empty.
		if (s.contains("-")) {
			minnew = s.substring(s.indexOf(":") + 1, s.indexOf("-")).trim();
			String min = s.substring(s.lastIndexOf(":") + 1, s.length()).trim();
			hournew = s.substring(s.lastIndexOf("-") + 1, s.lastIndexOf(":")).trim();
			return new Time(day, mnth, hour, hournew, minnew, min);
		} else
			minnew = s.substring(s.indexOf(":") + 1, s.length()).trim();
		time = new Time(day, mnth, hour, "", minnew, "");
		return time;

	}

	public static String convertTimeZone() {
		long timeInLondon = System.currentTimeMillis();
		TimeZone tzLondon = TimeZone.getTimeZone("GMT+1:00");
		int offsetLondon = tzLondon.getOffset(timeInLondon);
		TimeZone tzDeviceDefault = TimeZone.getDefault();
		int offsetDeviceDefault = tzDeviceDefault.getOffset(timeInLondon);
		// hours and minutes make up the difference between the device zone and GMT+1, the sign
		// added below. For example, a device at GMT+5:30 gives 16200000 ms, so hours is 4 and
		// minutes is 30, and the result is "+4:30 <zone name>"; GMT-3:30 gives "-4:30" and
		// GMT+0:30 gives "-0:30".
		int hours = Math.abs(offsetDeviceDefault - offsetLondon) / 3600000;
		int minutes = Math.abs((offsetDeviceDefault - offsetLondon) / (60 * 1000)) % 60;
		String diff = "";
		if (minutes < 10)
			diff = hours + ":0" + minutes + " " + TimeZone.getDefault().getDisplayName();
		else
			diff = hours + ":" + minutes + " " + TimeZone.getDefault().getDisplayName();
		// A zero difference gets no sign.
		if (offsetDeviceDefault > offsetLondon)
			diff = "+" + diff;
		else if (offsetDeviceDefault < offsetLondon)
			diff = "-" + diff;
		return diff;
	}

	/*
	 * Converts the start time given in GMT+1 to the device's local time
	 */
	public static Time getLocalTime(String s, String date) {
		String min;
		String hour2;
		String min2;
		String day = date.substring(date.lastIndexOf("-") + 1, date.length());
		String mnth = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"));
		String hour = s.substring(0, s.indexOf(":"));
		if (s.contains("-")) {
			min = s.substring(s.indexOf(":") + 1, s.indexOf("-")).trim();
			min2 = s.substring(s.lastIndexOf(":") + 1, s.length()).trim();
			hour2 = s.substring(s.lastIndexOf("-") + 1, s.lastIndexOf(":")).trim();
		} else
			min = s.substring(s.indexOf(":") + 1, s.length()).trim();
		// The parsed fields are read as GMT+1 wall-clock time, then turned into an instant and
		// read back in the device's default zone.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+1:00"));
		calendar.set(Calendar.YEAR, 2012);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		// Calendar months are zero-based, so "04" (April) is set as 3 and read back as 4 below.
		calendar.set(Calendar.MONTH, Integer.parseInt(mnth) - 1);
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
		calendar.set(Calendar.MINUTE, Integer.parseInt(min));
		calendar.set(Calendar.SECOND, 0);
		Calendar c = new GregorianCalendar();
		// This is the same instant with its fields recomputed in the local zone, so the day and
		// month can roll over from the input. For example, 23:30 in GMT+1 on a GMT+3 device
		// becomes 01:30 on the next day.
		c.setTimeInMillis(calendar.getTimeInMillis());
		int hourn = c.get(Calendar.HOUR_OF_DAY);
		String h = Integer.toString(hourn);
		// Hours and minutes are zero-padded to two digits, so 9 becomes "09".
		if (hourn < 10)
			h = "0" + h;
		int min1 = c.get(Calendar.MINUTE);
		String minu = Integer.toString(min1);
		if (min1 < 10)
			minu = "0" + Integer.toString(min1);
		String date1 = h + ":" + minu;
		String fulldate = c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
		day = Integer.toString(c.get(Calendar.DATE));
		mnth = Integer.toString(c.get(Calendar.MONTH) + 1);
		Time time = new Time(day, mnth, h, "", minu,"");
		return time;

	}

}
