/*
 * Holds one message category row: its id and name, the title and time of its newest notice, and an
 * unread count. The setters do no checks, so any String field may be null and nums reads 0 until
 * it is set.
 */
package com.elvirio.android.fragment.bean;

public class MessageTypesBean {

    /**
     *
     * categoryId	消息分类id
        categoryName	消息类目
        noticeTitle	消息标题
        operateTime	最新消息时间
        nums	未读数
     */
    private String categoryName;
    private String operateTime;
    /**
     * A primitive int, so an unset unread count reads as 0, never null.
     */
    private int nums;
    private String categoryId;
    private String noticeTitle;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

}
