package com.elvirio.android.pojo;

import java.util.ArrayList;

/**
 * Body of an equipment request. It is turned into JSON with Gson and sent as the form field
 * "param", so the field names are the JSON keys the server reads. Gson leaves out fields that are
 * still null, e.g. goods when nothing was entered.
 */
public class MaterialPostBean {
	/**
	 * Field names must match the server's JSON keys, so renaming a field changes the request body.
	 */
	private String driverIMEI;
	private String wareHouseId;
	/**
	 * "1" apply (borrow), "0" buy.
	 */
	private String requestType;
	/**
	 * Dates are sent exactly as the caller formats them. Nothing here checks their format or that
	 * backDate is after startDate.
	 */
	private String startDate;
	private String backDate;
	private String remark;
	private String stage;
	private ArrayList<GoodsBean> goods;

	public void setDriverIMEI(String driverIMEI) {
		this.driverIMEI = driverIMEI;
	}

	public void setWareHouseId(String wareHouseId) {
		this.wareHouseId = wareHouseId;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setGoods(ArrayList<GoodsBean> goods) {
		// Changes made to the list after this call still appear in JSON built later.
		this.goods = goods;
	}

	/**
	 * One requested material and its quantity. equals is not overridden, so list contains()
	 * compares object identity.
	 */
	public static class GoodsBean {
		/**
		 * Both values are text in the JSON, so a quantity goes out as "2", not 2.
		 */
		private String materialInfoTid;
		private String num;

		public void setMaterialInfoTid(String materialInfoTid) {
			this.materialInfoTid = materialInfoTid;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
}
