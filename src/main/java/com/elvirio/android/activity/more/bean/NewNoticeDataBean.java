/*
 * Holds one notice as plain fields behind a getter and setter each: id, category id, title,
 * content, operate time, user id and an int read state. No method checks or converts values. Every
 * string starts as null and readState starts at 0 until a setter runs.
 */
package com.elvirio.android.activity.more.bean;

public class NewNoticeDataBean {
    private String tid;
    private String noticeCategoryId;
    private String noticeTitle;
    private String noticeContent;
    private String operateTime;
    private String noticeUserId;
    /**
     * A bare int with no meaning given to any value here, so callers decide what 0 or any other
     * number signifies.
     */
    private int readState;

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getNoticeCategoryId() {
        return noticeCategoryId;
    }

    public void setNoticeCategoryId(String noticeCategoryId) {
        this.noticeCategoryId = noticeCategoryId;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeUserId() {
        return noticeUserId;
    }

    public void setNoticeUserId(String noticeUserId) {
        this.noticeUserId = noticeUserId;
    }
}
