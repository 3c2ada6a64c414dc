package com.belvelix.ipl_csk.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvelix.ipl_csk.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * This activity shows the description of a particular RssItem when a user makes
 * a selection.
 */
public class ShowDescriptionActivity extends Activity {

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showdescription);
		// The ad banner is added to the help_ad container in the showdescription layout.
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.help_ad);
		// **************--AdMob--***************
		
		adView= new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		
		
		AdRequest re=new AdRequest();
		adView.loadAd(re);
		// ************--End AdMob--**************
		String myTitle = "";
		Bundle myIntentInfo = null;

		// Start by getting the Intent passed to this Activity
		Intent startingIntent = getIntent();

		// If we have one, extract the rssItem from the intent
		if (startingIntent != null) {
			// This key and the "title", "pubDate", "description" and "link" entries must match
			// what RssActivityMain.onItemClick puts in the bundle.
			myIntentInfo = startingIntent.getBundleExtra("android.intent.extra.rssItem");
			// if the key was not present
			if (myIntentInfo == null) {
				// The intent exists, but it has no item bundle.
				myTitle = "No NEWS Available";
			} else
				myTitle = myIntentInfo.getString("title") + "\n\n" + myIntentInfo.getString("pubDate") + "\n\n"
						+ myIntentInfo.getString("description") + "\n\n" + "\n\n\n";
		} else {
			// If no intent was fed to this activity
			myTitle = "\u00b3\u00cc\u00d0\u00f2\u00b3\u00f6\u00b4\u00ed\u00a3\u00ac\u00b4\u00ab\u00ca\u00e4\u00ca\u00fd\u00be\u00dd\u00b3\u00f6\u00b4\u00ed";
		}
		TextView mTextView = (TextView) findViewById(R.id.content);
		TextView mTextLink = (TextView) findViewById(R.id.link);
		mTextView.setText(myTitle);
		mTextLink.setTextColor(Color.RED);
		// The link row stays empty unless an item bundle was received.
		if (myIntentInfo != null)
			mTextLink.setText(myIntentInfo.getString("link"));

	}

	@Override
	protected void onDestroy() {
		// Releases the ad banner, which would otherwise keep this activity alive.
		adView.destroy();
		super.onDestroy();
	}
}
