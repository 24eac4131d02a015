/*
 * Bean for a result string, a message and four tables. Each table is a list of rows, and each row
 * is a list of strings. The fields are public and also have getters and setters, so callers can
 * use either. toString prints all six fields.
 */
package com.elvirio.android.pojo;

import java.util.List;

public class Operate {  
	  
    public String result;  
    public String msg;  
    public List<List<String>> brandList;
    public List<List<String>> cityList; 
    public List<List<String>> customerCountList; 
    public List<List<String>> customerList; 

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<List<String>> getBrandList() {
		return brandList;
	}
	public void setBrandList(List<List<String>> brandList) {
		this.brandList = brandList;
	}
	public List<List<String>> getCityList() {
		return cityList;
	}
	public void setCityList(List<List<String>> cityList) {
		this.cityList = cityList;
	}

	public List<List<String>> getCustomerCountList() {
		return customerCountList;
	}

	public void setCustomerCountList(List<List<String>> customerCountList) {
		this.customerCountList = customerCountList;
	}

	public List<List<String>> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<List<String>> customerList) {
		this.customerList = customerList;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, so a table shows as nested brackets such as [[a,
		// b], [c]], and a null table prints as "null".
		return "Operate [result=" + result + ", msg=" + msg + ", brandList="
				+ brandList + ", cityList=" + cityList + ", customerCountList="
				+ customerCountList + ", customerList=" + customerList + "]";
	}

    
}
