package com.elvirio.android.pojo;

/**
 * One notice of the notice list, read by Gson from an entry of "noticeInfos", so the field names
 * are the JSON keys. readStatus is a primitive int: 0 unread, anything else read; a missing key
 * reads as 0, i.e. unread.
 */
public class NoticeInfo {
	/**
	 * The id is text as read; null when the key is absent.
	 */
	private String noticeId;
	private String noticeTitle;
	/**
	 * HTML text, shown through Html.fromHtml.
	 */
	private String noticeContent;
	private String noticeTypeName;
	private String companyName;
	/**
	 * Kept as the server's text and not parsed into a date here.
	 */
	private String publicTime;
	private int readStatus;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeTypeName() {
		return noticeTypeName;
	}

	public void setNoticeTypeName(String noticeTypeName) {
		this.noticeTypeName = noticeTypeName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public int getReadStatus() {
		return readStatus;
	}

	/**
	 * A non-zero value marks the notice as read in this object only. This setter sends nothing to
	 * the server.
	 */
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
}
