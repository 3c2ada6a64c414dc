/*
 * Downloads one RSS feed in the background and parses it with SAX through RssHandler, leaving the
 * result in rssFeed for callers that poll getFeed. A progress dialog is shown while loading unless
 * the URL matches the score feed URL, and a toast appears afterwards when no feed was obtained.
 * The readnews field set to 2 marks a failed read, which ends the background loop and tells
 * pollers to stop waiting.
 */
package com.belvelix.ipl_csk.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.belvelix.ipl_csk.R;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ReadNews extends AsyncTask<String, Void, String> {
	/**
	 * Stays 0 while loading and becomes 2 after any exception in readFeed; RssActivityMain checks
	 * it to stop polling.
	 */
	public int readnews=0;
	private Context mContext;
	public RssFeed rssFeed = null;
	private ProgressDialog dialog;
	String urlString;
	boolean dialogview=true;
	public ReadNews(Context cxt, String url) {
		mContext = cxt;
		urlString = url;
		if(urlString=="http://newsblog.example/feed/")
			dialogview=false;
	}

	@Override
	protected void onPreExecute() {
		if (dialogview)
			dialog = ProgressDialog.show(mContext, mContext.getString(R.string.update),
					mContext.getString(R.string.progressPleaseWaitDot), true);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Each pass either stores a feed or sets readnews to 2, so the loop normally runs once; it
		// repeats only if the handler returns a null feed without an exception.
		while (rssFeed == null && readnews!=2)
			readFeed();
		return null;
	}

	private void readFeed() {
		try {
			// main URL source
			URL url = new URL(urlString);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			try {
				// Entity references in the feed are not fetched from outside sources; a parser
				// without these features is used as it is.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			RssHandler handler = new RssHandler();
			xmlReader.setContentHandler(handler);
			InputSource is = new InputSource(url.openStream());
			xmlReader.parse(is);
			rssFeed = handler.getRssFeed();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.rssFeed = null;
			readnews=2;
		}
	}

	public RssFeed getFeed() {
		return this.rssFeed;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// The dialog exists only when dialogview is true, so it is cancelled under the same
			// test.
			if (dialogview)
				dialog.cancel();
			if (rssFeed == null) {
				Toast toast = Toast.makeText(mContext, R.string.toastNews, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
		}
	}
}
