/*
 * Builds the driver's "me" screen: it inflates one layout, binds six views to a single click
 * handler, and then fetches the driver's permissions and profile from the server with one GET
 * request. The order matters: onCreateView calls initView to bind the views, and only then does
 * onViewCreated send the request, so setSuccess can write to the notice badge. A successful
 * response fills the fields. Later clicks read those fields, such as customerName for settings and
 * the driver names for training. Until the response arrives, the String fields set from it are
 * still null and customerName is "".
 */
package com.elvirio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.more.NoticeMainActivity;
import com.elvirio.android.activity.more.PersonDetailsActivity;
import com.elvirio.android.activity.more.PersonalDateActivity;
import com.elvirio.android.activity.more.SettingsActivity;
import com.elvirio.android.activity.more.TrainStudyActivity;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.CircleImageView;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment - 我的
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

	private View view;

	private SwipeRefreshLayout swipe;
	private ImageView iv_me_settings; // 设置
	private ImageView iv_me_notices; // 通知
	private TextView tv_me_notice_num; // 未读通知数量
	private CircleImageView iv_me_picture;//个人照片
	private TextView tv_me_person_date;//个人资料
	private TextView tv_me_operate_date;//运营数据
	private TextView tv_me_train_center;//培训中心

	private boolean IsZuZH = false;
	private boolean canBd = false; // 补单权限
	private boolean ordersControlFlag = false; // 是否接单
	private boolean isFirstLoad = false;
	private String customerName = ""; // 所属客户名称
	private String contactPhone = ""; // 联系电话
	private String customerId = ""; // 客户ID
	private String coordinate = ""; // 客户坐标
	private String IS_Y = "Y";
	private String IS_N = "N";

	private String isSignStore;
	private String isShareFriends;
	private String isReadOperateData; //运营数据权限
	private boolean isSwitchingCustomer; //客户切换权限
	private String controlStatus; //司机工作状态
	private String defaultCustomerId; //默认客户
	private String driverLoginName; //培训中心，登录名称
	private String driverName; //司机姓名

	private String moreString;
	private int unReadNoticeNum; //未读消息通知数量
	private String reportDescribe;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is kept in a field and only inflated the first time, so when the
		// fragment's view is rebuilt the same views are returned.
		if (view == null) {
			view = inflater.inflate(R.layout.more_fragment, container, false);
		}
		// initView runs on every call, so listeners are set again and the badge is hidden again
		// until the next response shows it.
		initView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request goes out here, after initView has bound tv_me_notice_num, because setSuccess
		// writes to that view.
		judgeIsOrNoResupply();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 判断是否有补单权限
	 */
	private void judgeIsOrNoResupply() {

		// Both getActivity() and this cast need the fragment to be attached to an activity whose
		// application context is a TDApplication.
		TDApplication tdApplication = (TDApplication) getActivity()
				.getApplicationContext();

		StringBuilder urlString = new StringBuilder(tdApplication
				.getAppConfigInfo().getApplicationUrl());

		// The endpoint path is appended to the base URL from the app config, and the IMEI query
		// parameter follows it.
		urlString.append("/m/tmore/driverCanBd"); // 是否可以补单接口

		// The device IMEI from ManagerUtil is preferred; when StringUtil.isNull rejects it, the
		// IMEI stored on the application object is sent instead.
		if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
			urlString.append("?imei=").append(tdApplication.getImei());
		} else {
			urlString.append("?imei=").append(
					ManagerUtil.getIMEI(getActivity()));

		}


		Log.e("更多======",urlString.toString());
		VolleyRequestUtil.RequestGet(getActivity(), urlString.toString(),
				"more", new VolleyListenerInterface(getActivity(),

						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					private JSONObject json;

					@Override
					public String onMySuccess(String result) {
						// The formatted body is kept in moreString as well as parsed here.
						String str = StringUtil.formatJSON(result);
						moreString  =str;
						Log.e("更多str======", str+"");
						try {
							json = new JSONObject(str);
							String res = json.getString("result");

							// Only the exact string "true" counts as success; any other value
							// shows the server's "msg" as a toast. getString throws JSONException
							// when "result" or "msg" is missing, and that is only printed, so the
							// user sees nothing.
							if ("true".equals(res)) {
								setSuccess(json); //ok
							} else {
								String msg = json.getString("msg");
								Toast.makeText(getActivity(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					    return null;
					}

					@Override
					public void onMyError(VolleyError error) {
						// On a network error only a toast is shown, and the fields keep their
						// earlier values.
						Toast.makeText(getActivity(), "连接服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				}, false);
	}

	/**
	 * The opt* getters give false, "" or 0 for missing keys, so a key absent from a response
	 * overwrites the earlier value with that default rather than leaving it.
	 */
	private void setSuccess(JSONObject obj) {

		canBd = obj.optBoolean("canBd"); //补单权限
		IsZuZH = obj.optBoolean("IsZuZH");
		isSignStore = obj.optString("isSignStore");
		isShareFriends = obj.optString("isShareFriends");
		isReadOperateData = obj.optString("isReadOperateData"); //运营数据权限
		reportDescribe = obj.optString("reportDescribe");
		isSwitchingCustomer = obj.optBoolean("isSwitchingCustomer"); //切换客户
		defaultCustomerId = obj.optString("defaultCustomerId"); //默认客户id
		driverLoginName = obj.optString("driverLoginName");
		driverName = obj.optString("driverName");
		controlStatus = obj.optString("controlStatus");
		unReadNoticeNum = obj.optInt("unReadNoticeNum");//未读消息通知数量
		// The badge is shown only for a non-zero count; for example 5 shows "5". Adding "" turns
		// the int into text, because setText(int) would read the number as a resource id.
		if(unReadNoticeNum!=0){
			tv_me_notice_num.setVisibility(View.VISIBLE);
			tv_me_notice_num.setText(unReadNoticeNum+"");
		}

		ordersControlFlag = obj.optBoolean("ordersControlFlag"); //是否能接单

		// optJSONObject returns null when "customerObj" is missing or not an object; an empty
		// object is used then, so the customer fields read as "".
		JSONObject custom_obj = obj.optJSONObject("customerObj");
		if (custom_obj == null) {
			custom_obj = new JSONObject();
		}

		customerName = custom_obj.optString("customerName"); //客户名称
		contactPhone = custom_obj.optString("contactPhone"); //电话
		customerId = custom_obj.optString("customerId");
		//地址
		coordinate = custom_obj.optString("coordinate");
	}


	private void initView() {
		iv_me_notices=(ImageView) view.findViewById(R.id.iv_me_notices);
		tv_me_notice_num=(TextView)view.findViewById(R.id.tv_me_notice_num);
		iv_me_settings=(ImageView)view.findViewById(R.id.iv_me_settings);
		iv_me_picture=(CircleImageView)view.findViewById(R.id.iv_me_picture);
		tv_me_person_date=(TextView)view.findViewById(R.id.tv_me_person_date);
		tv_me_operate_date=(TextView)view.findViewById(R.id.tv_me_operate_date);
		tv_me_train_center=(TextView)view.findViewById(R.id.tv_me_train_center);
		//初始化小圆点
		tv_me_notice_num.setVisibility(View.GONE);



		iv_me_notices.setOnClickListener(this);
		iv_me_settings.setOnClickListener(this);
		iv_me_picture.setOnClickListener(this);
		tv_me_person_date.setOnClickListener(this);
		tv_me_operate_date.setOnClickListener(this);
		tv_me_train_center.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		// Every case that opens an activity then plays the same right-to-left slide animation; the
		// operate-data entry only shows a toast.
		switch (v.getId()) {
		case R.id.iv_me_settings: // 设置
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			// customerName comes from the last successful response, or is "" if none has arrived
			// yet.
			intent.putExtra("customerName",customerName);
			intent.putExtra("isOrNoSupport","N");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;

		case R.id.iv_me_notices: //通知
			startActivity(new Intent(getActivity(),NoticeMainActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;

		case R.id.iv_me_picture://个人信息
			startActivity(new Intent(getActivity(), PersonDetailsActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;

		case R.id.tv_me_person_date:
			startActivity(new Intent(getActivity(),PersonalDateActivity.class));
			getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;
		case R.id.tv_me_operate_date:
			ToastUtil.show(getActivity(),"该功能暂未开放",Toast.LENGTH_SHORT);
			break;
		case R.id.tv_me_train_center:
			Intent in= new Intent(getActivity(),TrainStudyActivity.class);
			// Both names are null if the training entry is tapped before the response has been
			// handled.
			in.putExtra("driverLoginName",driverLoginName);
			in.putExtra("driverName",driverName);
			startActivity(in);
			getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			break;
		}
	}
}
