package com.belvelix.ipl_csk.news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of an RSS feed in document order.
 */
public class RssFeed {

	private ArrayList<RssItem> itemList = new ArrayList<RssItem>();

	void addItem(RssItem item) {
		itemList.add(item);
	}

	public ArrayList<RssItem> getItemList() {
		return itemList;
	}

	public RssItem getItem(int location) {
		return itemList.get(location);
	}

	/**
	 * One map per item with its "title" and "pubDate", for a SimpleAdapter.
	 */
	public List<Map<String, Object>> getAllItemsForListView() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (RssItem item : itemList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", item.getTitle());
			map.put("pubDate", item.getPubDate());
			data.add(map);
		}
		return data;
	}
}
