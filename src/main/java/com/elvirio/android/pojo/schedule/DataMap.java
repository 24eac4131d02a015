/*
 * Serializable holder of one name and a list of CcList entries, each of which carries its own
 * CcValue list.
 */
package com.elvirio.android.pojo.schedule;

import java.io.Serializable;
import java.util.List;

public class DataMap implements Serializable {

	private String ppname;
	private List<CcList> ccLists;

	public DataMap() {
	}

	public DataMap(String ppname, List<CcList> ccLists) {
		this.ppname = ppname;
		this.ccLists = ccLists;
	}

	public String getPpname() {
		return ppname;
	}

	public void setPpname(String ppname) {
		this.ppname = ppname;
	}

	public List<CcList> getCcLists() {
		return ccLists;
	}

	public void setCcLists(List<CcList> ccLists) {
		this.ccLists = ccLists;
	}

	/**
	 * The string form is the name alone.
	 */
	@Override
	public String toString() {
		return ppname;
	}
}
