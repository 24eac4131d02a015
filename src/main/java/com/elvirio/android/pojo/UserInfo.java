/*
 * Holds one user's session and login settings as a mutable bean. Each field has a plain getter and
 * setter, except the online state, which is stored as a raw string and read back as a boolean.
 */
package com.elvirio.android.pojo;

public class UserInfo {
	private String sessionId;
	private String locationOffsetThreshold;
	private String loginName;
	private String loginPassword;
	private String onlineState;
	private long sessionTimeout;
	private long sleepTime;
	/**
	 * This is the only value that getOnlineState treats as online. Because it is an instance final
	 * field, every UserInfo carries its own copy of the same constant.
	 */
	private final String STATE_ONLINE = "on";
	private boolean isFirstLogin = false;
	
	public String getLocationOffsetThreshold() {
		return locationOffsetThreshold;
	}
	public void setLocationOffsetThreshold(String locationOffsetThreshold) {
		this.locationOffsetThreshold = locationOffsetThreshold;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}
	public long getSleepTime() {
		return sleepTime;
	}
	public void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}
	/**
	 * Returns true only for an exact, case-sensitive match with "on", so a null, "ON" or "off"
	 * state yields false. Calling equals on the constant keeps a null state from throwing.
	 */
	public boolean getOnlineState() {
		if(STATE_ONLINE.equals(onlineState)){
			return true;
		}else{
			return false;
		}
	}
	public void setOnlineState(String onlineState) {
		this.onlineState = onlineState;
	}
	public boolean isFirstLogin() {
		return isFirstLogin;
	}
	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public long getSessionTimeout() {
		return sessionTimeout;
	}
	public void setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
	@Override
	public String toString() {
		// Builds a debug string from every field except loginPassword, which is left out of the
		// output.
		return "UserInfo [isFirstLogin=" + isFirstLogin
				+ ", locationOffsetThreshold=" + locationOffsetThreshold
				+ ", loginName=" + loginName + ", onlineState=" + onlineState
				+ ", sessionId=" + sessionId + ", sessionTimeout="
				+ sessionTimeout + ", sleepTime=" + sleepTime + "]";
	}
	
	
	
}
