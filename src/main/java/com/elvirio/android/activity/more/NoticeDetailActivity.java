/*
 * Shows one notice from NoticeMainActivity.noticeList, at the static noticeIndex that the list
 * screen sets before it opens this one. The previous and next links move the index and call
 * changeViewStatus. That method marks the notice read in the shared list, recomputes the app's
 * new-notice flag, fills the views and saves the read status through NoticeUtil. If the list is
 * empty, a toast is shown, the flag is cleared and the screen closes.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.HomeActivity_3;
import com.elvirio.android.pojo.NoticeInfo;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.notice.NoticeUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

/**
 *
 * @describe 通知详情界面
 *
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView tv_notice_title;
    private TextView tv_from;
    private TextView tv_time;
    private TextView tv_content;
    private NoticeInfo mNoticeInfo;
    private TextView tv_next;
    private TextView tv_top_title;
    /**
     * Static, so it keeps its value between launches; the list's row click writes it before
     * starting this activity.
     */
    public static int noticeIndex = 0;
    private TextView tv_num;
    private TextView tv_last;
    private TDApplication ddsApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ddsApp = (TDApplication) this.getApplication();
        // The guard stops get(noticeIndex) from running on an empty list.
        if(NoticeMainActivity.noticeList.size()>0) {
            mNoticeInfo = NoticeMainActivity.noticeList.get(noticeIndex);
            tv_notice_title=(TextView)findViewById(R.id.tv_notice_title);
            tv_from = (TextView)findViewById(R.id.tv_notice_from);
            tv_time = (TextView)findViewById(R.id.tv_notice_time);
            tv_content = (TextView)findViewById(R.id.tv_notice_content);
            tv_last = (TextView) findViewById(R.id.tv_last);
            tv_num = (TextView) findViewById(R.id.tv_num);
            tv_next = (TextView) findViewById(R.id.tv_next);
            tv_top_title = (TextView)findViewById(R.id.tv_top_title);

            // The previous link starts hidden; changeViewStatus shows it for any index above 0.
            tv_last.setText(Html.fromHtml("<u>上一条</u>"));
            tv_last.setVisibility(View.GONE);
            tv_last.setOnClickListener(mClickListener);
            tv_next.setOnClickListener(mClickListener);
            changeViewStatus();
        }else{
            DialogUtil.showToast(NoticeDetailActivity.this, "没有新的通知。");
            ddsApp.setHasNewNotice(false);
            finish();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_last:
                    // tv_last is visible only when noticeIndex > 0, so the pre-decrement stays at
                    // 0 or above.
                    mNoticeInfo = NoticeMainActivity.noticeList.get(--noticeIndex);
                    changeViewStatus();
                    break;
                case R.id.tv_next:
                    // On the last notice (size 3, index 2: 2 + 1 == 3), "next" opens
                    // HomeActivity_3 and closes this screen.
                    if (noticeIndex + 1 == NoticeMainActivity.noticeList.size()) {
                        Intent intent = new Intent(NoticeDetailActivity.this, HomeActivity_3.class);
                        startActivity(intent);
                        finish();
                    } else {
                        mNoticeInfo = NoticeMainActivity.noticeList.get(++noticeIndex);
                        changeViewStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        super.registerNetTipReceiver();
    }
    private void changeViewStatus() {
        // An unread notice (status 0) is set to 1 and put back at the same index, so the list
        // order does not change.
        if(mNoticeInfo.getReadStatus() == 0){
            mNoticeInfo.setReadStatus(1);
            NoticeMainActivity.noticeList.remove(noticeIndex);
            NoticeMainActivity.noticeList.add(noticeIndex,mNoticeInfo);
        }
        // The flag is cleared, then set again if any notice is still unread; for example, two of
        // three read gives true.
        ddsApp.setHasNewNotice(false);
        for (NoticeInfo bean: NoticeMainActivity.noticeList)
            if(bean.getReadStatus() == 0){
                ddsApp.setHasNewNotice(true);
                break;
            }
        // The counter is 1-based, so index 0 of 5 shows "1/5".
        tv_num.setText(noticeIndex + 1 + "/" + NoticeMainActivity.noticeList.size());
        tv_notice_title.setText(mNoticeInfo.getNoticeTitle());
        tv_from.setText("来源：" + mNoticeInfo.getCompanyName());
        tv_time.setText("时间：" + mNoticeInfo.getPublicTime());
        tv_content.setText(Html.fromHtml(mNoticeInfo.getNoticeContent()));
        // The top title changes only when the notice has a type name.
        if(!StringUtil.isNull(mNoticeInfo.getNoticeTypeName()))
            tv_top_title.setText(mNoticeInfo.getNoticeTypeName());
        tv_last.setVisibility(noticeIndex == 0 ? View.GONE : View.VISIBLE);
        if (noticeIndex + 1 == NoticeMainActivity.noticeList.size()) {
            tv_next.setVisibility(View.GONE);
        } else {
            tv_next.setVisibility(View.VISIBLE);
            tv_next.setText(Html.fromHtml("<u>下一条</u>"));
        }
        // This runs on every display, including for notices that were already read, with a new
        // Handler each time.
        NoticeUtil.saveNoticeStatus(this,mNoticeInfo.getNoticeId(),new Handler());
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_notice_detail_layout;
    }
    /**
     * Title string resource, returned to BaseActivity.
     */
    protected int getResourceIdTitle() {
        return R.string.str_set_notice_details;
    }
}
