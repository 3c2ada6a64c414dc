/*
 * Builds the app's main screen in one onCreate pass: a banner ad, a line showing the most recent
 * match result read through the data access object, an alarm button that opens reminders, and five
 * tabs that each host their own activity. The ad view is kept in a field so onDestroy can release
 * it.
 */
package com.belvelix.ipl_csk;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvelix.ipl_csk.Points.PointsTable;
import com.belvelix.ipl_csk.Schedule.FixtureActivity;
import com.belvelix.ipl_csk.Schedule.Result;
import com.belvelix.ipl_csk.Team.TeamMain;
import com.belvelix.ipl_csk.data.DAO;
import com.belvelix.ipl_csk.news.RssActivityMain;
import com.belvelix.ipl_csk.reminders.Reminders;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * As a TabActivity, each tab hosts a whole activity, launched from the intent given to its tab
 * spec.
 */
public class MainActivity  extends TabActivity{
	ImageView img;
	 private DAO mDAO;
	 private AdView adView;

	
		
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_main);
	        
	        // The banner is added in code into this layout, so activity_main must contain a
	        // RelativeLayout with this id.
	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.help_ad);

		 	 	 
			// Create the adView
		 	  adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		 	  // Add the adView to xml
		 	  layout.addView(adView);

		 	  
		 	 AdRequest adRequest = new AdRequest();
		 	adView.loadAd(adRequest);
	          
	        TextView recentResult = (TextView)findViewById(R.id.recentResult);
           
           // The data access object is obtained with the application context rather than this
           // activity, and opened before the result is read.
           mDAO = DAO.getInstance(getApplicationContext());
    	   mDAO.open();
    	   String resultStr = mDAO.getRecentResult(); 
    	   // A string of two characters or fewer, for example an empty one, counts as no result,
    	   // so the fixed message below is shown instead.
    	   if(resultStr.length()>2) {
    	   recentResult.setText(resultStr);
    	   // Selecting the view is what starts a marquee scroll, if the layout gives it one; both
    	   // branches do this.
    	   recentResult.setSelected(true);  
    	   }
    	   else {
    		   recentResult.setText("Matches Yet To Start !!!");
    	   recentResult.setSelected(true);
    	   }
    	      
   
	 
	   // The fixture, result and points tabs share this one bundle with clubname "score". The news
	   // tab gets "kkr" and the team tab gets no extras.
	   Bundle scoreExtras = new Bundle();
   	   scoreExtras.putString("clubname", "score");
	   Resources res = getResources();
	   TabHost tabHost =  getTabHost();
	   Bundle newsExtras = new Bundle();
       newsExtras.putString("clubname", "kkr");

      
     	// Both variables are reused for every tab, but a new Intent is built each time because
     	// each tab keeps the intent it was given.
     	TabHost.TabSpec spec;
     	Intent intent;
     	
     	 ImageButton alarm = (ImageButton)findViewById(R.id.imageButton1);
     	 alarm.setOnClickListener(new View.OnClickListener() {
    	  		 
   	    		public void onClick(View v) {
   	    		Intent newIntent = new Intent(MainActivity.this,Reminders.class); 
   	    		startActivity(newIntent);
   	    		}
   	    		});
       
        
        intent = new Intent().setClass(this, RssActivityMain.class);
        intent.putExtras(newsExtras);
        spec = tabHost.newTabSpec("news").setIndicator("   NEWS   ",
                          res.getDrawable(R.drawable.news))
                      .setContent(intent);
        tabHost.addTab(spec);
       
        
        intent = new Intent().setClass(this, FixtureActivity.class);
        intent.putExtras(scoreExtras);
        spec = tabHost.newTabSpec("Fixture").setIndicator("   Fixture   ",
                          res.getDrawable(R.drawable.calendar))
                      .setContent(intent);
        tabHost.addTab(spec);
       
        
        intent = new Intent().setClass(this, Result.class);
        intent.putExtras (scoreExtras);
        spec = tabHost.newTabSpec("Results").setIndicator("   Result   ",
                          res.getDrawable(R.drawable.result1))
                      .setContent(intent);
        tabHost.addTab(spec);
       
    
        intent = new Intent().setClass(this, TeamMain.class);
        spec = tabHost.newTabSpec("Team").setIndicator("   Team   ",
                          res.getDrawable(R.drawable.team))
                      .setContent(intent);
        tabHost.addTab(spec);
       
        
        intent = new Intent().setClass(this, PointsTable.class);
        intent.putExtras (scoreExtras);
        spec = tabHost.newTabSpec("Points").setIndicator("   Points Table   ",
                          res.getDrawable(R.drawable.score))
                      .setContent(intent);
        tabHost.addTab(spec);
       
		// text colour of the tab titles.
       

     for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
      // Looks up each tab indicator's title by the platform id android.R.id.title and turns it
      // white. This relies on the default indicator layout holding a TextView with that id.
      TextView tv = ( TextView )tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
      tv.setTextColor(Color.parseColor("#ffffff"));
      }
     
     // Index 0 is the news tab, the first one added.
     tabHost.setCurrentTab(0);
	
     
   }
    
    

	@Override
	protected void onDestroy() {
		// Releases the ad banner, which would otherwise keep this activity alive.
		adView.destroy();
		super.onDestroy();
	}
}
