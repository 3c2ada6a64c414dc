/*
 * Shows the list of match dates, first trying to update stored match results from a news feed.
 * onCreate shows a progress dialog, starts a ReadNews task and runs a ForeGround poller. The
 * poller reads the feed; if results are found, updateView writes them into the DAO. showListView
 * then loads the distinct schedules into the static schedules list, closes the dialog and binds
 * the ListView through EfficientAdapter, which reads that same static list. Tapping a row opens
 * Schedule with that row's entry as the "date" extra.
 */
package com.belvelix.ipl_csk.Schedule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.DAO;
import com.belvelix.ipl_csk.news.ReadNews;
import com.belvelix.ipl_csk.news.RssFeed;
import com.belvelix.ipl_csk.news.RssItem;
import com.belvelix.ipl_csk.reminders.Schedule;

import java.util.ArrayList;

public class FixtureActivity extends Activity 
{
	private DAO mDAO;
	public final String tag = "RSSReader";
	private Handler serviceHandler = new Handler();
	private Context mContext;
	/**
	 * Static so the static EfficientAdapter can read it; showListView must fill it before the
	 * adapter is set, or getCount and getView fail.
	 */
	private static ArrayList<String> schedules;
	public RssFeed rssFeedData=null;
	ProgressDialog dialog;
	ImageView img;
	private ReadNews reader;
	
