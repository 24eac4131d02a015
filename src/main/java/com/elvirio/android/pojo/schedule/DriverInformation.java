/*
 * Mutable record of four strings with a full constructor and a setter per field; unlike the other
 * holders it does not implement Serializable, so Java serialization of an instance fails.
 */
package com.elvirio.android.pojo.schedule;

public class DriverInformation {

	private String qaph;
	private String qaid;
	private String qaname;
	private String qano;

	public DriverInformation() {
		super();
	}

	public DriverInformation(String qaph, String qaid, String qaname, String qano) {
		super();
		this.qaph = qaph;
		this.qaid = qaid;
		this.qaname = qaname;
		this.qano = qano;
	}

	public String getQaph() {
		return qaph;
	}

	public void setQaph(String qaph) {
		this.qaph = qaph;
	}

	public String getQaid() {
		return qaid;
	}

	public void setQaid(String qaid) {
		this.qaid = qaid;
	}

	public String getQaname() {
		return qaname;
	}

	public void setQaname(String qaname) {
		this.qaname = qaname;
	}

	public String getQano() {
		return qano;
	}

	public void setQano(String qano) {
		this.qano = qano;
	}

	/**
	 * Names all four fields; string concatenation prints null for any field that is unset.
	 */
	@Override
	public String toString() {
		return "DriverInformation [qaph=" + qaph + ", qaid=" + qaid + ", qaname=" + qaname + ", qano=" + qano + "]";
	}

}
