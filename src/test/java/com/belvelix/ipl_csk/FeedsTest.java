/*
 * Robolectric tests of the news, score, fixture and points screens. Each test serves an RSS
 * document through serveFeed, or serves none so the read fails. It starts a screen, waits for its
 * reader task and polls with awaitFeed, then checks the listed rows, database rows, toasts and
 * started intents. Tests with no served feed check what the screens show from stored data. Two
 * tests replace the AsyncTask executor to control when, or whether, the reader runs at all.
 */
package com.belvelix.ipl_csk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelix.ipl_csk.Points.PointsTable;
import com.belvelix.ipl_csk.Schedule.FixtureActivity;
import com.belvelix.ipl_csk.news.RssActivityMain;
import com.belvelix.ipl_csk.news.ShowDescriptionActivity;
import com.belvelix.ipl_csk.reminders.Schedule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedsTest extends AppTest {

	/**
	 * These are the URLs the screens are expected to request. serveFeed writes each document to
	 * the file FeedHost.fileFor maps the URL to.
	 */
	static final String NEWS = "http://www.espncricinfo.com/rss/content/story/feeds/586733.xml?type_id=7";
	static final String SCORE = "http://newsblog.example/feed/";
	static final String FIXTURE = "http://news-feed.example/feed/";
	static final String POINTS = "http://pointsfeed.example/feed/";
	/**
	 * A filler item, in the {title, link, pubDate, description, content} order serveFeed takes,
	 * placed before or after the item a test checks.
	 */
	static final String[] OTHER = { "Preview", "http://feed.example/other/", "Mon, 01 Apr 2013", "d", "<p></p>" };

	/**
	 * setup() runs create, start and resume. The "clubname" extra is added only when a name is
	 * given.
	 */
	private static <T extends Activity> T start(Class<T> cls, String clubname) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (clubname != null)
			intent.putExtra("clubname", clubname);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static List<String> row(ListView list, int position) {
		// Renders the adapter's view for one position and returns its TextView texts in layout
		// order.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** The points table's list, which lives in the view the pager shows. */
	private static ListView pointsList(PointsTable points) {
		// The list is looked up in the view held in the screen's "inflat" field rather than in the
		// activity's own content.
		return (ListView) ((View) ReflectionHelpers.getField(points, "inflat")).findViewById(R.id.listGroupA);
	}

	/**
	 * Returns the first column of the first row. If the query returns no rows, getString fails
	 * instead of returning null.
	 */
	private String scalar(String sql) {
		Cursor c = openDao().getdb().rawQuery(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	@Test
	public void newsTabListsTitlesAndDatesAndOpensAnItem() throws Exception {
		serveFeed(NEWS, new String[] { "Kings win opener", "http://news.example/1", "Wed, 03 Apr 2013", "A close game.", "" },
				new String[] { "Squad named", "http://news.example/2", "Tue, 02 Apr 2013", "Fifteen players.", "" });
		MainActivity home = launch();
		// The tab's activity comes from LocalActivityManagerShadow, which built it when the home
		// screen started the "news" tab.
		Activity news = home.getLocalActivityManager().getActivity("news");
		awaitFeed(news, 1);

		ListView list = (ListView) news.findViewById(R.id.itemList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Kings win opener", "Wed, 03 Apr 2013"), row(list, 0));
		assertEquals(Arrays.asList("Squad named", "Tue, 02 Apr 2013"), row(list, 1));

		// Position 1 is the second item. The intent it starts is then run to check the detail
		// screen.
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(news).getNextStartedActivity();
		assertEquals(ShowDescriptionActivity.class.getName(), opened.getComponent().getClassName());
		Activity item = Robolectric.buildActivity(ShowDescriptionActivity.class, opened).setup().get();
		String content = ((TextView) item.findViewById(R.id.content)).getText().toString();
		// The content starts with title, date and description separated by blank lines; startsWith
		// allows anything after them.
		assertTrue(content, content.startsWith("Squad named\n\nTue, 02 Apr 2013\n\nFifteen players."));
		assertEquals("http://news.example/2", ((TextView) item.findViewById(R.id.link)).getText().toString());
	}

	@Test
	public void slowNewsFeedIsListedWhenItArrives() throws Exception {
		serveFeed(NEWS, OTHER);
		List<Runnable> reading = new ArrayList<Runnable>();
		// The reader's runnable is collected rather than run, so the 10 seconds of polling pass
		// with no feed loaded.
		ShadowPausedAsyncTask.overrideExecutor(reading::add);
		Activity news = start(RssActivityMain.class, "kkr");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		// Running the held runnable on its own thread stands for a slow read; the one item must
		// still be listed once it completes.
		new Thread(reading.get(0)).start();
		awaitFeed(news, 1);
		assertEquals(1, ((ListView) news.findViewById(R.id.itemList)).getAdapter().getCount());
	}

	@Test
	public void newsItemWithoutAnItemSaysNoNews() {
		Activity item = start(ShowDescriptionActivity.class, null);

		assertEquals("No NEWS Available", ((TextView) item.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void unreadableNewsFeedToastsTheNewsMessage() throws Exception {
		// No feed is served, so the read fails. After 5 seconds of polling, the screen shows the
		// toastNews toast and sets no adapter.
		Activity news = start(RssActivityMain.class, "kkr");
		awaitFeed(news, 5);

		assertEquals(news.getString(R.string.toastNews), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) news.findViewById(R.id.itemList)).getAdapter());
	}

	@Test
	public void scoreFeedStoresItsRowsAndReturnsHome() throws Exception {
		// The content holds records ended by ';' with comma-separated fields. The first field is
		// the clubid and the rest fill the columns in order. For example, "1,3,5,2,1,2,9,8,1,7"
		// gives club 1 Position 3, Played 5, Won 2, Draw 1, Loss 2, GF 9, GA 8, GD 1, PTS 7.
		serveFeed(SCORE, OTHER, new String[] { "Scores", "http://newsblog.example/2012/11/13/bpl/", "", "",
				"<p>1,3,5,2,1,2,9,8,1,7;2,1,5,4,0,1,12,5,7,12;</p>" });
		Activity score = start(RssActivityMain.class, null);
		awaitFeed(score, 1);

		assertEquals("3|5|2|1|2|9|8|1|7", scalar("SELECT Position||'|'||Played||'|'||Won||'|'||Draw||'|'||Loss||'|'||GF||'|'||GA||'|'||GD||'|'||PTS FROM score WHERE clubid = 1"));
		assertEquals("12", scalar("SELECT PTS FROM score WHERE clubid = 2"));
		// After storing the rows, the score screen finishes and starts MainActivity.
		assertTrue(score.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the fixture screen on a feed whose item 1, under link, gives match 4 a result. */
	private Activity fixtureWithResultAt(String link) throws Exception {
		// The record "4,DD won by 5 runs" pairs matchid 4 with the result text stored for it.
		serveFeed(FIXTURE, OTHER, new String[] { "Results", link, "", "", "<p>4,DD won by 5 runs;</p>" });
		Activity fixture = start(FixtureActivity.class, "score");
		awaitFeed(fixture, 1);
		return fixture;
	}

	@Test
	public void fixtureFeedUpdatesResultsAndListsUpcomingDates() throws Exception {
		// This link is the one whose result is stored. The list then has 2 dates, against 3 in the
		// next test, where the result is not stored.
		Activity fixture = fixtureWithResultAt("http://news-feed.example/2013/03/14/iplkkr/");

		assertEquals("DD won by 5 runs", scalar("SELECT result FROM schedule WHERE matchid = 4"));
		ListView dates = (ListView) fixture.findViewById(R.id.lvplayer);
		assertEquals(2, dates.getAdapter().getCount());
		assertEquals(Arrays.asList(" 8th April 2013"), row(dates, 0));
		assertEquals(Arrays.asList(" 10th April 2013"), row(dates, 1));

		dates.performItemClick(null, 0, 0);
		Intent day = shadowOf(fixture).getNextStartedActivity();
		assertEquals(Schedule.class.getName(), day.getComponent().getClassName());
		// The row shows " 8th April 2013" with a leading space, while the intent carries the full
		// date with its weekday.
		assertEquals("Monday, 8th April 2013", day.getStringExtra("date"));
	}

	@Test
	public void fixtureKeepsStoredResultsWhenTheItemLinkDiffers() throws Exception {
		Activity fixture = fixtureWithResultAt("http://news-feed.example/elsewhere/");

		// The stored value "v" survives because the item's link is not the expected one.
		assertEquals("v", scalar("SELECT result FROM schedule WHERE matchid = 4"));
		assertEquals(3, ((ListView) fixture.findViewById(R.id.lvplayer)).getAdapter().getCount());
	}

	@Test
	public void unreadableFixtureFeedStillListsStoredDates() throws Exception {
		Activity fixture = start(FixtureActivity.class, "score");
		awaitFeed(fixture, 5);

		ListView dates = (ListView) fixture.findViewById(R.id.lvplayer);
		// With no feed read, the list still builds from stored rows, starting at 6 April.
		assertEquals(Arrays.asList(" 6th April 2013"), row(dates, 0));
	}

	@Test
	public void fixtureLeftWhileLoadingStopsPolling() {
		// The executor drops every task, so the reader never runs and the screen keeps polling for
		// it.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<FixtureActivity> fixture = Robolectric.buildActivity(FixtureActivity.class).setup();
		fixture.get().finish();
		// After finish and destroy, 10 seconds of idling must not fill the list, so polling has to
		// stop once the screen is gone.
		fixture.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertNull(((ListView) fixture.get().findViewById(R.id.lvplayer)).getAdapter());
	}

	@Test
	public void pointsFeedUpdatesThe2013Table() throws Exception {
		// Each record's first field selects the team named in the row: 4 is shown as Chennai Super
		// Kings and 1 as Kolkata Knight Riders. The last six fields appear unchanged, and the
		// second field is not shown.
		serveFeed(POINTS, new String[] { "Table", "http://pointsfeed.example/2013/03/14/iplkkrtable/", "", "",
				"<p>4,1,2,2,0,0,+1.200,4;1,2,2,1,1,0,+0.300,2;</p>" }, OTHER);
		PointsTable points = start(PointsTable.class, "score");
		awaitFeed(points, 1);

		assertEquals("2013", ((TextView) points.findViewById(R.id.textView1)).getText().toString());
		ListView table = pointsList(points);
		// The table lists 9 teams; the two rows checked below come from the feed.
		assertEquals(9, table.getAdapter().getCount());
		assertEquals(Arrays.asList("Chennai Super Kings", "2", "2", "0", "0", "+1.200", "4"), row(table, 0));
		assertEquals(Arrays.asList("Kolkata Knight Riders", "2", "1", "1", "0", "+0.300", "2"), row(table, 1));
	}

	@Test
	public void unreadablePointsFeedStillShowsTheStoredTable() throws Exception {
		PointsTable points = start(PointsTable.class, "score");
		// With no feed served, 7 seconds of polling still leave the stored table, whose first row
		// differs from the one the feed gives.
		awaitFeed(points, 7);

		ListView table = pointsList(points);
		assertEquals(Arrays.asList("Kolkata Knight Riders", "1", "1", "0", "0", "+0.981", "2"), row(table, 0));
	}
}
