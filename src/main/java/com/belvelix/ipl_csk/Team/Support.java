/*
 * Lists either owners or support staff from the DAO as Manager records and opens Details for a
 * tapped row. The "icon" extra from the calling screen decides which DAO query fills the static
 * list, which is read by both the static adapter and the click handler. As in the players list,
 * the list must be filled before the adapter is attached. Unlike the players list, it passes the
 * record's about text to Details without building a combined text.
 */
package com.belvelix.ipl_csk.Team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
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

import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.DAO;
import com.belvelix.ipl_csk.data.Manager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class Support extends Activity
{
	/**
	 * Holds Manager records even though it is named players; it is static so the static nested
	 * adapter can read it.
	 */
	private static ArrayList<Manager> players;
	private Context mContext;
	private DAO mDAO;
	
	private AdView adView;
	        
	
	public void onCreate(Bundle savedInstanceState) 
	{
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.mainplayer);
		    RelativeLayout lay  = (RelativeLayout)findViewById(R.id.help_ad);
		    adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		    lay.addView(adView);
		    AdRequest re = new AdRequest();
		    adView.loadAd(re);
	        
	        Bundle b=getIntent().getExtras();   //get the extras from the current intent.
	        String name=b.getString("table");
	        // The "icon" extra, not "table", chooses the query below; TeamMain sends "owners" or
	        // "support" here.
	        String icon=b.getString("icon");
	        Display display = getWindowManager().getDefaultDisplay(); 
	        int width = 280;
	        int spaces = 5;
	        int maxTextSize = (display.getWidth() - width) / spaces;
			int mScreenWidth = getResources().getDisplayMetrics().widthPixels; 
		    ListView listView = (ListView)this.findViewById(R.id.lvplayer);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundResource(0);
	        mContext = this;
	        mDAO = DAO.getInstance(getApplicationContext());
	    	players = new ArrayList<Manager>();
		        mDAO.open();
	    			// the "owners" category lists owners, everything else the support staff
	    			if(icon.equalsIgnoreCase("owners")){
	    				// The OWNERS row in TeamMain sends icon "owners" and gets getAllOwners;
	    				// the SUPPORT STAFF row sends "support" and falls to getAllSupportStaff.
	    				players = mDAO.getAllOwners();
	    			}else {
	    				players = mDAO.getAllSupportStaff();
	    			}
		        int cnt = players.size();
		        System.out.println("\n No Of Players : = " + cnt);
		        // The DAO is closed once the list is in memory; the adapter and click handler use
		        // only that list.
		        mDAO.close();
	    	
		    listView.setAdapter(new EfficientAdapter(this, mScreenWidth));
		    listView.setOnItemClickListener(new OnItemClickListener() 
		    {
		 	@Override
		 	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		 	{
		 	 	Intent newIntent;
		 	 	Bundle b=new Bundle();
		 	 	newIntent = new Intent(Support.this, Details.class);
				  	// arg2 indexes the same static list the adapter draws from, so the tapped row
				  	// and the extras match.
				  	b.putString("icon", players.get(arg2).icon);
				  	// The about text is passed as stored, and position goes out under the
				  	// "position" key that Details shows.
				  	b.putString("about", players.get(arg2).about);
				  	b.putString("name", players.get(arg2).name);
				  	b.putString("position", players.get(arg2).position);
				  	newIntent.putExtras(b);
				  	startActivityForResult(newIntent, 0);
		 		}
		    });
	 }

	
	/**
	 * Same recycling adapter as in the players list, but it reads the static Manager list of this
	 * class.
	 */
	public static class EfficientAdapter extends BaseAdapter
	 {
	  private LayoutInflater mInflater;
	  private Bitmap mIcon1;
	  private Context mContext;
	  private int mScreenWidth;

	  public EfficientAdapter(Context context, int screenWidth) 
	  {
	   mInflater = LayoutInflater.from(context);
	   mContext = context;
	   mScreenWidth = screenWidth;
	  }

	  public int getCount() 
	  {
	   return players.size();
	  }

	  public Object getItem(int position) 
	  {
	   return position;
	  }

	  public long getItemId(int position) 
	  {
	   return position;
	  }

	  /**
	   * Reuses convertView and its ViewHolder tag when one is offered, and inflates clublist
	   * otherwise; the icon is looked up and decoded on every call.
	   */
	  public View getView(int position, View convertView, ViewGroup parent) 
	 	{
	   		ViewHolder holder;
		    if (convertView == null) 
		    {
			    convertView = mInflater.inflate(R.layout.clublist, null);
			    holder = new ViewHolder();
			    holder.text = (TextView)convertView.findViewById(R.id.moviename);
			    holder.text2 = (TextView)convertView.findViewById(R.id.moviename2);
			    holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			    holder.fav = (ImageView)convertView.findViewById(R.id.favstar);
			    convertView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		    	convertView.setTag(holder);
		    } 
		    else 
		    {
		    	holder = (ViewHolder)convertView.getTag();
		    }
		    String mDrawableName = players.get(position).icon;
            int resID = mContext.getApplicationContext().getResources().getIdentifier(mDrawableName , "drawable",  mContext.getApplicationContext().getPackageName());
            mIcon1 = BitmapFactory.decodeResource(mContext.getResources(), resID);
		    // With a 1080-pixel screen the text gets 864 pixels and the icon at least 216, from
		    // integer eighty and twenty percent shares.
		    holder.text.setWidth((mScreenWidth*8)/10);
		    holder.icon.setMinimumWidth((mScreenWidth*2)/10);
		    // Two lines per row: the person's name, then their position.
		    holder.text.setText(players.get(position).name +"\n"+players.get(position).position );
		    holder.icon.setImageBitmap(mIcon1);
		    return convertView;
	  }
	  
	  static class ViewHolder 
	  {
		    TextView text;
		    TextView text2;
		    ImageView icon;
		    ImageView fav;
	  }
	 }
	/**
	 * Adds no items, so a context menu shown here would be empty.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) 
	{
	}

	@Override
	protected void onDestroy() {
		// Releases the ad banner, which would otherwise keep this activity alive.
		adView.destroy();
		super.onDestroy();
	}
}
