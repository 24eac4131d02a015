package com.elvirio.android.pojo;

import java.util.List;

/**
 * One page of monitored orders, read by Gson. Each order is a row of string cells read by fixed
 * index (1 order id, ...). totalPage is a primitive int, so a missing key reads as 0.
 */
public class MonitorOrder {

	/**
	 * A missing key gives 0, so paging on totalPage then sees no pages at all.
	 */
	private int totalPage;

	private List<List<String>> lstOrderInfos;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Null when the key is absent.
	 */
	public List<List<String>> getLstOrderInfos() {
		return lstOrderInfos;
	}

	public void setLstOrderInfos(List<List<String>> lstOrderInfos) {
		this.lstOrderInfos = lstOrderInfos;
	}
}
