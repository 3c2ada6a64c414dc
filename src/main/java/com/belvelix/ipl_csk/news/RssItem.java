package com.belvelix.ipl_csk.news;

/**
 * One item of an RSS feed; content holds the item's content:encoded text.
 */
public class RssItem {

	String title;
	String link;
	String description;
	String pubDate;
	String content;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getContent() {
		return content;
	}
}
