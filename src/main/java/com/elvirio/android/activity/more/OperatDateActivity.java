/*
 * Shows an operations-data menu screen whose layout and title come from the two resource overrides
 * BaseActivity asks for. onCreate copies seven launch extras into fields, looks up five TextView
 * rows and registers the activity as the click listener on all of them. Boolean extras fall back
 * to false and string extras stay null when the launcher leaves them out.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.activity.BaseActivity;

public class OperatDateActivity extends BaseActivity implements View.OnClickListener {
    private String moreString;
    private boolean IsZuZH;
    private boolean ordersControlFlag;
    private boolean isSwitchingCustomer;
    private String defaultCustomerId;
    private String reportDescribe;
    private String IS_Y = "Y";
    private String IS_N = "N";
    private String isReadOperateData;

    private TextView tv_add_orderandhour;
    private TextView tv_analyze_operate;
    private TextView tv_driver_monitor;
    private TextView tv_history_data;
    private TextView tv_order_monitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getBooleanExtra returns false for a missing key, whereas the getStringExtra calls leave
        // their fields null, so code that reads those fields must allow for null.
        IsZuZH = intent.getBooleanExtra("IsZuZH", false);
        reportDescribe = intent.getStringExtra("reportDescribe");
        isReadOperateData = intent.getStringExtra("isReadOperateData");
        ordersControlFlag = intent.getBooleanExtra("ordersControlFlag", false);
        defaultCustomerId = intent.getStringExtra("defaultCustomerId");
        isSwitchingCustomer = intent.getBooleanExtra("isSwitchingCustomer", false);
        moreString = intent.getStringExtra("moreString");


        tv_order_monitor = findViewById(R.id.tv_order_monitor);
        tv_add_orderandhour = findViewById(R.id.tv_add_orderandhour);
        tv_analyze_operate = findViewById(R.id.tv_analyze_operate);
        tv_driver_monitor = findViewById(R.id.tv_driver_monitor);
        tv_history_data = findViewById(R.id.tv_history_data);

        tv_add_orderandhour.setOnClickListener(this);
        tv_analyze_operate.setOnClickListener(this);
        tv_history_data.setOnClickListener(this);
        tv_order_monitor.setOnClickListener(this);
        tv_driver_monitor.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is read and discarded, so a tap on any of the five rows starts
        // nothing.
        v.getId();
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_operat_date;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_operat_data;
    }

}
