/*
 * Shows a news feed as a list or, for the club name "score", copies score data from a feed item
 * into the DAO and returns to MainActivity. onCreate picks the feed URL from the "clubname" extra,
 * starts ReadNews and runs a first ForeGround check at once. ForeGround then polls the reader's
 * feed through serviceHandler once a second until it arrives and calls showListView. For the score
 * feed, polling gives up after five empty checks and opens MainActivity. Tapping a list row sends
 * that item's fields to ShowDescriptionActivity.
 */
package com.belvelix.ipl_csk.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvelix.ipl_csk.MainActivity;
import com.belvelix.ipl_csk.R;
import com.belvelix.ipl_csk.data.DAO;

import java.util.ArrayList;

public class RssActivityMain extends Activity implements AdapterView.OnItemClickListener {
	public final String tag = "RSSReader";

	public RssFeed rssFeedData = null;
	String clubName;
	private ReadNews reader;
	/**
	 * Counts empty checks; the score feed gives up once it passes 4.
	 */
	int retry = 0;
	// new timer
	private Handler serviceHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String rssURL = null;
		try {
			// A missing extras bundle throws here and is caught, so the name falls back to "score"
			// just as a missing key does.
			clubName = getIntent().getExtras().getString("clubname");
			if (clubName == null)
				clubName = "score";
		} catch (Exception e) {
			clubName = "score";
			e.printStackTrace();
		}
		// Any other club name leaves rssURL null, so the reader fails to build its URL and sets
		// readnews to 2.
		if(clubName.equalsIgnoreCase("kkr"))
		{
			rssURL = "http://www.espncricinfo.com/rss/content/story/feeds/586733.xml?type_id=7";
		}
		else if (clubName.equalsIgnoreCase("score")) 
		{
			rssURL = "http://newsblog.example/feed/";
		}
		retry = 0;
		setContentView(R.layout.mainnews);
		reader = new ReadNews(this, rssURL);
		reader.execute("1");
		// The first check runs directly on the main thread; later checks are posted through
		// serviceHandler.
		ForeGround top = new ForeGround();
		try {
			top.run();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Checks still pending would otherwise run on the finished activity.
		serviceHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	

	/**
	 * Shows the feed items in the ListView, or for the score feed stores the
	 * scores and returns to MainActivity
	 */
	private void showListView() {
		// Find the list view
		ListView listView = (ListView) findViewById(R.id.itemList);

		if (rssFeedData == null)
			setTitle("\u00b7\u00c3\u00ce\u00caRSS\u00ce\u00de\u00d0\u00a7");
		else {
			if (clubName.equalsIgnoreCase("score")) {
				ArrayList<RssItem> rssItems = rssFeedData.getItemList();
				// The score data is taken from the second feed item only when its link is the
				// expected post; otherwise nothing is shown.
				RssItem rssItemData = rssItems.get(1);
				if (rssItemData.getLink().equalsIgnoreCase("http://newsblog.example/2012/11/13/bpl/")) {
				DAO mDAO=DAO.getInstance(this.getApplicationContext());
					mDAO.open();
					// Three leading and four trailing characters are cut off, and the rest is read
					// as records ending in ';', each holding ten comma-separated fields; for
					// example "a,b,c,d,e,f,g,h,i,j;k,…,t;" gives two updateScoreCard calls. A
					// record without a closing ';' makes substring throw, which ForeGround.run
					// catches by returning to MainActivity.
					String dataplusteam = rssItemData.getContent().substring(3,
							rssItemData.getContent().length() - 4);
					while (dataplusteam.length() > 0) {
						String data = dataplusteam.substring(0, dataplusteam.indexOf(";"));
						dataplusteam = dataplusteam.substring(dataplusteam.indexOf(";") + 1, dataplusteam.length());
						String[] val = data.split(",");
						mDAO.updateScoreCard(val[0], val[1], val[2], val[3], val[4], val[5], val[6], val[7], val[8],
								val[9]);
					}
					mDAO.close();
					// Finishing first keeps this screen off the back stack once MainActivity
					// opens.
					finish();
					Bundle bundle = new Bundle();
					// Start the MainActivity
					Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
					myIntent.putExtras(bundle);
					startActivityForResult(myIntent, 0);
					return;
				}
			} else {
				// Each row maps the "title" and "pubDate" keys of the feed items to the two text
				// views of the layout.
				SimpleAdapter adapter = new SimpleAdapter(this, rssFeedData.getAllItemsForListView(),
						R.layout.simple_list_item_2, new String[] { "title", "pubDate" }, new int[] {
								android.R.id.text1, android.R.id.text2 });

				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setSelection(0);
				listView.setCacheColorHint(Color.TRANSPARENT);
			}
		}

	}

	/*
	 * Opens the selected news item in ShowDescriptionActivity
	 */
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		Intent nextIntent = new Intent(this, ShowDescriptionActivity.class);
		Bundle extras = new Bundle();
		// The list position indexes the feed directly, so rows keep the feed's order; the bundle
		// key is the one ShowDescriptionActivity reads.
		extras.putString("title", rssFeedData.getItem(position).getTitle());
		extras.putString("description", rssFeedData.getItem(position).getDescription());
		extras.putString("link", rssFeedData.getItem(position).getLink());
		extras.putString("pubDate", rssFeedData.getItem(position).getPubDate());
		nextIntent.putExtra("android.intent.extra.rssItem", extras);
		startActivityForResult(nextIntent, 0);

	}

	class ForeGround implements Runnable {
		// 1 second
		int sleep = 1000;

		@Override
		public void run() {
			// schedule another check after 1 second

			try {
				rssFeedData = reader.getFeed();
				if (rssFeedData == null) {
					if (clubName.equalsIgnoreCase("score")) {
						retry++;
						// Trace: the checks run with retry 1 to 5; at 5 the check just posted is
						// removed and MainActivity opens, about four seconds after the first.
						serviceHandler.postDelayed(this, sleep);
						if (retry > 4) {
							serviceHandler.removeCallbacks(this);
								finish();
								Bundle bundle = new Bundle();
								// Start the MainActivity
								Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
								myIntent.putExtras(bundle);
								startActivityForResult(myIntent, 0);
							
						}
					} else {
						retry++;
						// Other feeds are polled until they arrive; polling stops when the reader
						// fails, and the screen stays as it is.
						if (reader.readnews == 2) {
							serviceHandler.removeCallbacks(this);
						} else
							serviceHandler.postDelayed(this, sleep);

					}
				} else {
					// A feed has arrived, so no further check is posted and showListView runs
					// once.
					if (reader.readnews == 2) {
						serviceHandler.removeCallbacks(this);
					} else if (rssFeedData != null)
						showListView();
				}
			} catch (Exception ep) {
				// Any error during a check, including those from showListView, sends the score
				// view back to MainActivity; other feeds stay on this screen.
				if (clubName.equalsIgnoreCase("score")) {
					finish();
					Bundle bundle = new Bundle();
					// Start the MainActivity
					Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
					myIntent.putExtras(bundle);
					startActivityForResult(myIntent, 0);
				}

			}

		}
	}

}
