package com.elvirio.android.pojo;

/**
 * One exam or questionnaire of the exam list, read by Gson from an entry of "data.resultList", so
 * the field names are the JSON keys. All values are shown as text.
 */
public class JoinExamInfo {
	// 试卷短id,用于获取考试地址
	private String shortId;
	/**
	 * Null when the key is absent.
	 */
	private String title;
	// 类型
	private String ptype;
	// 状态
	private String status;

	/**
	 * Null when the key is absent, so check it before building the exam address from it.
	 */
	public String getShortId() {
		return shortId;
	}

	public void setShortId(String shortId) {
		this.shortId = shortId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
