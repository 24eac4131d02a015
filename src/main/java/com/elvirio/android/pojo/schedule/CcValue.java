/*
 * Serializable holder pairing a name with a list of MdValue entries; both fields stay null after
 * the no-argument constructor until the setters fill them.
 */
package com.elvirio.android.pojo.schedule;

import java.io.Serializable;
import java.util.List;

public class CcValue implements Serializable {
	private String mdname;
	private List<MdValue> maValueLists;

	public CcValue() {
	}

	public CcValue(String mdname, List<MdValue> maValueLists) {
		this.mdname = mdname;
		this.maValueLists = maValueLists;
	}

	public String getMdname() {
		return mdname;
	}

	public void setMdname(String mdname) {
		this.mdname = mdname;
	}

	public List<MdValue> getMaValueLists() {
		return maValueLists;
	}

	public void setMaValueLists(List<MdValue> maValueLists) {
		this.maValueLists = maValueLists;
	}

	/**
	 * The string form is just the name field; nothing from the list appears in it.
	 */
	@Override
	public String toString() {
		return mdname;
	}
}
