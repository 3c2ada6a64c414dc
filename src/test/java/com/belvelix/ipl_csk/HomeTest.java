/*
 * Tests of the launcher screen against the stored schedule. They check the recent-results ticker,
 * the five tabs with white titles opening on news, the fallback text when every result is 'v', and
 * the alarm button starting Reminders.
 */
package com.belvelix.ipl_csk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TabHost;
import android.widget.TextView;


import com.belvelix.ipl_csk.news.RssActivityMain;
import com.belvelix.ipl_csk.reminders.Reminders;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void homeShowsNewestResultsAndFiveTabsWithNewsFirst() throws Exception {
		MainActivity home = launch();

		String ticker = ((TextView) home.findViewById(R.id.recentResult)).getText().toString();
		// Each ticker entry reads "team  result  team" and entries are separated by "  :::  ".
		// Only the start is checked, so later entries may follow.
		assertTrue(ticker, ticker.startsWith(" Chennai Super Kings  MI won by 9 runs  Mumbai Indians  :::  "
				+ "Royal Challengers Bangalore  RCB won by 2 runs  Mumbai Indians  :::  "));
		TabHost tabs = home.getTabHost();
		assertEquals(5, tabs.getTabWidget().getChildCount());
		for (int i = 0; i < 5; i++) {
			// Each tab indicator is expected to hold a TextView with the platform title id.
			TextView title = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			assertEquals(Color.WHITE, title.getCurrentTextColor());
		}
		assertEquals("news", tabs.getCurrentTabTag());
		// getCurrentActivity goes through LocalActivityManagerShadow, which returns the activity
		// started under the current tab id.
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof RssActivityMain);
	}

	@Test
	public void homeSaysMatchesYetToStartWithoutResults() throws Exception {
		// Setting every result to 'v' before launch leaves the ticker nothing to show, so it falls
		// back to the text checked below.
		openDao().getWritableDatabase().execSQL("UPDATE schedule SET result = 'v'");

		MainActivity home = launch();

		assertEquals("Matches Yet To Start !!!", ((TextView) home.findViewById(R.id.recentResult)).getText().toString());
	}

	@Test
	public void alarmButtonOpensReminders() throws Exception {
		MainActivity home = launch();

		home.findViewById(R.id.imageButton1).performClick();

		Intent next = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(Reminders.class.getName(), next.getComponent().getClassName());
	}
}
