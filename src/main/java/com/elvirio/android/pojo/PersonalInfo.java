package com.elvirio.android.pojo;

/**
 * One key/value row of the personal details page: title is the label, value the text shown next
 * to it. Both stay null until set.
 */
public class PersonalInfo {
	/**
	 * Both are plain text and nothing is formatted here, so callers build the value that is shown.
	 */
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
