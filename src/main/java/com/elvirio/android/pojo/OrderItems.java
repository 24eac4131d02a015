package com.elvirio.android.pojo;

/**
 * One goods line of an order: name, amount and count. Amount and count are primitive ints, so
 * they read as 0 until set.
 */
public class OrderItems {
	// 名字
	private String itemName;
	// 金额
	private int itemsAmt;
	// 数量
	private int itemsCount;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Whole numbers only; an int cannot hold a fractional amount.
	 */
	public int getItemsAmt() {
		return itemsAmt;
	}

	public void setItemsAmt(int itemsAmt) {
		this.itemsAmt = itemsAmt;
	}

	/**
	 * Reads 0 both when unset and when the count really is zero.
	 */
	public int getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(int itemsCount) {
		this.itemsCount = itemsCount;
	}
}
