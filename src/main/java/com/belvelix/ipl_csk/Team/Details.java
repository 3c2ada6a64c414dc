/*
 * Shows one person's detail screen: a banner ad in the help_ad container, then an image and three
 * text views filled from the string extras "icon", "name", "position" and "about" that the list
 * screens put in the launching intent. The "icon" extra is a drawable name, which is turned into a
 * resource id at run time.
 */
package com.belvelix.ipl_csk.Team;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvelix.ipl_csk.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Details extends Activity{
	private AdView adView;
	
	 public void onCreate(Bundle savedInstanceState) 
	  {
	        super.onCreate(savedInstanceState);
	        // The no-title feature must be requested before setContentView, because window
	        // features cannot be changed once content has been added.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.managerl);
	        RelativeLayout lay  = (RelativeLayout)findViewById(R.id.help_ad);
	        // The banner is built in code and added to the help_ad layout from the inflated
	        // content, so that layout must contain a RelativeLayout with that id.
	        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	        lay.addView(adView);
	        AdRequest re = new AdRequest();
	        adView.loadAd(re);
	        ImageView img;
	        TextView positionView,aboutView,nameView;
	        img = (ImageView)findViewById(R.id.icon);
	        positionView = (TextView) findViewById(R.id.position);
	        aboutView = (TextView) findViewById(R.id.about);
	        nameView = (TextView) findViewById(R.id.nameM);
	      
	        Bundle b=getIntent().getExtras();   //get the extras from the current intent.
	        String name=b.getString("icon");   //drawable name of the icon
	        // getIdentifier looks the drawable up by name in this package and returns 0 when no
	        // drawable has that name.
	        int id = getApplicationContext().getResources().getIdentifier(name , "drawable", getApplicationContext().getPackageName());
	        Bitmap mIcon1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), id);
	        img.setImageBitmap(mIcon1);
	        // All three texts are shown as given; for players the caller has already merged the
	        // batting, bowling and about lines into "about".
	        nameView.setText(b.getString("name"));
	        positionView.setText(b.getString("position"));
	        aboutView.setText(b.getString("about"));
	 }

	@Override
	protected void onDestroy() {
		// Releases the ad banner, which would otherwise keep this activity alive.
		adView.destroy();
		super.onDestroy();
	}
}
