/*
 * Lists every stored alarm in a ListView and lets the user delete one after a yes/no dialog.
 * Alarms are read through DAO (open, getAllAlarms, close) into the static alarmList. The static
 * EfficientAdapter reads that list directly, so the list must be refilled before a new adapter is
 * set. The static oncr flag links onCreate and onResume so that the first resume after a create
 * does not load the list again. Later resumes reload it, so alarms added elsewhere appear. A
 * confirmed delete removes the row from the database, passes the same id to
 * Schedule.mManager.cancel, and rebuilds the list.
 */
package com.belvelix.ipl_csk.reminders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.Alarm;
import com.belvelix.ipl_csk.data.DAO;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class Reminders extends Activity {
	private AdView adView;
	/**
	 * Static so that the static adapter can index it. Every reload replaces the whole list instead
	 * of editing it.
	 */
	private static ArrayList<Alarm> alarmList;
	private DAO mDAO;
	private Context mContext;
	String mId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmlist);
	 	findViewById(R.id.alarm).setVisibility(View.GONE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.help_ad);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		mContext = this;

		mDAO = DAO.getInstance(getApplicationContext());
		alarmList = new ArrayList<Alarm>();
		mDAO.open();
		alarmList = mDAO.getAllAlarms();
		int cnt = alarmList.size();
		System.out.println("\n The no of schedules :" + cnt);
		mDAO.close();

		// An empty list still gets an adapter below. getCount is then 0, and only the toast tells
		// the user why.
		if (cnt == 0)

		{
			Toast.makeText(mContext,
					"No Alarm Exist !! \n" + " You Can Create Alarm from the fixtures" ,Toast.LENGTH_LONG)
					.show();
		}
	 	Display display = getWindowManager().getDefaultDisplay();
		int display_width = display.getWidth() - 280;
		int drawableHeight = display_width / 5;
		 
		DisplayMetrics dm = getResources().getDisplayMetrics();
	 	int screenWidth = dm.widthPixels;

		ListView lv = (ListView) findViewById(R.id.lvplayer);
		lv.setAdapter(new EfficientAdapter(this.getApplicationContext(),
				screenWidth));

		// A transparent cache color hint keeps the list background visible while scrolling.
		lv.setCacheColorHint(Color.TRANSPARENT);
		// Set after the first load so that the onResume which always follows onCreate skips a
		// second load.
		oncr = 1;
		// To select the item and delete the item
		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Kept in a field because the dialog listener runs later, after this method has
				// returned. The row position matches the alarmList index because the adapter binds
				// rows in list order.
				mId = alarmList.get(arg2).m_alarmid;

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Yes button clicked
							mDAO = DAO.getInstance(getApplicationContext());
							mDAO.open();
							// A failed delete is only printed. Cancel and reload still run, so the
							// alarm may stay on the list after the reload.
							try {
								mDAO.deleteAlarm(mId);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Integer.parseInt throws NumberFormatException if the stored id is
							// not a decimal integer, and the reload below would then not run.
							Schedule.mManager.cancel(Integer.parseInt(mId));
							mDAO = DAO.getInstance(getApplicationContext());
							// The whole list is fetched again and a new adapter is set, so the
							// deleted row disappears even though the adapter keeps no copy of its
							// own.
							alarmList = new ArrayList<Alarm>();
							mDAO.open();
							alarmList = mDAO.getAllAlarms();
							int cnt = alarmList.size();
							mDAO.close();
							Display display = getWindowManager()
									.getDefaultDisplay();
							ListView lv = (ListView) findViewById(R.id.lvplayer);
							int display_width = display.getWidth() - 280;
							int drawableHeight = display_width / 5;

							DisplayMetrics dm = getResources()
									.getDisplayMetrics();
							int screenWidth = dm.widthPixels;

							lv.setAdapter(new EfficientAdapter(
									getApplicationContext(), screenWidth));
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							// No button clicked
							break;
						}
					}
				};
				// The dialog is built on the Activity rather than the application context, because
				// a dialog needs a window token.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(getString(R.string.deletealarm))
						.setPositiveButton(getString(R.string.deletealarm),
								dialogClickListener)
						.setNegativeButton(getString(R.string.nodelete),
								dialogClickListener).show();

			}
		});
	}

	/**
	 * Shared by all instances: 1 means "just created, list already loaded", and 0 means "reload on
	 * resume".
	 */
	static int oncr = 0;

	protected void onResume() {
		super.onResume();
		if (oncr == 1) {

			// Reset so that every later resume, for example on returning from another screen,
			// reloads the list.
			oncr = 0;
		} else

		{
			mDAO = DAO.getInstance(getApplicationContext());
			alarmList = new ArrayList<Alarm>();
			mDAO.open();
			alarmList = mDAO.getAllAlarms();
			int cnt = alarmList.size();
			if (cnt == 0)

			{Toast.makeText(mContext,
							"No Alarm Exist !! \n" + " You Can Create Alarm from the fixtures", Toast.LENGTH_LONG).show();
			}
			System.out.println("\n The no of schedules :" + cnt);
			mDAO.close();
			Display display = getWindowManager().getDefaultDisplay();
			ListView lv = (ListView) findViewById(R.id.lvplayer);
			int display_width = display.getWidth() - 280;
			int drawableHeight = display_width / 5;
			 
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;

			lv.setAdapter(new EfficientAdapter(this.getApplicationContext(),
					screenWidth));
		}
	}

	/**
	 * Binds each row straight to the outer static alarmList, so the count and row data always
	 * reflect whatever list was last assigned.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private int mScreenWidth;
		private Bitmap mIcon1;

		public EfficientAdapter(Context context, int parentWidth) {
			mInflater = LayoutInflater.from(context);
		 	mContext = context;
			mScreenWidth = parentWidth;
		}

		public int getCount() {
			return alarmList.size();
		}

		/**
		 * Returns the position, not the Alarm. The click handler looks the alarm up in alarmList
		 * by that index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the
			// convertView
			// supplied by
			// ListView is null.
			if (convertView == null) {
 				// Inflated without a parent, so layout params in the row's root XML are not
 				// applied.
 				convertView = mInflater.inflate(R.layout.categorylist2, null);
 				// Creates a ViewHolder and store references to the child
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.moviename);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.moviename2);
				holder.team1 = (TextView) convertView
						.findViewById(R.id.iconname1);
				
				holder.team2 = (TextView) convertView
						.findViewById(R.id.iconname2);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.fav = (ImageView) convertView.findViewById(R.id.favstar);
				
 				// Rows are reused, so everything below is set again for every position.
 				convertView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
				convertView.setTag(holder);
 			} else {
 				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
 			}

			// Bind the data efficiently with the holder.
			holder.team1.setText(alarmList.get(position).m_team1);
			holder.team2.setText(alarmList.get(position).m_team2);
			holder.text.setText(alarmList.get(position).m_date + "\n"
					+ alarmList.get(position).m_time);
			holder.text2.setText(alarmList.get(position).m_stadium);
 
 			
			// Both team icons are looked up from the team names on each bind. getIdentifier yields
			// 0 for a name with no drawable.
			String mDrawableName = getDrawable(alarmList.get(position).m_team1);
 			int resID = mContext.getApplicationContext()
					.getResources()
					.getIdentifier(
							mDrawableName,
							"drawable",
							mContext.getApplicationContext()
									.getPackageName());
 			mIcon1 = BitmapFactory.decodeResource(mContext.getResources(),
					resID);
 			// Width rules follow screenWidth. For example, 720 px gives a 504 px text column
 			// (720*7/10) and an icon at least 144 px wide (720*2/10).
 			holder.text.setWidth(mScreenWidth * 7 / 10);
 			holder.icon.setMinimumWidth(mScreenWidth * 2 / 10);

			String mDrawableName2 = getDrawable(alarmList.get(position).m_team2);
 			int resID2 = mContext.getApplicationContext()
					.getResources()
					.getIdentifier(
							mDrawableName2,
							"drawable",
							mContext.getApplicationContext()
									.getPackageName());
 			Bitmap mIcon2 = BitmapFactory.decodeResource(mContext.getResources(),
					resID2);
 
			 
 			holder.icon.setImageBitmap(mIcon1);
			holder.fav.setImageBitmap(mIcon2);
			return convertView;
		}

		/**
		 * Caches the row's child views in the row's tag, so reused rows skip findViewById.
		 */
		static class ViewHolder {
			TextView text;
			TextView text2;
			TextView team1;
			TextView team2;
			ImageView icon;
			ImageView fav;

		}

		/**
		 * Maps a club string to a drawable base name by substring match. The checks run in order
		 * and the first match wins. Any string that matches none of them gets the final fixed
		 * name. A null club throws NullPointerException.
		 */
		private String getDrawable(String club) {
 			return (club.contains("Kolkata Knight Riders")) ? ("kolkata")
					: (club.contains("Delhi Daredevils")) ? ("delhi") :

					(club.contains("Royal Challengers Bangalore")) ? ("royal")
							: (club.contains("Mumbai Indians")) ? ("mumbai")
									: (club.contains("Sunrisers Hyderabad")) ? ("sunrise")
											: (club.contains("Rajasthan Royals")) ? ("raj")
													: (club.contains("Chennai Super Kings")) ? ("chennai")
															: (club.contains("Kings XI Punjab")) ? ("kings")
																	: ("pune");

		}

	}

	@Override
	protected void onDestroy() {
		// Releases the ad banner, which would otherwise keep this activity alive.
		adView.destroy();
		super.onDestroy();
	}
}