	/****** Called when the activity is first created. ******/
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainfixture);
        mContext = this;
        
        // The dialog stays open until showListView cancels it, so every path that ends with a list
        // also dismisses it.
        dialog = new ProgressDialog(this);
		 
		dialog.setTitle("Match Dates");
		dialog.setMessage("Loading Please Wait...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		
		dialog.show();
        
		String news = "http://news-feed.example/feed/";
		reader =  new ReadNews(FixtureActivity.this,news);

		// The task runs in the background; its feed is only read later through reader.getFeed(),
		// which stays null until it is ready.
		reader.execute("1");
        
        ForeGround foreground = new ForeGround();
        
        try
		{
			// The first poll runs directly here; later polls come only from the postDelayed calls
			// inside run.
			foreground.run();
		}
		catch(Exception exception)
		{
		} 
        
    }
    
    @Override
    protected void onDestroy()
    {
    	// Polls still pending would otherwise build the list on the finished activity.
    	serviceHandler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
    
    class ForeGround implements Runnable
	{
		/**
		 * sleep is the delay in milliseconds between polls; retry counts how many polls found no
		 * feed.
		 */
		int sleep = 1000;
		int retry=0;
		public void run() 
		{
			try
			{		
				rssFeedData = reader.getFeed();
				
				if(rssFeedData==null)
				{
					// Poll again until the feed arrives, giving up after a few retries
					serviceHandler.postDelayed(this, sleep);
					// Each null poll schedules another and then counts it, so the fifth null poll
					// makes retry 5, which is above 4; the pending poll is removed and the list is
					// built from the stored data alone.
					retry++;
					if(retry>4)
				   {
						 serviceHandler.removeCallbacks(this);
						 showListView();
					}
					
				}
				
				else if(reader.readnews==2)
				{
					// A failed read stops polling and lists the stored data, as when no feed arrives.
					serviceHandler.removeCallbacks(this);
					showListView();
				}
				else
				{	
					if(rssFeedData!=null)
					{
						// Results are written first so the list built next reads the updated data.
						updateView();
						showListView();
					}
				}
			}
			catch(Exception e)
			{
				// Any failure while polling or parsing still falls back to showing whatever
				// schedules are stored.
				showListView();
			}
		}
		
		private void updateView()
		{
			// Only the second item is used, and only when its link equals the fixed address below.
			ArrayList<RssItem> rssItem = rssFeedData.getItemList();
			
			// At least two items are needed because index 1 is read next.
			if(rssItem == null || rssItem.size() < 2)
			{
				return;
			}
			
			RssItem rd = rssItem.get(1);
			
			if(rd.getLink() != null && rd.getLink().equalsIgnoreCase("http://news-feed.example/2013/03/14/iplkkr/"))
			{
				String content = rd.getContent();
				// Content shorter than 7 characters would leave nothing once 3 leading and 4
				// trailing characters are cut.
				if(content == null || content.length() < 7)
				{
					return;
				}
				
				DAO mDAO = DAO.getInstance(getApplicationContext());
				String entry,result="";
			
				mDAO.open();
				try
				{
					// For example, content "abc1,X won;2,Y won;wxyz" becomes "1,X won;2,Y won;".
					result = content.substring(3,content.length()-4);
				
					// Entries are separated by ";", each one holding "id,result"
					while(result.length()>0)
					{
						int sep = result.indexOf(";");
						// Text after the last ";" has no separator, so it is dropped here.
						if(sep < 0)
						{
							break;
						}
						
						entry = result.substring(0,sep);    //2,CSK won by 31 runs
						
						result = result.substring(sep+1,result.length());
						
						// "2,CSK won by 31 runs" gives id "2" and result "CSK won by 31 runs"; a
						// result that itself contains a comma is kept whole.
						String array[] = entry.split(",", 2);
						
						if(array.length < 2)
						{
							// The remaining text was already cut past this entry, so skipping an
							// entry without a comma cannot loop forever.
							continue;
						}
						
						mDAO.updateMatchResult(array[0], array[1]);
					}
				}
				finally
				{
					// Closing in finally keeps the DAO from being left open if an update throws.
					mDAO.close();
				}
			}
		}
		
		private void showListView()
		{
			mDAO = DAO.getInstance(getApplicationContext());
			
			schedules = new ArrayList<String>();
			
			mDAO.open();
			
			// The new list replaces the one built just above.
			schedules = mDAO.getDistinctSchedules();
			
			int cnt = schedules.size();
			
			System.out.println("\n The no of players :"+cnt);

			mDAO.close();
			
			dialog.cancel();
			
			Display display = getWindowManager().getDefaultDisplay(); 
			int thumbSizeLgLa = (display.getWidth()-280)/5; 
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
        
			ListView lv1 = (ListView) findViewById(R.id.lvplayer);
			lv1.setAdapter(new EfficientAdapter(getApplicationContext(),screenWidth));
			
			lv1.setCacheColorHint(Color.TRANSPARENT);
	
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
		        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
		        {
		        	Bundle bundle = new Bundle();
		        	Intent newIntent = new Intent(mContext, Schedule.class);
		        	
		        	// The row position indexes schedules directly, because the adapter shows that
		        	// list in the same order.
		        	bundle.putString("date", schedules.get(arg2));
		        	
		        	newIntent.putExtras(bundle);
		        	
		        	startActivityForResult(newIntent,0);
		        }       
		    });
		}
	}
	
    /**
     * Binds every entry of the outer static schedules list to a row showing the same calendar
     * icon, the entry text and a fixed arrow image.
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
		
		/*** The number of items in the list is determined by the number of schedules.*/
		
		public int getCount() 
		{
			return schedules.size();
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
		
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.categorylist, null);
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.moviename);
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
			String s = schedules.get(position);
			
			String mDrawableName = "calendar";
			
			// The "calendar" drawable is looked up by name and decoded again for each row shown.
			int resID = mContext.getApplicationContext().getResources().
					getIdentifier(mDrawableName , "drawable", 
							mContext.getApplicationContext().getPackageName());
		
			mIcon1 = BitmapFactory.decodeResource(mContext.getResources(), resID);
			
			// The text takes 8/10 of the screen width and the icon at least 2/10; on a 1080-pixel
			// screen that is 864 and 216 pixels.
			holder.text.setWidth(8*mScreenWidth/10);
			holder.icon.setMinimumWidth(2*mScreenWidth/10);
			
			// Shows the part after the first comma; "5,Sat 6 Apr" shows "Sat 6 Apr", and an entry
			// with no comma shows whole, since indexOf gives -1 and the start becomes 0.
			holder.text.setText(schedules.get(position).substring(schedules.get(position).indexOf(",")+1, schedules.get(position).length()));
			holder.icon.setImageBitmap(mIcon1);
			holder.fav.setImageResource(R.drawable.next1);
			return convertView;
		}
		
		static class ViewHolder 
		{
			TextView text;
			ImageView icon; 
			ImageView fav;
			
		}
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
	}
}
