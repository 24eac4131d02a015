/*
 * Shows a menu of operation and data screens for the driver, shaped by flags the calling screen
 * puts in the launching Intent. onCreate copies those extras into fields before initData runs,
 * because initData uses them to show or hide entries. initData binds every entry to this activity
 * as the click listener. onClick then routes each entry to its screen, forwarding some of the
 * stored extras.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.operationmanagement.OrderMonitorNewActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ToastUtil;

public class PersonalDateActivity extends BaseActivity implements View.OnClickListener {
	private String isReadOperateData;
	private String defaultCustomerId;
	/**
	 * When true, the internal-join entry opens only if defaultCustomerId is set; otherwise a
	 * dialog is shown.
	 */
	private boolean isSwitchingCustomer;// 司机是否切换客户，上报过门店后再切换门店 内部加盟 切换客户
	private boolean IsZuZH;// 组织状态
	private String reportDescribe;
	/**
	 * Flag strings compared against isReadOperateData.
	 */
	private String IS_Y = "Y";
	private String IS_N = "N";
	/**
	 * Forwarded as the "more" extra to ZuAddActivity.
	 */
	private String moreString;
	private boolean ordersControlFlag;
	/**
	 * Not read here; only forwarded to PersonDataActivity.
	 */
	private String isCashOut;

	private TextView tv_medata_personal_data;// 个人资料
	private TextView tv_medata_sign_record;// 签退记录
	private TextView tv_medata_schduel_data;// 排班记录
	private TextView tv_medata_history_order;// 历史订单
	private TextView tv_medata_cancel_order;// 取消记录
	private TextView tv_medata_history_data;// 数据历史
	private TextView tv_medata_equipment_apply;// 申请设备
	private TextView tv_medata_my_equipment;// 我的设备
	private TextView tv_medata_monitor_online;// 派单监控
	private TextView tv_medata_monitor_driver;// 司机监控
	private TextView tv_medata_zuu_add;// 内部加盟
	private TextView tv_medata_operate_analysis;// 运营分析
	private TextView tv_medata_scheduling_manage;//排班管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing boolean extras default to false, which hides the internal-join and monitor
		// entries; missing string extras are null.
		IsZuZH = this.getIntent().getBooleanExtra("IsZuZH", false);
		reportDescribe = this.getIntent().getStringExtra("reportDescribe");
		isReadOperateData = this.getIntent().getStringExtra("isReadOperateData");
		ordersControlFlag = this.getIntent().getBooleanExtra("ordersControlFlag", false);
		isSwitchingCustomer = this.getIntent().getBooleanExtra("isSwitchingCustomer", false);
		defaultCustomerId = this.getIntent().getStringExtra("defaultCustomerId");
		moreString = this.getIntent().getStringExtra("moreString");
		isCashOut=getIntent().getStringExtra("isCashOut");
		initData();
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_personal_date;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_operat_data;
	}

	private void initData() {
		tv_medata_personal_data = (TextView) findViewById(R.id.tv_medata_personal_data);
		tv_medata_sign_record = (TextView) findViewById(R.id.tv_medata_sign_record);
		tv_medata_schduel_data = (TextView) findViewById(R.id.tv_medata_schduel_data);
		tv_medata_history_order = (TextView) findViewById(R.id.tv_medata_history_order);
		tv_medata_cancel_order = (TextView) findViewById(R.id.tv_medata_cancel_order);
		tv_medata_history_data = (TextView) findViewById(R.id.tv_medata_history_data);
		tv_medata_equipment_apply = (TextView) findViewById(R.id.tv_medata_equipment_apply);
		// The equipment-apply entry is always hidden, so its click case below cannot be reached
		// through this menu.
		tv_medata_equipment_apply.setVisibility(View.GONE);
		tv_medata_my_equipment = (TextView) findViewById(R.id.tv_medata_my_equipment);
		tv_medata_monitor_online = (TextView) findViewById(R.id.tv_medata_monitor_online);
		tv_medata_monitor_driver = (TextView) findViewById(R.id.tv_medata_monitor_driver);
		tv_medata_zuu_add = (TextView) findViewById(R.id.tv_medata_zuu_add);
		tv_medata_operate_analysis = (TextView) findViewById(R.id.tv_medata_operate_analysis);
		tv_medata_scheduling_manage = (TextView) findViewById(R.id.tv_medata_scheduling_manage);
		tv_medata_personal_data.setOnClickListener(this);
		tv_medata_sign_record.setOnClickListener(this);
		tv_medata_schduel_data.setOnClickListener(this);
		tv_medata_history_order.setOnClickListener(this);
		tv_medata_cancel_order.setOnClickListener(this);
		tv_medata_history_data.setOnClickListener(this);
		tv_medata_equipment_apply.setOnClickListener(this);
		tv_medata_my_equipment.setOnClickListener(this);
		tv_medata_monitor_online.setOnClickListener(this);
		tv_medata_monitor_driver.setOnClickListener(this);
		tv_medata_zuu_add.setOnClickListener(this);
		tv_medata_operate_analysis.setOnClickListener(this);
		tv_medata_scheduling_manage.setOnClickListener(this);
		// The entry's label comes from the reportDescribe extra; a null extra leaves the TextView
		// with no text.
		if (IsZuZH) {
			tv_medata_zuu_add.setText(reportDescribe);
			tv_medata_zuu_add.setVisibility(View.VISIBLE);
		} else {
			tv_medata_zuu_add.setVisibility(View.GONE);
		}

		// Only the exact strings "Y" and "N" change visibility; any other value, including null,
		// keeps the visibility set in the layout.
		if (IS_Y.equals(isReadOperateData)) {
			tv_medata_operate_analysis.setVisibility(View.VISIBLE);
		} else if (IS_N.equals(isReadOperateData)) {
			tv_medata_operate_analysis.setVisibility(View.GONE);
		}
		// One flag controls both monitor entries together.
		if (ordersControlFlag) {
			tv_medata_monitor_online.setVisibility(View.VISIBLE);
			tv_medata_monitor_driver.setVisibility(View.VISIBLE);
		} else {
			tv_medata_monitor_online.setVisibility(View.GONE);
			tv_medata_monitor_driver.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_medata_monitor_driver:
			Intent intent = new Intent(PersonalDateActivity.this, DriverMonitorNewActivity.class);
			startActivity(intent);
			// Screens opened with this call use the slide-in transition. My equipment, equipment
			// apply, internal join, history order and cancel record open with the default
			// animation.
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;
		case R.id.tv_medata_monitor_online:
			Intent intent2 = new Intent(PersonalDateActivity.this, OrderMonitorNewActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;
		case R.id.tv_medata_personal_data:// 个人资料
			Intent intent3 = new Intent(this, PersonDataActivity.class);
			// Passes isCashOut on unchanged, null included.
			intent3.putExtra("isCashOut", isCashOut);
			startActivity(intent3);
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;
		case R.id.tv_medata_my_equipment:// 我的设备
			startActivity(new Intent(PersonalDateActivity.this, MyEquipMentActivity.class));
			break;
		case R.id.tv_medata_equipment_apply:// 设备申请
			startActivity(new Intent(PersonalDateActivity.this, EquipMentApplyActivity.class));
			break;
		case R.id.tv_medata_schduel_data://排班记录
            // This entry opens no screen and only shows a short notice.
            ToastUtil.show(this,"该功能暂未开放",0);
			break;
			case R.id.tv_medata_scheduling_manage:// 排班管理
				Intent intent_scheduling_manage = new Intent(PersonalDateActivity.this, SchedulingManageActivity.class);
				startActivity(intent_scheduling_manage);
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				break;
		case R.id.tv_medata_history_data://数据历史
			Intent intent1 = new Intent(PersonalDateActivity.this, HistoryDataActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);

			break;
		case R.id.tv_medata_zuu_add:// 内部加盟
            if (isSwitchingCustomer) {
                // TextUtils.isEmpty is true for both null and "", so either one shows the dialog
                // instead of opening the screen.
                if (TextUtils.isEmpty(defaultCustomerId) || defaultCustomerId.length() == 0) {
                    DialogUtil.dialogMessage(this, "提示", "未选择上报门店，请联系管理员", "确定", null, null, null);
                } else {
                    Intent intent22 = new Intent(PersonalDateActivity.this, ZuAddActivity.class);
                    intent22.putExtra("more", moreString);
                    startActivity(intent22);
                }
            } else {
                // Without customer switching, the screen opens whether or not a defaultCustomerId
                // was passed.
                Intent intent22 = new Intent(PersonalDateActivity.this, ZuAddActivity.class);
                intent22.putExtra("more", moreString);
                startActivity(intent22);
            }
			break;
		case R.id.tv_medata_operate_analysis:// 运营分析
			Intent intent211 = new Intent(PersonalDateActivity.this, OperaAnalyzeNewActivity.class);
			startActivity(intent211);
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);

			break;
			case R.id.tv_medata_sign_record:// 签退记录
			Intent intent21 = new Intent(PersonalDateActivity.this, SignDetailsActivity.class);
			startActivity(intent21);
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;
		case R.id.tv_medata_history_order:// 历史订单
			Intent intent4 = new Intent(this, OrderHistoryActivity.class);
			startActivity(intent4);
			break;
		case R.id.tv_medata_cancel_order:// 取消记录
			Intent intent5 = new Intent(this, CancelOrderActivity.class);
			startActivity(intent5);
			break;
		// Clicks from views without a matching id are ignored.
		default:
			break;
		}
	}
}
