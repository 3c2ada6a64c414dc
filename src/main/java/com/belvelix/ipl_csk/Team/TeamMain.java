/*
 * Builds a fixed three-row category menu in memory, shows it through a recycling adapter, and on a
 * tap opens either Support or Players. Each category carries a display name, a drawable name that
 * serves both as row icon and as a selector, and a table value that picks the target screen. Both
 * "table" and "icon" travel as extras, so Support can tell owners from support staff even though
 * both use table "support".
 */
package com.belvelix.ipl_csk.Team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.TeamCategory;

import java.util.ArrayList;

public class TeamMain extends Activity
{
	
	/**
	 * Static so the static nested adapter can read it; the order of the adds below fixes which row
	 * sends which extras.
	 */
	private static ArrayList<TeamCategory> teamcategory;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainfixture);
        teamcategory = new ArrayList<TeamCategory>();
        TeamCategory temp = new TeamCategory();
        	temp.m_name = "Chennai Super Kings";
        	temp.m_icon = "team";
        	temp.m_table = "players";
        	teamcategory.add(temp);
        	
        	// temp is reassigned rather than reused, so each row gets its own TeamCategory.
        	temp = new TeamCategory();
        	temp.m_name = "SUPPORT STAFF";
        	temp.m_icon = "support";
        	temp.m_table = "support";
        	teamcategory.add(temp);
        	
        	temp = new TeamCategory();
        	temp.m_name = "OWNERS";
        	temp.m_icon = "owners";
        	// Owners share table "support" with support staff, so routing sends them to Support;
        	// only the "owners" icon tells them apart there.
        	temp.m_table = "support";
        	teamcategory.add(temp);
        	
        	
        Display display = getWindowManager().getDefaultDisplay(); 
        int width = 280;
        int spaces = 5;
        int maxTextSize = (display.getWidth() - width) / spaces;
		// The screen width in pixels is handed to the adapter to size each row's text and icon.
		int mScreenWidth = getResources().getDisplayMetrics().widthPixels; 
	    ListView listView = (ListView)this.findViewById(R.id.lvplayer);
	    listView.setAdapter(new EfficientAdapter(this, mScreenWidth));
		listView.setCacheColorHint(Color.TRANSPARENT);
	    listView.setOnItemClickListener(new OnItemClickListener() 
	   { 
			@Override
		 	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		 	{
		 		Intent newIntent;
		 		Bundle b=new Bundle();
		 		b.putString("table", teamcategory.get(arg2).m_table);
		 		b.putString("icon", teamcategory.get(arg2).m_icon);
				
				// Example: a tap on row 2 (OWNERS) sees table "support" and opens Support with
				// icon "owners"; row 0 has table "players" and falls to the else branch.
				if(teamcategory.get(arg2).m_table.equalsIgnoreCase("support")){
					newIntent = new Intent(TeamMain.this, Support.class);
				  	newIntent.putExtras(b);
				  	startActivityForResult(newIntent, 0);
				}
				else{
					// Any table value other than "support" goes to the player list; with the rows
					// built above that is only row 0.
					newIntent = new Intent(TeamMain.this, Players.class);
					newIntent.putExtras(b);
			  		startActivityForResult(newIntent, 0);
			  	}
		 	}
	    });
 }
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
		   return teamcategory.size();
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
		   * Inflates a categorylist row only when no recycled view is given, and caches its
		   * children in a ViewHolder tag. The category icon and the "next1" arrow are both looked
		   * up by name and decoded on each call.
		   */
		  public View getView(int position, View convertView, ViewGroup parent) 
		 	{
		   		ViewHolder holder;
			    if (convertView == null) 
			    {
				    convertView = mInflater.inflate(R.layout.categorylist, null);
				    holder = new ViewHolder();
				    holder.text = (TextView)convertView.findViewById(R.id.moviename);
				    holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				    holder.fav = (ImageView)convertView.findViewById(R.id.favstar);
				    convertView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
			    	convertView.setTag(holder);
			    } 
			    else 
			    {
			    	holder = (ViewHolder)convertView.getTag();
			    }

	            String m_icon = teamcategory.get(position).m_icon;
			    String mDrawableName = teamcategory.get(position).m_icon;
	            int resID = mContext.getApplicationContext().getResources().getIdentifier(mDrawableName , "drawable",  mContext.getApplicationContext().getPackageName());
	            mIcon1 = BitmapFactory.decodeResource(mContext.getResources(), resID);
			    // Text takes seventy percent and the icon at least twenty, so on a 720-pixel
			    // screen the text is 504 and the icon at least 144, leaving space for the arrow
			    // image.
			    holder.text.setWidth((mScreenWidth*7)/10);
			    holder.icon.setMinimumWidth((mScreenWidth*2)/10);
			    String mDrawableName1 = "next1";
	            int resID1 = mContext.getApplicationContext().getResources().getIdentifier(mDrawableName1 , "drawable",  mContext.getApplicationContext().getPackageName());
	            // The same arrow bitmap is decoded for every row and shown in the fav view at the
	            // row's end.
	            Bitmap mIcon2 = BitmapFactory.decodeResource(mContext.getResources(), resID1);
			    holder.text.setText(teamcategory.get(position).m_name);
			    holder.icon.setImageBitmap(mIcon1);
			    holder.fav.setImageBitmap(mIcon2);
			    return convertView;
		  }
		  
		  static class ViewHolder 
		  {
			    TextView text;
			    ImageView icon;
			    ImageView fav;
		  }
		 }
}
