/*
 * Shows stored match results in a list, reading them from the DAO once in onCreate. The
 * ScheduleData rows go into a static list that the static EfficientAdapter reads to fill each row
 * with the venue, result, date, both team names and one icon per team. When no results are stored,
 * a short notice is shown and the list stays empty. Tapping a row only prints that row's stadium.
 */
package com.belvelix.ipl_csk.Schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.DAO;
import com.belvelix.ipl_csk.data.ScheduleData;

import java.util.ArrayList;

public class Result extends Activity 
{
	private DAO mDAO;
	String club;
	private Context mContext;
	ImageView img;
	/**
	 * Static so the static adapter can reach it; it must be loaded before the adapter is attached.
	 */
	private static ArrayList<ScheduleData> scheduleDatas;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.result);
        
        mContext = this;
        // The click handler below declares its own local club, so this field is not what it
        // prints.
        club = "Chelsea";
        
        mDAO = DAO.getInstance(getApplicationContext());
		
		scheduleDatas = new ArrayList<ScheduleData>();
		
		mDAO.open();
		
		// The new list from the DAO replaces the empty one made just above.
		scheduleDatas = mDAO.getResults();
		
		int cnt = scheduleDatas.size();
		
		mDAO.close();
		
		// The adapter is still attached below, so an empty result gives the notice and a list with
		// no rows.
		if(cnt==0)
			Toast.makeText(getApplicationContext(), "Matches Yet To Take Place !!!", Toast.LENGTH_SHORT).show();

		
		Display display = getWindowManager().getDefaultDisplay(); 
		int thumbSizeLgLa = (display.getWidth()-280)/5; 
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
    
		ListView lv1 = (ListView) findViewById(R.id.lvplayer);
		// Unlike the fixture screen, the adapter gets the activity itself as its context.
		lv1.setAdapter(new EfficientAdapter(this,screenWidth));
		lv1.setCacheColorHint(Color.TRANSPARENT);
		
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	        {
	        	// Only the stadium of the tapped row is read, and it is printed, not shown to the
	        	// user.
	        	String club = scheduleDatas.get(arg2).m_stadium;
	        	System.out.println("\n Club :"+club);
			}      
	    });
	}
	
	/**
	 * Binds each ScheduleData from the outer static list to one row, showing two team icons chosen
	 * by team name.
	 */
	public static class EfficientAdapter extends BaseAdapter 
	{
		private Context mContext;
		private int mScreenWidth;
			public EfficientAdapter(Context context,int width) 
			{
				// Cache the LayoutInflate to avoid asking for a new one each time.
				mInflater = LayoutInflater.from(context);
				mContext = context;
				mScreenWidth = width;
			}
			
			/*** The number of items in the list is determined by the number of results.*/
			
			public int getCount() 
			{
				return scheduleDatas.size();
			}
			
			/**** Since the data comes from an array, just returning the index is
			sufficient to get at the data. If we were using a more complex data structure, we would 
			return whatever object represents one row in the list.*/
			
			public Object getItem(int position) 
			{
				return position;
			}
			
			/***** Use the array index as a unique id.*/
			public long getItemId(int position) 
			{
				return position;
			}
			
			/***** Make a view to hold each row.*/
			
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				// A ViewHolder keeps references to children views to avoid unneccessary calls
				// to findViewById() on each row.
				ViewHolder holder;
				// When convertView is not null, we can reuse it directly, there is no need
				// to re-inflate it. We only inflate a new View when the convertView supplied
				// by ListView is null.
				if (convertView == null) 
				{
					// This layout has separate views for the stadium, result, date and both team
					// names.
					convertView = mInflater.inflate(R.layout.categorylist2, null);
					// Creates a ViewHolder and store references to the children views
					// we want to bind data to.
					holder = new ViewHolder();
					holder.text = (TextView) convertView.findViewById(R.id.moviename);
					holder.text2 = (TextView) convertView.findViewById(R.id.moviename2);
					holder.team1 = (TextView) convertView.findViewById(R.id.iconname1);
					holder.team2 = (TextView) convertView.findViewById(R.id.iconname2);
					holder.text3 = (TextView) convertView.findViewById(R.id.moviename3);
					holder.icon = (ImageView) convertView.findViewById(R.id.icon);
					holder.fav = (ImageView) convertView.findViewById(R.id.favstar);
					convertView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
					convertView.setTag(holder);
				} 
				else 
				{
					// Get the ViewHolder back to get fast access to the TextView
					// and the ImageView.
					holder = (ViewHolder) convertView.getTag();
				}
				// Bind the data efficiently with the holder.
				
				holder.text.setText(scheduleDatas.get(position).m_stadium);
				holder.text2.setText(scheduleDatas.get(position).m_result);
				holder.text3.setText(scheduleDatas.get(position).date);
				
				holder.team1.setText(scheduleDatas.get(position).team1);
				holder.team2.setText(scheduleDatas.get(position).team2);

				// The first team's name is turned into a drawable name by getCountryIcon, then the
				// resource id is looked up by that name.
				int resID = mContext.getApplicationContext().getResources().getIdentifier(getCountryIcon(scheduleDatas.get(position).team1) , "drawable", mContext.getApplicationContext().getPackageName());
			
				mIcon1 = BitmapFactory.decodeResource(mContext.getResources(), resID);
				
				// The venue text takes 7/10 of the screen width here, not 8/10 as on the fixture
				// screen.
				holder.text.setWidth(7*mScreenWidth/10);
				holder.icon.setMinimumWidth(2*mScreenWidth/10);
				
				int resID2 = mContext.getApplicationContext().getResources().getIdentifier(getCountryIcon(scheduleDatas.get(position).team2) , "drawable", mContext.getApplicationContext().getPackageName());
				
				Bitmap mIcon2 = BitmapFactory.decodeResource(mContext.getResources(), resID2);
				
				// The left image shows the first team and the right image the second.
				holder.icon.setImageBitmap(mIcon1);
				holder.fav.setImageBitmap(mIcon2);
				
				return convertView;
			}
			
			/**
			 * Returns the drawable name for the first known team whose name appears anywhere in
			 * the string. "Mumbai Indians" gives "mumbai".
			 */
			private static String getCountryIcon (String team) 
			{   
				// Any name that matches none of the checks gets this default icon.
				String icon = "pune";
				if(team.contains("Kolkata Knight Riders"))
				{
					icon = "kolkata";
				}
				else if(team.contains("Delhi Daredevils"))
				{
					icon = "delhi";
				}
				else if(team.contains("Royal Challengers Bangalore"))
				{
					icon = "royal";
				}
				else if(team.contains("Mumbai Indians"))
				{
					icon = "mumbai";
				}
				else if(team.contains("Sunrisers Hyderabad"))
				{
					icon = "sunrise";
				}
				else if(team.contains("Rajasthan Royals"))
				{
					icon = "raj";
				}
				else if(team.contains("Chennai Super Kings"))
				{
					icon = "chennai";
				}
				else if(team.contains("Kings XI Punjab"))
				{
					icon = "kings";
				}
				return icon;
				
		    }
			
			
			
			static class ViewHolder 
			{
				TextView text,text2,text3;
				ImageView icon; 
				ImageView fav;
				TextView team1,team2;
				
			}
			private LayoutInflater mInflater;
			private Bitmap mIcon1;
		}
}
