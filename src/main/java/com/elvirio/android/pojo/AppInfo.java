/*
 * Holds the data for an app download: version code, a force-upgrade flag stored as an int, the
 * download URL and the update notes. The no-arg constructor leaves every field at its default (0
 * or null) for the setters to fill, while the four-argument constructor sets all of them at once.
 */
package com.elvirio.android.pojo;

/**
 * App下载信息实体
 * 
 */
public class AppInfo {

	public AppInfo() {
		super();
	}

	public AppInfo(int versionCode, int forceUpgrade, String url,
			String updateDescribe) {
		super();
		this.versionCode = versionCode;
		this.forceUpgrade = forceUpgrade;
		this.url = url;
		this.updateDescribe = updateDescribe;
	}

	/** 版本号 */
	private int versionCode;

	/** 是否强制升级 */
	private int forceUpgrade;

	/** 
	 * 下载地址 */
	private String url;

	/** 更新描述 */
	private String updateDescribe;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(int forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateDescribe() {
		return updateDescribe;
	}

	public void setUpdateDescribe(String updateDescribe) {
		this.updateDescribe = updateDescribe;
	}

}
