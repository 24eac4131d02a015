package com.elvirio.android.pojo.schedule;

import java.io.Serializable;

/**
 * Holds one qaid and qaname pair; toString returns only qaname, so a list or spinner displays that
 * name.
 */
public class MdValue implements Serializable {
	/**
	 * There are no setters, so both values are fixed once constructed.
	 */
	private String qaid;
	private String qaname;

	public MdValue(String qaid, String qaname) {
		this.qaid = qaid;
		this.qaname = qaname;
	}

	public String getQaid() {
		return qaid;
	}

	public String getQaname() {
		return qaname;
	}

	@Override
	public String toString() {
		// Returns null when constructed with a null qaname.
		return qaname;
	}
}
