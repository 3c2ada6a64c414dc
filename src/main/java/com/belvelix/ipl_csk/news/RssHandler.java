package com.belvelix.ipl_csk.news;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds an RssFeed from the item elements of an RSS document. The parser is not
 * namespace-aware, so content:encoded arrives under that qualified name.
 */
public class RssHandler extends DefaultHandler {

	private RssFeed rssFeed = new RssFeed();
	private RssItem item;
	private StringBuilder text = new StringBuilder();

	public RssFeed getRssFeed() {
		return rssFeed;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("item"))
			item = new RssItem();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null)
			return;
		String value = text.toString().trim();
		if (qName.equals("item")) {
			rssFeed.addItem(item);
			item = null;
		} else if (qName.equals("title"))
			item.title = value;
		else if (qName.equals("link"))
			item.link = value;
		else if (qName.equals("description"))
			item.description = value;
		else if (qName.equals("pubDate"))
			item.pubDate = value;
		else if (qName.equals("content:encoded"))
			item.content = value;
	}
}
