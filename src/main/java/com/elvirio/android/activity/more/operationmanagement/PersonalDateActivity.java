/*
 * Shows a menu of operation data entries. onCreate reads permission flags and parameters from the
 * intent. initData finds the five entries, wires their clicks and hides entries according to those
 * flags, and onClick opens the chosen screen. Visibility of the report entry follows IsZuZH; the
 * order monitor, driver monitor and analysis entries follow ordersControlFlag; the scheduling
 * entry is always shown.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.SchedulingManageActivity;
import com.elvirio.android.activity.more.ZuNewSingleAmountActivity;
import com.elvirio.android.util.DialogUtil;

public class PersonalDateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True shows the report entry, labeled with reportDescribe.
     */
    private boolean IsZuZH;
    private String reportDescribe;
    private boolean ordersControlFlag; //总控权限判断
    /**
     * When true, the report entry needs a non-empty defaultCustomerId before it opens.
     */
    private boolean isSwitchingCustomer;
    private String defaultCustomerId;
    /**
     * Forwarded unchanged to the report screen as the "more" extra.
     */
    private String moreString;
    private String isCashOut;

    /**
     * These two overrides supply the layout and title resources to BaseActivity.
     */
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_personal_date;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_operat_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsZuZH = getIntent().getBooleanExtra("IsZuZH", false);
        reportDescribe = getIntent().getStringExtra("reportDescribe");
        ordersControlFlag = getIntent().getBooleanExtra("ordersControlFlag", false);
        isSwitchingCustomer = getIntent().getBooleanExtra("isSwitchingCustomer", false);
        defaultCustomerId = getIntent().getStringExtra("defaultCustomerId");
        moreString = getIntent().getStringExtra("moreString");

        isCashOut = getIntent().getStringExtra("isCashOut");
        // Runs after the extras are read, because it uses IsZuZH, reportDescribe and
        // ordersControlFlag.
        initData();
    }

    private TextView tvMedataMonitorOnline;//门店订单监控
    private TextView tvMedataMonitorDriver;//司机配送监控
    private TextView tvMedataZuuAdd;//组单上报
    private TextView tvMedataOperateAnalysis;//运营分析
    private TextView tvMedataSchedulingManage;//排班管理

    private void initData() {
        tvMedataMonitorOnline = (TextView) findViewById(R.id.tv_medata_monitor_online);
        tvMedataMonitorDriver = (TextView) findViewById(R.id.tv_medata_monitor_driver);
        tvMedataZuuAdd = (TextView) findViewById(R.id.tv_medata_zuu_add);
        tvMedataOperateAnalysis = (TextView) findViewById(R.id.tv_medata_operate_analysis);
        tvMedataSchedulingManage = findViewById(R.id.tv_medata_scheduling_manage);
        tvMedataMonitorOnline.setOnClickListener(this);
        tvMedataMonitorDriver.setOnClickListener(this);
        tvMedataZuuAdd.setOnClickListener(this);
        tvMedataOperateAnalysis.setOnClickListener(this);
        tvMedataSchedulingManage.setOnClickListener(this);

        if (IsZuZH) {
            tvMedataZuuAdd.setText(reportDescribe);
            tvMedataZuuAdd.setVisibility(View.VISIBLE);
        } else {
            tvMedataZuuAdd.setVisibility(View.GONE);
        }

        // All three entries share one flag; a missing extra defaults to false and hides them.
        if (ordersControlFlag) {
            tvMedataMonitorOnline.setVisibility(View.VISIBLE);
            tvMedataMonitorDriver.setVisibility(View.VISIBLE);
            tvMedataOperateAnalysis.setVisibility(View.VISIBLE);
        } else {
            tvMedataMonitorOnline.setVisibility(View.GONE);
            tvMedataMonitorDriver.setVisibility(View.GONE);
            tvMedataOperateAnalysis.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_medata_monitor_online://订单监控
                // Order monitoring and operation analysis open the same activity and differ only
                // in the type extra, "monitor" or "analysis".
                Intent intent = new Intent(PersonalDateActivity.this, OrderMonitorNewActivity.class);
                intent.putExtra("type", "monitor");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.tv_medata_monitor_driver://司机配送监控
                // Opened with no extras, unlike the same screen reached from the order monitor
                // details page, which passes customer, city, id and mode.
                startActivity(new Intent(PersonalDateActivity.this, DriverMonitorNewActivity.class));
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.tv_medata_zuu_add:
                if (isSwitchingCustomer) {
                    // TextUtils.isEmpty covers both a null and an empty id; either one blocks the
                    // report and shows a notice dialog instead.
                    if (TextUtils.isEmpty(defaultCustomerId) || defaultCustomerId.length() == 0) {
                        DialogUtil.dialogMessage(PersonalDateActivity.this, "提示", "未选择上报门店，请联系管理员", "确定", null, null, null);
                    } else {
                        Intent intentNewTake = new Intent(PersonalDateActivity.this, ZuNewSingleAmountActivity.class);
                        intentNewTake.putExtra("more", moreString);
                        this.startActivity(intentNewTake);
                    }
                } else {
                    //单纯组主但不是切换门店
                    Intent intentNewTake = new Intent(PersonalDateActivity.this, ZuNewSingleAmountActivity.class);
                    // Without customer switching, no customer id is checked before opening.
                    intentNewTake.putExtra("more", moreString);
                    this.startActivity(intentNewTake);
                }
                break;
            case R.id.tv_medata_operate_analysis:
                Intent intentAnalysis = new Intent(PersonalDateActivity.this, OrderMonitorNewActivity.class);
                intentAnalysis.putExtra("type", "analysis");
                startActivity(intentAnalysis);
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.tv_medata_scheduling_manage:
                // Scheduling has no flag check and opens with no extras.
                startActivity(new Intent(PersonalDateActivity.this, SchedulingManageActivity.class));
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;

        }
    }

}
