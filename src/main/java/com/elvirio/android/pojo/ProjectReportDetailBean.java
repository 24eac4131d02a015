/*
 * Has the same fields as ProjectDetailBean: one project option with the driver's value as text,
 * plus a tag and a choice list for multi-select fields. Plain accessors with no validation or
 * conversion.
 */
package com.elvirio.android.pojo;

import java.util.List;

public class ProjectReportDetailBean{

	private String detailName;
	private String readAction;
	private String detailTid;// 项目选项ID
	private String detailDescription;// 项目选项描述
	/**
	 * Text, unlike the boolean mustInput in ProjectListBean, so callers compare strings rather
	 * than test a flag.
	 */
	private String mustInput;// 是否必输
	private String detailType;// 项目选项类型
	private String projectTid;// 项目ID
	private String driverValueId;// 司机输入值ID
	private String detailValue;// 司机输入值
	/**
	 * Paired with options; either can be set without the other, and nothing here checks that they
	 * agree.
	 */
	private String specialLabel;
    /**
     * Kept by reference: the list given to setOptions is the one getOptions returns, so edits on
     * either side show here.
     */
    private List<String> options;//多选项

    public void setSpecialLabel(String specialLabel) {
		this.specialLabel = specialLabel;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}

	public String getSpecialLabel() {
		return specialLabel;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}


	public String getReadAction() {
		return readAction;
	}

	public void setReadAction(String readAction) {
		this.readAction = readAction;
	}


	public String getDetailTid() {
		return detailTid;
	}

	public void setDetailTid(String detailTid) {
		this.detailTid = detailTid;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public String getMustInput() {
		return mustInput;
	}

	public void setMustInput(String mustInput) {
		this.mustInput = mustInput;
	}

	public String getDetailType() {
		return detailType;
	}

	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}

	public String getProjectTid() {
		return projectTid;
	}

	public void setProjectTid(String projectTid) {
		this.projectTid = projectTid;
	}

	public String getDriverValueId() {
		return driverValueId;
	}

	public void setDriverValueId(String driverValueId) {
		this.driverValueId = driverValueId;
	}

	public String getDetailValue() {
		return detailValue;
	}

	public void setDetailValue(String detailValue) {
		this.detailValue = detailValue;
	}

	/**
	 * Covers the nine single-valued fields; specialLabel and options are not printed.
	 */
	@Override
	public String toString() {
		return "ProjectDetailBean{" +
				"detailName='" + detailName + '\'' +
				", readAction='" + readAction + '\'' +
				", detailTid='" + detailTid + '\'' +
				", detailDescription='" + detailDescription + '\'' +
				", mustInput='" + mustInput + '\'' +
				", detailType='" + detailType + '\'' +
				", projectTid='" + projectTid + '\'' +
				", driverValueId='" + driverValueId + '\'' +
				", detailValue='" + detailValue + '\'' +
				'}';
	}
}
