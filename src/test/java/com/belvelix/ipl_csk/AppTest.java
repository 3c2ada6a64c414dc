package com.belvelix.ipl_csk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvelix.ipl_csk.data.DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import feedhost.FeedHost;

/**
 * Shared set-up of the tests: a fresh DAO for each test, the feed host stand-in on the proxy port
 * that the build sets, and helpers to wait for a screen's feed and read the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Rule
	public TemporaryFolder feeds = new TemporaryFolder();
	private FeedHost feedHost;

	@Before
	public void freshDatabase() {
		ReflectionHelpers.setStaticField(DAO.class, "mInstance", null);
	}

	@After
	public void stopFeedHost() {
		if (feedHost != null)
			feedHost.stop();
	}

	/** Starts the manifest's launcher activity as the app's start does. */
	protected static MainActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (MainActivity) Robolectric.buildActivity(target(launcher), launcher).setup().get();
	}

	/** The activity class that an intent names. */
	protected static Class<? extends Activity> target(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	protected DAO openDao() {
		return DAO.getInstance(RuntimeEnvironment.getApplication()).open();
	}

	/** Serves the RSS document with these items, each {title, link, pubDate, description, content}, at url. */
	protected void serveFeed(String url, String[]... items) throws Exception {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\"?>\n<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Feed</title><link>http://feed.example/</link>\n");
		for (String[] item : items)
			rss.append("<item><title>").append(item[0]).append("</title><link>").append(item[1])
					.append("</link><pubDate>").append(item[2]).append("</pubDate><description>").append(item[3])
					.append("</description><content:encoded><![CDATA[").append(item[4]).append("]]></content:encoded></item>\n");
		rss.append("</channel></rss>\n");
		File file = FeedHost.fileFor(feeds.getRoot(), java.net.URI.create(url));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), rss.toString().getBytes(StandardCharsets.UTF_8));
		if (feedHost == null)
			feedHost = new FeedHost(feeds.getRoot(), Integer.getInteger("http.proxyPort"));
	}

	/** Waits until the screen's feed reader has finished, then runs the screen's polls. */
	protected static void awaitFeed(Activity activity, int seconds) throws Exception {
		AsyncTask<?, ?, ?> reader = ReflectionHelpers.getField(activity, "reader");
		reader.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The texts of all TextViews under view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}
}
