/*
 * Summary entry for one project in a list: id, expiry status, name, description and a
 * required-input flag.
 */
package com.elvirio.android.pojo;

public class ProjectListBean {
	private String id;
	/**
	 * A text status; the class does not define or check its values.
	 */
	private String expiredStatus;
	private String projectDescription;
	private String projectName;
	/**
	 * A boolean that is false until set; toString leaves it out.
	 */
	private boolean mustInput;

	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}
	public boolean isMustInput() {
		return mustInput;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpiredStatus() {
		return expiredStatus;
	}

	public void setExpiredStatus(String expiredStatus) {
		this.expiredStatus = expiredStatus;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	@Override
	public String toString() {
		return "ProjectListBean{" +
				"id='" + id + '\'' +
				", expiredStatus='" + expiredStatus + '\'' +
				", projectDescription='" + projectDescription + '\'' +
				", projectName='" + projectName + '\'' +
				'}';
	}
}
