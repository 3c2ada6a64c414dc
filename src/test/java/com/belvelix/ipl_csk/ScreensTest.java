/*
 * Drives the app's screens under Robolectric and checks what they show against fixed match, squad
 * and points data. Tests build an activity and read list rows through the adapter's getView, so
 * rows count even when they are not laid out on screen. Taps are followed by starting the intent
 * that the tapped row queued. The time test changes the JVM default time zone and restores the
 * original in a finally block, so later tests still see the device zone.
 */
package com.belvelix.ipl_csk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvelix.ipl_csk.Points.PointsTable;
import com.belvelix.ipl_csk.Schedule.Result;
import com.belvelix.ipl_csk.Team.Details;
import com.belvelix.ipl_csk.Team.Players;
import com.belvelix.ipl_csk.Team.TeamMain;
import com.belvelix.ipl_csk.date.Time;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class ScreensTest extends AppTest {

	/**
	 * Builds the view for one row of the lvplayer list straight from its adapter; the activity
	 * must have a ListView with that id, or the cast and lookup fail.
	 */
	private static List<String> row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lvplayer);
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps the row and starts the activity that it opens. */
	private static Activity tap(Activity activity, int position) throws Exception {
		((ListView) activity.findViewById(R.id.lvplayer)).performItemClick(null, position, position);
		// performItemClick only queues the intent, and getNextStartedActivity takes it off the
		// shadow's queue, so each tap reads exactly the intent that this click started; it is null
		// if the click started nothing.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The same intent is passed to buildActivity, so the new screen gets the extras that the
		// tapped row set.
		return Robolectric.buildActivity(target(next), next).setup().get();
	}

	private static List<String> person(Activity details) {
		return Arrays.asList(((TextView) details.findViewById(R.id.nameM)).getText().toString(),
				((TextView) details.findViewById(R.id.position)).getText().toString(),
				((TextView) details.findViewById(R.id.about)).getText().toString());
	}

	private static int count(Activity activity) {
		return ((ListView) activity.findViewById(R.id.lvplayer)).getAdapter().getCount();
	}

	@Test
	public void resultsListPlayedMatchesNewestFirst() {
		Activity results = Robolectric.buildActivity(Result.class).setup().get();

		// Three played matches are expected, with the newest in row 0 and the oldest, against
		// Kolkata, in row 2.
		assertEquals(3, count(results));
		assertEquals(Arrays.asList("Chennai Super Kings", "Chepauk, Chennai", "MI won by 9 runs", "Saturday, 6th April 2013", "Mumbai Indians"),
				row(results, 0));
		assertEquals("Kolkata Knight Riders", row(results, 2).get(0));
	}

	@Test
	public void resultsSayYetToTakePlaceWithoutPlayedMatches() {
		// Every result is set to 'v', and the test expects the screen to treat that as no played
		// matches: a toast and an empty list.
		openDao().getWritableDatabase().execSQL("UPDATE schedule SET result = 'v'");

		Activity results = Robolectric.buildActivity(Result.class).setup().get();

		assertEquals("Matches Yet To Take Place !!!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(results));
	}

	@Test
	public void squadMenuOpensPlayersStaffAndOwnersAndTheirDetails() throws Exception {
		Activity team = Robolectric.buildActivity(TeamMain.class).setup().get();
		assertEquals(Arrays.asList("Chennai Super Kings"), row(team, 0));
		assertEquals(Arrays.asList("SUPPORT STAFF"), row(team, 1));
		assertEquals(Arrays.asList("OWNERS"), row(team, 2));

		Activity players = tap(team, 0);
		assertEquals(Players.class, players.getClass());
		assertEquals(4, count(players));
		Activity player = tap(players, 0);
		assertEquals(Details.class, player.getClass());
		assertEquals(Arrays.asList("MS Dhoni", "Captain, Wicket-keeper",
				"Batting : Right-hand bat\nBowling : Right-arm medium\nLeads the side and keeps wicket."), person(player));

		Activity staff = tap(team, 1);
		// Each staff row yields two texts: name and role joined by a newline, then an empty
		// string.
		assertEquals(Arrays.asList(Arrays.asList("Stephen Fleming\nHead Coach", ""), Arrays.asList("Andy Bichel\nBowling Coach", "")),
				Arrays.asList(row(staff, 0), row(staff, 1)));

		Activity owners = tap(team, 2);
		assertEquals(1, count(owners));
		assertEquals(Arrays.asList("N Srinivasan", "Owner", "Heads the company that owns the team."), person(tap(owners, 0)));
	}

	@Test
	public void seasonMenuShowsThatSeasonsTable() throws Exception {
		PointsTable points = Robolectric.buildActivity(PointsTable.class).setup().get();
		awaitFeed(points, 7);

		points.findViewById(R.id.icon).performClick();
		PopupWindow menu = shadowOf(points.getApplication()).getLatestPopupWindow();
		List<Button> seasons = new ArrayList<Button>();
		ViewGroup grid = (ViewGroup) menu.getContentView();
		// Each cell of the popup's grid is a group whose first child is a season button; index 1
		// is expected to be 2012.
		for (int i = 0; i < grid.getChildCount(); i++)
			seasons.add((Button) ((ViewGroup) grid.getChildAt(i)).getChildAt(0));
		assertEquals("2012 Points Table", seasons.get(1).getText().toString());
		seasons.get(1).performClick();

		assertEquals(false, menu.isShowing());
		assertEquals("2012 Points Table", ((TextView) points.findViewById(R.id.textView1)).getText().toString());
		// The table list is found in the view held by the private field inflat rather than through
		// the activity, so it is read by reflection.
		ListView table = (ListView) ((View) ReflectionHelpers.getField(points, "inflat")).findViewById(R.id.listGroupA);
		assertEquals(8, table.getAdapter().getCount());
		assertEquals(Arrays.asList("Delhi Daredevils", "16", "11", "5", "0", "+0.617", "22"),
				texts(table.getAdapter().getView(0, null, table)));
	}

	@Test
	public void timeHelpersParseAndConvertMatchTimes() {
		Time single = Time.parseTime("19:45", "2012-04-05");
		// A single time leaves hour2 and min2 empty, while day and month are taken from the
		// yyyy-MM-dd date.
		assertEquals(Arrays.asList("05", "04", "19", "45", "", ""), Arrays.asList(single.day, single.month, single.hour, single.min, single.hour2, single.min2));
		Time range = Time.parseTime("19:00 - 22:30", "2012-04-05");
		assertEquals(Arrays.asList("19", "00", "22", "30"), Arrays.asList(range.hour, range.min, range.hour2, range.min2));

		TimeZone device = TimeZone.getDefault();
		try {
			// With the device at GMT+05:30, 23:30 on 5 April becomes 04:00 on 6 April, a shift of
			// 4:30, and 19:00 on 31 March becomes 23:30 the same day; day and month come back
			// unpadded while hour and minute keep two digits.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
			Time late = Time.getLocalTime("23:30", "2012-04-05");
			assertEquals(Arrays.asList("6", "4", "04", "00"), Arrays.asList(late.day, late.month, late.hour, late.min));
			Time start = Time.getLocalTime("19:00 - 22:30", "2012-04-05");
			assertEquals(Arrays.asList("5", "23", "30"), Arrays.asList(start.day, start.hour, start.min));
			Time monthEnd = Time.getLocalTime("19:00", "2012-03-31");
			assertEquals(Arrays.asList("31", "3", "23", "30"), Arrays.asList(monthEnd.day, monthEnd.month, monthEnd.hour, monthEnd.min));
			assertEquals("+4:30", Time.convertTimeZone().split(" ")[0]);

			// Both cases match a shift measured from GMT+01:00: 05:30 minus 1:00 gives +4:30,
			// -03:30 minus 1:00 gives -4:30, and +01:00 itself gives 0:00.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
			assertEquals("-4:30", Time.convertTimeZone().split(" ")[0]);
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
			assertEquals("0:00", Time.convertTimeZone().split(" ")[0]);
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void recentTeamResultGivesThatTeamsNewestResults() {
		// Each result is spaced out and followed by "  :::  ", and the string starts with a space.
		assertEquals(" Chennai Super Kings  MI won by 9 runs  Mumbai Indians  :::  "
				+ "Royal Challengers Bangalore  RCB won by 2 runs  Mumbai Indians  :::  ",
				openDao().getRecentTeamResult("Mumbai Indians"));
		// A team with no results yields only a single space.
		assertEquals(" ", openDao().getRecentTeamResult("Pune Warriors"));
	}
}
