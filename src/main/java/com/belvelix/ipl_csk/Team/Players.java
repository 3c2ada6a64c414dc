/*
 * Lists every player the DAO returns and opens Details for the row that is tapped. onCreate sets
 * up the ad banner, fills the static players list between open and close on the shared DAO, and
 * then attaches an adapter that reads that same static list by position. The list has to be filled
 * before setAdapter, because getCount and getView index it directly. A tap copies the chosen
 * player's icon name, name and role, plus a combined batting, bowling and about text, into extras
 * for Details.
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
import com.belvelix.ipl_csk.data.Player;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class Players extends Activity
{
	/**
	 * Static so the static nested adapter can read it without an outer instance; each onCreate
	 * replaces it with a fresh query result.
	 */
	private static ArrayList<Player> players;
	private Context mContext;
	private DAO mDAO;
	/**
	 * Static, so the value written in onCreate is shared by every Players instance.
	 */
	static String categ;
	ImageView img;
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
	        
		    RelativeLayout r1 = (RelativeLayout)findViewById(R.id.r1);
	       
	        Display display = getWindowManager().getDefaultDisplay(); 
	        this.categ = this.getIntent().getExtras().getString("category");
	        int width = 280;
	        int spaces = 5;
	        int maxTextSize = (display.getWidth() - width) / spaces;
			// The width in pixels is handed to the adapter, which splits each row between text and
			// icon as fractions of it.
			int mScreenWidth = getResources().getDisplayMetrics().widthPixels; 
		    ListView listView = (ListView)this.findViewById(R.id.lvplayer);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundResource(0);
	        mContext = this;
	        mDAO = DAO.getInstance(getApplicationContext());
	    	// This empty list is replaced at once by the list that getAllPlayers returns.
	    	players = new ArrayList<Player>();
		        // getInstance gives one shared DAO; it is opened only for the query and closed
		        // straight after, once the result is held in memory.
		        mDAO.open();
	    		players = mDAO.getAllPlayers();
		        int cnt = players.size();
		        System.out.println("\n No Of Players : = " + cnt);
		        mDAO.close();
	    	
		    listView.setAdapter(new EfficientAdapter(this, mScreenWidth));
		    listView.setOnItemClickListener(new OnItemClickListener() 
		    {
		 	@Override
		 	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		 	{
		 	 	Intent newIntent;
		 	 	Bundle b=new Bundle();
		 	 	newIntent = new Intent(Players.this, Details.class);
				  	// arg2 is the tapped row's position, and it indexes players the same way
				  	// getView does, so the extras always describe the row that was drawn.
				  	b.putString("icon", players.get(arg2).playericon);
				  	// This yields three lines, for example "Batting : <bats>", "Bowling : <bowl>"
				  	// and then the about text, which Details shows unchanged.
				  	b.putString("about","Batting : "+players.get(arg2).bats+
						  				"\nBowling : " +players.get(arg2).bowl+
						  				"\n"+players.get(arg2).about);
				  	b.putString("name", players.get(arg2).name);
				  	b.putString("position", players.get(arg2).role);
				  	newIntent.putExtras(b);
				  	startActivityForResult(newIntent, 0);
		 		}
		    });
	 }

	
	/**
	 * Reads the outer static players list directly; getItem and getItemId both return the row
	 * position rather than a Player.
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
	   * Inflates a clublist row only when no recycled view is offered, and keeps its child views
	   * in a ViewHolder tag so reused rows skip findViewById. The icon is looked up by name and
	   * decoded again on every call.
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
		    String mDrawableName = players.get(position).playericon;
            int resID = mContext.getApplicationContext().getResources().getIdentifier(mDrawableName , "drawable",  mContext.getApplicationContext().getPackageName());
            // The mIcon1 field is overwritten on every call and is read only within this call.
            mIcon1 = BitmapFactory.decodeResource(mContext.getResources(), resID);
		    // The 80/20 split uses integer arithmetic: on a 720-pixel screen the text is 576
		    // pixels wide and the icon at least 144.
		    holder.text.setWidth((mScreenWidth*8)/10);
		    holder.icon.setMinimumWidth((mScreenWidth*2)/10);
		    // Shows four lines (name, nationality, "Bat : ..." and "Bowl : ..."); text2 and fav
		    // are looked up but not filled here.
		    holder.text.setText(players.get(position).name + " \n"+ players.get(position).nationality+" \n"+"Bat : "+players.get(position).bats+" \n"+"Bowl : "+players.get(position).bowl);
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
