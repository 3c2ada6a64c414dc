package com.belvelix.ipl_csk.reminders;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.DAO;
import com.belvelix.ipl_csk.data.ScheduleData;
import com.belvelix.ipl_csk.date.DateSlider;
import com.belvelix.ipl_csk.date.DateTimeSlider;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Schedule extends Activity {

	static Context mContext;

	private static ArrayList<ScheduleData> scheduleDatas;
	
	private AdView adView;

	ImageView img;
	String homeCtry, awayCtry;
	private DAO mDAO;

	public static NotificationManager mManager;
	String date,dateFull,stadium,timeFull,matchId;
	String dayStr, hourStr, minStr, mnthStr,yearStr,year;

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		return new DateTimeSlider(this, mDateTimeSetListener, c,yearStr,dayStr,getMonthStr(mnthStr),hourStr,minStr); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.schedulelist);

		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.help_ad);
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		this.adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(this.adView);
		AdRequest request = new AdRequest();
		this.adView.loadAd(request);

		mContext = this;
		
		// The starting intent must carry a "date" extra. It selects the schedules loaded below and
		// is also parsed when a row is tapped.
		date = getIntent().getExtras().getString("date");
		mDAO = DAO.getInstance(getApplicationContext());
		scheduleDatas=new ArrayList<ScheduleData>();
		mDAO.open();
		// Replaces the empty list created just above with the schedules for this date.
		scheduleDatas = mDAO.getAllSchedules(date);
		int cnt = scheduleDatas.size();
		System.out.println("\n The no of schedules :"+cnt);
		mDAO.close();

		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int icWidt  = 280;
		int gap = (screenWidth-icWidt)/5;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth2 = metrics.widthPixels;
       ListView lv = (ListView) findViewById(R.id.lvplayer);
		lv.setAdapter(new EfficientAdapter(getApplicationContext(),screenWidth2));
     	lv.setCacheColorHint(Color.TRANSPARENT);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only rows whose result text contains "v" can take a reminder; any other row is
				// treated as a finished match and only shows a toast.
				if((scheduleDatas.get(position)).m_result.contains("v"))
				{

					// A time holding "-" is overwritten with "00:00" in the stored row, so the
					// colon-based parsing below finds an hour and minute, and the list shows
					// "00:00 GMT" for that row from then on.
					if((scheduleDatas.get(position)).time.contains("-"))
					{
						(scheduleDatas.get(position)).time = "00:00";
					}
					homeCtry=(scheduleDatas.get(position)).team1;
					awayCtry=(scheduleDatas.get(position)).team2;
					stadium=(scheduleDatas.get(position)).m_stadium;
					dateFull = date;
					timeFull = (scheduleDatas.get(position)).time;
					matchId = (scheduleDatas.get(position)).m_matchId;

					// Takes the part after the comma, then everything after its first space. For
					// "Wednesday, 3rd April 2013" this leaves "3rd April 2013".
					String dateStr = date.substring(date.indexOf(",")+1, date.length());
					dateStr = dateStr.substring(dateStr.indexOf(" ")+1, dateStr.length());
					// The day ends at the first suffix found, tried in the order rd, th, st, nd.
					// An input with none of them gives -1 and the substring below throws.
					int dayEnd =  dateStr.indexOf("rd");
					if(dayEnd<0)
						dayEnd =  dateStr.indexOf("th");
					if(dayEnd<0)
						dayEnd =  dateStr.indexOf("st");
					if(dayEnd<0)
						dayEnd =  dateStr.indexOf("nd");
					dayStr = dateStr.substring(0,dayEnd);
					// The month is the text between the first and last space, and the year follows
					// the last space. "3rd April 2013" gives day "3", month "April" and year
					// "2013".
					mnthStr=dateStr.substring(dateStr.indexOf(" ")+1, dateStr.lastIndexOf(" "));
					year  = dateStr.substring(dateStr.lastIndexOf(" ")+1, dateStr.length());
					// The hour is everything before the colon. The minutes run up to the first
					// space, or to the end if there is none. "8:00 pm" gives "8" and "00", and its
					// marker then turns the hour into the 24-hour picker's "20".
					hourStr = (scheduleDatas.get(position)).time.substring(0, (scheduleDatas.get(position)).time.indexOf(":"));
					// times such as "00:00" have no trailing part after the minutes
					int minEnd = (scheduleDatas.get(position)).time.indexOf(" ");
					if(minEnd<0)
						minEnd = (scheduleDatas.get(position)).time.length();
					minStr  = (scheduleDatas.get(position)).time.substring((scheduleDatas.get(position)).time.indexOf(":") + 1, minEnd);
					int hour = Integer.parseInt(hourStr);
					String marker = (scheduleDatas.get(position)).time.toLowerCase();
					if(marker.contains("pm") && hour < 12 || marker.contains("am") && hour == 12)
						hourStr = Integer.toString((hour + 12) % 24);

					Calendar c = Calendar.getInstance();

					final Dialog dl = new DateTimeSlider(mContext, mDateTimeSetListener, c,year,dayStr,getMonthStr(mnthStr),hourStr,minStr.trim()); 
					dl.show();
				}

				else
				{
					Toast.makeText(mContext, "Match Over. Cannot Set Reminder Now !!!", Toast.LENGTH_LONG).show();
				}

			}
		});


	}



	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			String dthour = String.format("%tH", selectedDate);
			// Rounds the minute down to a multiple of the slider step. With a step of 15, 37
			// becomes 30.
			int minute = selectedDate.get(Calendar.MINUTE) / DateTimeSlider.MINUTEINTERVAL * DateTimeSlider.MINUTEINTERVAL;
			String dtyear=String.format("%tY", selectedDate);
			String dtday=String.format("%te", selectedDate);
			String dtmonth=String.format("%tm", selectedDate);

			PreferenceManager.getDefaultSharedPreferences(mContext);

			String min ;
			if (minute <= 9)
			{
				min = "0"+Integer.toString(minute);
			}
			else
			{
				min = Integer.toString(minute);
			}


			String dt;

			// Pads the day so dateFull reads dd-mm-yyyy, e.g. 05-04-2013. %tm already gives two
			// digits.
			if (Integer.parseInt(dtday) <= 9)
			{
				dt = "0" + dtday;

			}
			else
			{
				dt=dtday ;
			}
			// These fields are shared with setAlarm, which builds the notification text from them,
			// so they must be set before it is called.
			dateFull = dt+"-"+dtmonth+"-"+dtyear;
			timeFull = dthour +":"+min;

			mDAO = DAO.getInstance(getApplicationContext());
			mDAO.open();
			boolean isalarmSet =		    	 mDAO.saveAlarmDao (homeCtry,  awayCtry,stadium, dateFull,timeFull,matchId);

			mDAO.close();

			// A match that already has an alarm keeps it, as its stored row does.
			if(isalarmSet)
			{
				Toast.makeText(mContext, "Alarm Set", Toast.LENGTH_LONG).show();
				String iconstr = "ic_launcher";
				// Calendar months are zero-based, so April (04) is passed as 3.
				setAlarm(Integer.parseInt(dtyear), Integer.parseInt(dtday),Integer.parseInt(dtmonth)-1, Integer.parseInt(dthour), minute,matchId,iconstr);
			}

			else
			{
				Toast.makeText(mContext, "Alarm Exist For the Match", Toast.LENGTH_LONG).show();
			}

		}

	};



	/**
	 * Schedules a wake-up alarm for one match. The alarm id is parsed as an int and used as the
	 * request code, so it must be numeric. The receiver rebuilds the same request code to cancel
	 * the alarm. FLAG_UPDATE_CURRENT makes a second reminder for the same match replace the extras
	 * of the first rather than add a new one.
	 */
	private synchronized void setAlarm(int year, int date,int month, int hour, int minute, String alarmId,String sporticon) {

		Calendar cur_cal2 = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);

		cal.set(Calendar.DAY_OF_MONTH, date);
		cal.set(Calendar.MONTH, month);

		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 00);
		AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
		Intent i= new Intent(this, AlarmReceiver4.class);
		i.putExtra("title", "Chennai Super Kings");
		i.putExtra("alarmId", alarmId);
		i.putExtra("sporticon", sporticon);
		i.putExtra("note",timeFull+"\n"+dateFull+"\n"+homeCtry+" VS "+awayCtry+"\n"+stadium);
		PendingIntent pi = PendingIntent.getBroadcast(this, Integer.valueOf(alarmId), i,PendingIntent.FLAG_UPDATE_CURRENT);

		// A time already in the past fires at once, since AlarmManager delivers overdue alarms
		// immediately.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);

		//convert the time in milliseconds into a date which we can easily work with
		DateFormat df= DateFormat.getDateTimeInstance();
		Log.w("example.reminder.alarm", "Alarm set to " + df.format(new Date(cal.getTimeInMillis())));

			this.sendBroadcast(i, "setalaram");


	}

	/**
	 * Maps a team name to a drawable name by substring match. Any name not listed falls back to
	 * "pune".
	 */
	private static String getCountryIcon(String team)
	{

		if (team.contains("Kolkata Knight Riders"))
			return "kolkata";
		else if (team.contains("Delhi Daredevils"))
			return "delhi";
		else if (team.contains("Royal Challengers Bangalore"))
			return "royal";
		else if (team.contains("Mumbai Indians"))
			return "mumbai";
		else if (team.contains("Sunrisers Hyderabad"))
			return "sunrise";
		else if (team.contains("Rajasthan Royals"))
			return "raj";
		else if (team.contains("Chennai Super Kings"))
			return "chennai";
		else if (team.contains("Kings XI Punjab"))
			return "kings";
		else
			return "pune";

	}

	/**
	 * Turns a month name into its two-digit number by case-insensitive substring match. Any text
	 * matching no earlier month yields "12", and a null argument throws.
	 */
	public String getMonthStr(String mnthStr)
	{
		String mnthFullStr = "01";
		mnthStr = mnthStr.toUpperCase();

		if (mnthStr.contains("JANUARY"))
			mnthFullStr="01";
		else if (mnthStr.contains("FEBRUARY"))
			mnthFullStr = "02";
		else if (mnthStr.contains("MARCH"))
			mnthFullStr ="03";
		else if (mnthStr.contains("APRIL"))
			mnthFullStr="04";
		else if (mnthStr.contains("MAY"))
			mnthFullStr="05";
		else if (mnthStr.contains("JUNE"))
			mnthFullStr = "06";
		else if (mnthStr.contains("JULY"))
			mnthFullStr = "07";
		else if (mnthStr.contains("AUGUST"))
			mnthFullStr = "08";
		else if (mnthStr.contains("SEPTEMBER"))
			mnthFullStr = "09";
		else if (mnthStr.contains("OCTOBER"))
			mnthFullStr = "10";
		else if (mnthStr.contains("NOVEMBER"))
			mnthFullStr = "11";
		else
			mnthFullStr = "12";

		return mnthFullStr;

	}


	/**
	 * Runs when a match alarm fires. It works from the context it is given, so it also runs in a
	 * process where no Schedule was created.
	 */
	public static class AlarmReceiver4 extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent i)
		{
			Log.w("example.reminder.alarm", "Alarm received");

			String title = i.getStringExtra("title");
			String note = i.getStringExtra("note");
			String alarmId = i.getStringExtra("alarmId");
			String sporticon = i.getStringExtra("sporticon");

			//delete alarm from db

			DAO mDAO = DAO.getInstance(context);
			mDAO.open();
			// Removes the stored alarm row, so a reminder can be set again for this match.
			mDAO.deleteAlarm(alarmId);
			mDAO.close();
			Intent alarmIntent2 = new Intent(context, Schedule.class);

			Notification notification = new Notification(R.drawable.ic_launcher, "Notify",System.currentTimeMillis());
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_ONLY_ALERT_ONCE| Notification.FLAG_AUTO_CANCEL;

			//Intent that opens up when you click the notification bar
			Intent viewIntent = new Intent(context, IncomingMessageView.class);
			viewIntent.putExtra("title", title);
			viewIntent.putExtra("note", note);
			viewIntent.putExtra("sporticon", sporticon);

			// The match id is the request code, so FLAG_CANCEL_CURRENT replaces only an earlier
			// PendingIntent of the same match, and older notifications of other matches still open.
			PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(alarmId), viewIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(context, title, note, contentIntent);

			// The match id is the notification id, so a repeat alarm for the same match replaces
			// its notification instead of stacking a second one.
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(Integer.parseInt(alarmId), notification);


			// Built with the same request code and intent as setAlarm, so it matches the
			// registered alarm and cancels it. Extras are not part of that match.
			PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(alarmId), i, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(sender);
		}
	}

	/**
	 * Reads the static scheduleDatas, so the list always shows whatever onCreate last loaded.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		private int mScreenWidth;
		private Bitmap mIcon1;

		public EfficientAdapter(Context context,int screenWidth) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			mContext = context;


			mScreenWidth = screenWidth;
		}

		/**
		 * The number of items in the list is determined by the number of schedules
		 * in our list.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {

			return scheduleDatas.size();

		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficient to get at the data. If we were using a more complex data
		 * structure, we would return whatever object represents one row in the
		 * list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;

		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to reinflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.categorylist2, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.moviename2);
				holder.text2 = (TextView) convertView.findViewById(R.id.moviename3);
				holder.team1 = (TextView) convertView.findViewById(R.id.iconname1);
				holder.team2 = (TextView) convertView.findViewById(R.id.iconname2);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.fav = (ImageView) convertView.findViewById(R.id.favstar);
				convertView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// The stored time is shown as-is, with " GMT" appended.
			holder.text.setText(scheduleDatas.get(position).time+" GMT");
			holder.text2.setText(scheduleDatas.get(position).m_stadium);
			holder.team1.setText(scheduleDatas.get(position).team1);   
			holder.team2.setText(scheduleDatas.get(position).team2); 

			if(scheduleDatas.get(position).team1.equalsIgnoreCase("Chelsea"))
			{




			}

			// Both team icons are looked up by drawable name at run time. A name with no drawable
			// gives id 0.
			String iconsp = getCountryIcon(scheduleDatas.get(position).team1);

			int resID = mContext.getApplicationContext().getResources().getIdentifier(iconsp , "drawable", 
					mContext.getApplicationContext().getPackageName());

			mIcon1 = BitmapFactory.decodeResource(mContext.getResources(), resID);

			// The text takes 70% and the icon 20% of the screen width. A 480-pixel screen gives
			// 336 and 96.
			holder.text.setWidth(mScreenWidth*7/10);
			holder.icon.setMinimumWidth(mScreenWidth*2/10);   

			String iconsp2 = getCountryIcon(scheduleDatas.get(position).team2);

			int resID2 = mContext.getApplicationContext().getResources().getIdentifier(iconsp2 , "drawable", 
					mContext.getApplicationContext().getPackageName());
			Bitmap mIcon2 = BitmapFactory.decodeResource(mContext.getResources(), resID2);

			holder.icon.setImageBitmap(mIcon1);
			holder.fav.setImageBitmap(mIcon2);

			return convertView;
		}

		static class ViewHolder {
			TextView text ;
			TextView text2 ;
			TextView team1 ;     
			TextView team2 ;
			ImageView icon ;
			ImageView fav ;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ad banner, which would otherwise keep this activity alive.
		adView.destroy();
		super.onDestroy();
	}
}
