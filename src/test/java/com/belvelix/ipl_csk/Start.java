package com.belvelix.ipl_csk;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabWidget;

import org.junit.Test;

import java.io.File;

import feedhost.FeedHost;

/**
 * Starts the app in its host: the feed host stand-in serves stubs/feeds, Robolectric launches the
 * manifest's launcher activity, and what the home screen shows is printed.
 * Run with: mvn -B test -Dtest=Start
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		FeedHost feeds = new FeedHost(new File("stubs/feeds"), Integer.getInteger("http.proxyPort"));
		try {
			MainActivity home = launch();
			Activity news = home.getLocalActivityManager().getCurrentActivity();
			awaitFeed(news, 1);

			System.out.println("== " + home.getString(R.string.app_name) + " ==");
			System.out.println("Ticker:" + texts(home.findViewById(R.id.recentResult)));
			TabWidget tabs = home.getTabHost().getTabWidget();
			System.out.println("Tabs: " + texts(tabs) + ", showing " + home.getTabHost().getCurrentTabTag());
			ListView list = (ListView) news.findViewById(R.id.itemList);
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));
		} finally {
			feeds.stop();
		}
	}
}
