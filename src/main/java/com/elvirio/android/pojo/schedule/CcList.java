/*
 * Serializable holder pairing a name with a list of CcValue entries, filled either through the
 * two-argument constructor or through the setters after the no-argument one.
 */
package com.elvirio.android.pojo.schedule;

import java.io.Serializable;
import java.util.List;

public class CcList implements Serializable {

	private String ccname;
	private List<CcValue> ccValueLists;


	public CcList() {
	}

	public CcList(String ccname,List<CcValue> ccValueLists) {
		this.ccname = ccname;
		this.ccValueLists = ccValueLists;
	}

	public String getCcname() {
		return ccname;
	}

	public void setCcname(String ccname) {
		this.ccname = ccname;
	}

	public List<CcValue> getCcValueLists() {
		return ccValueLists;
	}

	public void setCcValueLists(List<CcValue> ccValueLists) {
		this.ccValueLists = ccValueLists;
	}

	/**
	 * The string form is the name alone, so it is null while the name is unset.
	 */
	@Override
	public String toString() {
		return ccname;
	}
}
