/*
 * Shows a web page whose address and title come from the starting intent, inside an embedded
 * AgentWeb view. Two boolean extras decide whether a top-bar icon appears and which bottom dialog
 * key, "PrivacyPolicy" or "UserPolicy", a tap on it passes on.
 */
package com.elvirio.android.activity.more.setting;

import android.os.Bundle;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ApplicationUtil;

public class UserPolicyActivity  extends BaseActivity {

    private TextView tvTitle;
    private String userUrl,userTitle;
    private LinearLayout llPolicyUser;
    private boolean isMore,isFirst;
    private AgentWeb mAgentWeb;
    private ImageView ivShowMore;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_user_policy;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.app_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing string extras come back as null; a null title leaves the header empty, and a
        // null address is passed unchanged to go.
        userUrl = getIntent().getStringExtra("content");
        userTitle = getIntent().getStringExtra("title");
        // Both flags default to false, and then the icon keeps its layout visibility and gets no
        // listener.
        isMore = getIntent().getBooleanExtra("isMore",false);
        isFirst = getIntent().getBooleanExtra("isFirst",false);

        llPolicyUser = findViewById(R.id.ll_policy_user);
        ivShowMore = findViewById(R.id.iv_show_more);
        tvTitle = (TextView) findViewById(R.id.tv_top_title_new);
        tvTitle.setText(userTitle);
        if(isMore){
            ivShowMore.setVisibility(View.VISIBLE);
            ivShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出pup
                    ApplicationUtil.showBottomDialog(UserPolicyActivity.this,"PrivacyPolicy");
                }
            });
        }

        // This check runs after isMore, so when both flags are set this listener replaces the
        // earlier one and a tap opens the "UserPolicy" dialog.
        if(isFirst){
            ivShowMore.setVisibility(View.VISIBLE);
            ivShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出pup
                    ApplicationUtil.showBottomDialog(UserPolicyActivity.this,"UserPolicy");
                }
            });
        }

        // The web view is appended to llPolicyUser at index -1, filling it with -1 (match parent)
        // width and height, and loading of userUrl starts at once.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(llPolicyUser, -1, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator(-1,3)//设置进度条颜色与高度，-1为默认颜色。
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)// 严格模式
                .setMainFrameErrorView(com.just.agentweb.filechooser.R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新。
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用。
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme。
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(userUrl);
    }
}
