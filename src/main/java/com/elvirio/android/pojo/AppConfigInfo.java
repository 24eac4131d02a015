/*
 * Holds connection and company settings: a base URL shared across the process, a company name and
 * phone, a UDP host and port, and a fixed XMPP host and port. toString renders every setting as a
 * JSON-like object.
 */
package com.elvirio.android.pojo;

import android.content.SharedPreferences;

public class AppConfigInfo {

    /**
     * Static, so calling setApplicationUrl on any instance changes the value that every instance
     * returns.
     */
    private static String applicationUrl = "https://mobile.app.example/";
    private String companyName;
    private String companyTelephone;

    private String udpServerHost;

    /**
     * Reads 0 until setUdpServerPort is called.
     */
    private int udpServerPort;
    private final String xmppServerHost = "https://mobile.app.example/".replaceAll("http://", "");
    /**
     * Fixed port with no setter; getXmppServerPort and toString both report this value.
     */
    private final int xmppServerPort = 9896;
    private SharedPreferences sp;

    public AppConfigInfo() {
    }

    public AppConfigInfo(SharedPreferences sp) {
        this.sp = sp;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTelephone() {
        return companyTelephone;
    }

    public void setCompanyTelephone(String companyTelephone) {
        this.companyTelephone = companyTelephone;
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }

    public void setApplicationUrl(String applicationUrl) {
        AppConfigInfo.applicationUrl = applicationUrl;
    }

    public String getUdpServerHost() {
        return udpServerHost;
    }

    public void setUdpServerHost(String udpServerHost) {
        this.udpServerHost = udpServerHost;
    }

    public int getUdpServerPort() {
        return udpServerPort;
    }

    public void setUdpServerPort(int udpServerPort) {
        this.udpServerPort = udpServerPort;
    }

    public String getXmppServerHost() {
        return xmppServerHost;
    }


    /**
     * Every value, including the two int ports, is wrapped in double quotes, and unset strings
     * print as the text null inside those quotes.
     */
    @Override
    public String toString() {
        return new StringBuffer("{")
                .append("\"applicationUrl\":\"").append(applicationUrl).append("\"")
                .append(",")
                .append("\"companyName\":\"").append(companyName).append("\"")
                .append(",")
                .append("\"companyTelephone\":\"").append(companyTelephone).append("\"")
                .append(",")
                .append("\"udpServerHost\":\"").append(udpServerHost).append("\"")
                .append(",")
                .append("\"udpServerPort\":\"").append(udpServerPort).append("\"")
                .append(",")
                .append("\"xmppServerHost\":\"").append(xmppServerHost).append("\"")
                .append(",")
                .append("\"xmppServerPort\":\"").append(xmppServerPort).append("\"")
                .append("}").toString();
    }

    public int getXmppServerPort() {
        return xmppServerPort;
    }


}
