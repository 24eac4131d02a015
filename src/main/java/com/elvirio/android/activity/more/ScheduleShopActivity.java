/*
 * Shows a week of work schedule for one driver chosen through four cascading spinners, and lets
 * the user change the dates, open a day's details or open a calendar screen. On creation it works
 * out the Monday-to-Sunday range of the current week and posts a first request. The reply holds a
 * tree four levels deep, which fills the pin, city, shop and driver spinners. showSpinerSuccess
 * builds that tree into dataMaps and at once posts a second request for the first driver. Each
 * Volley callback turns its reply into a Message for mHandler, which calls showSpinerSuccess or
 * showDriverSuccess or shows a toast. Pull-to-refresh, the query button and coming back to the
 * screen all resend the driver request, using the selected spinners and the two date texts.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.schedule.CcList;
import com.elvirio.android.pojo.schedule.CcValue;
import com.elvirio.android.pojo.schedule.DataMap;
import com.elvirio.android.pojo.schedule.MdValue;
import com.elvirio.android.pojo.schedule.ScheduleValue;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleShopActivity extends BaseActivity {
	@BindView(R.id.tv_top_title_new)
	TextView tvTopTitleNew;
	@BindView(R.id.iv_top_back_new)
	ImageView ivTopBackNew;
	@BindView(R.id.tv_top_fun_name)
	TextView tvTopFunName;
	@BindView(R.id.iv_top_fun_img)
	ImageView ivTopFunImg;
	@BindView(R.id.ll_top_fun_new)
	LinearLayout llTopFunNew;
	@BindView(R.id.ll_top_all_new)
	LinearLayout llTopAllNew;
	@BindView(R.id.sp_ss_pin)
	Spinner spSsPin;
	@BindView(R.id.sp_ss_city)
	Spinner spSsCity;
	@BindView(R.id.sp_ss_shop)
	Spinner spSsShop;
	@BindView(R.id.sp_ss_driver)
	Spinner spSsDriver;
	@BindView(R.id.tv_ss_start_time)
	TextView tvSsStartTime;
	@BindView(R.id.tv_ss_end_time)
	TextView tvSsEndTime;
	@BindView(R.id.btn_ss_check)
	Button btnSsCheck;
	@BindView(R.id.tv_ss_driver_id)
	TextView tvSsDriverId;
	@BindView(R.id.tv_ss_driver_name)
	TextView tvSsDriverName;
	@BindView(R.id.tv_ss_driver_phone)
	TextView tvSsDriverPhone;
	@BindView(R.id.ll_ss_driver_info)
	LinearLayout llSsDriverInfo;
	@BindView(R.id.rl_ss_shop)
	RelativeLayout rlSsShop;
	@BindView(R.id.rl_ss_driver)
	RelativeLayout rlSsDriver;
	@BindView(R.id.rlv_ss_week)
	RecyclerView rlvSsWeek;
	@BindView(R.id.ll_ss_content)
	LinearLayout llSsContent;
	@BindView(R.id.rl_ss_pin)
	RelativeLayout rlSsPin;
	@BindView(R.id.rl_ss_city)
	RelativeLayout rlSsCity;
	@BindView(R.id.srl_schdule)
	SmartRefreshLayout srlSchdule;

	/**
	 * Intent extra keys: SCHEDULE_SHOP_TAG carries the selected shop's mdname to ScheduleActivity,
	 * and IS_CHECK_RIDER_TAG carries isCheckRider to the details screen.
	 */
	public static final String SCHEDULE_SHOP_TAG = "schedule_shop";
	public static final String IS_CHECK_RIDER_TAG = "isCheckRider";
	/**
	 * Read from the launching intent in onCreate and only forwarded to the screens opened from
	 * here; it is null when the extra is absent.
	 */
	private String isCheckRider;
	/**
	 * getWeek sets this and endDate to the Monday and Sunday of the current week as yyyy-MM-dd.
	 * They only seed the two date texts, and every later request reads the texts instead.
	 */
	private String startDate;
	private String endDate;
	private String isCheckFirst = "true";
	/**
	 * Set to "true" in onPause, so onResume re-queries only after the screen has been left once.
	 * The resume right after onCreate sends nothing, because onCreate already sent its own
	 * request.
	 */
	private String canRefresh = "false";
	/**
	 * Codes the network callbacks pass to mHandler: 0 is the spinner tree loaded and 1 is a
	 * schedule loaded. 2 is a tree failure, and it is also used for parse and network errors of
	 * either request. 3 is a schedule failure.
	 */
	private final int SUCCESS_SHOW_0 = 0;
	private final int SUCCESS_DRIVER_1 = 1;
	private final int SUCCESS_DIALOG_4 = 4;
	private final int FAIL_SPINNER_2 = 2;
	private final int FAIL_DRIVER_3 = 3;
	private ArrayAdapter<DataMap> dataMapAdapter;
	private ArrayAdapter<CcList> ccListAdapter;
	private ArrayAdapter<CcValue> ccValueAdapter;
	private ArrayAdapter<MdValue> mdValueAdapter;
	/**
	 * Holds one row per day of the last workList, each row cut to nine strings.
	 */
	private String[][] datasS;
	private DriverAdapter driverAdapter;
	/**
	 * The first pull-to-refresh sets this and nothing resets it, so from then on every reply
	 * mHandler handles also calls finishRefresh.
	 */
	private boolean isRefresh = false;
	/**
	 * Built during construction of the activity, so it handles messages on that thread, where the
	 * views may be touched. Returning false lets Handler.handleMessage run as well, which does
	 * nothing by default.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final JSONObject object;
			String status_msg;
			switch (msg.what) {
				case SUCCESS_SHOW_0:
					if (isRefresh) {
						srlSchdule.finishRefresh();
					}
					// The title-bar calendar entry appears only once the spinner tree has loaded.
					tvTopFunName.setText("日历");
					tvTopFunName.setVisibility(View.VISIBLE);
					object = (JSONObject) msg.obj;
					showSpinerSuccess(object);
					break;
				case SUCCESS_DRIVER_1:
					if (isRefresh) {
						srlSchdule.finishRefresh();
					}
					object = (JSONObject) msg.obj;
					showDriverSuccess(object);
					break;
				case FAIL_SPINNER_2:
					if (isRefresh) {
						srlSchdule.finishRefresh();
					}
					status_msg = (String) msg.obj;
					// Messages from sendEmptyMessage have a null obj, so the generic
					// server-failure toast covers both the null case and a message that
					// StringUtil.isNull rejects.
					if (status_msg != null) {
						if (StringUtil.isNull(status_msg)) {
							ToastUtil.showShort(ScheduleShopActivity.this, "服务器加载失败……");
						} else {
							ToastUtil.showShort(ScheduleShopActivity.this, status_msg);
						}
					} else {
						ToastUtil.showShort(ScheduleShopActivity.this, "服务器加载失败……");
					}
					break;
				case FAIL_DRIVER_3:
					if (isRefresh) {
						srlSchdule.finishRefresh();
					}
					// Only a msg taken through optString arrives here. optString gives an empty
					// string, not null, for a missing key.
					status_msg = (String) msg.obj;
					if (StringUtil.isNull(status_msg)) {
						ToastUtil.showShort(ScheduleShopActivity.this, "服务器加载失败……");
					} else {
						ToastUtil.showShort(ScheduleShopActivity.this, status_msg);
					}
					break;
			}
			return false;
		}
	});

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_schedule_shop;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_schedul_shop;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding has to come first, because every @BindView field used below is null until then.
		ButterKnife.bind(this);
		isCheckFirst = "true";
		DateFormat.getDateTimeInstance();
		// Both date pickers open on this day, the day the screen was created, not on the date
		// already shown in the text.
		calendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateAll = simpleDateFormat.format(date);
		// getWeek sets startDate and endDate as a side effect, and the text views just below need
		// them.
		getWeek(dateAll);
		Intent intent = getIntent();
		isCheckRider = intent.getStringExtra(IS_CHECK_RIDER_TAG);
		tvSsStartTime.setText(startDate);
		tvSsEndTime.setText(endDate);
		initView();
		// With "true" only the IMEI and flag are sent, so the dates and the empty driver id are
		// ignored. The reply is handled by showSpinerSuccess.
		setPostScheduleData(startDate, endDate, "", "true");
		spSsPin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each level puts the children of the chosen item into the next spinner's adapter.
				// That spinner's own listener then does the same one level down.
				ccListAdapter = new ArrayAdapter<CcList>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps.get(position).getCcLists());
				ccListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSsCity.setAdapter(ccListAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spSsCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// ArrayAdapter returns the position as the item id, so getSelectedItemId serves as
				// the list index here and in every later lookup into dataMaps.
				ccValueAdapter = new ArrayAdapter<CcValue>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get(position).getCcValueLists());
				ccValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSsShop.setAdapter(ccValueAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spSsShop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mdValueAdapter = new ArrayAdapter<MdValue>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get(position).getMaValueLists());
				mdValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSsDriver.setAdapter(mdValueAdapter);
				// Forcing selection 0 makes the driver listener fill the name, number and phone
				// labels for the new shop's first driver.
				spSsDriver.setSelection(0, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spSsDriver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int ppPosition = spSsPin.getSelectedItemPosition();
				int shopPosition = spSsShop.getSelectedItemPosition();
				int cityPosition = spSsCity.getSelectedItemPosition();
				// The labels are read from dataMapBeans, the Gson copy of the same reply, because
				// each MdValue in dataMaps holds only an id and a name. Both lists come from one
				// reply, so the same positions point to the same driver.
				ScheduleValue.DataMapBean.CclistBean.CcValueBean.MdvalueBean mdvalueBean = dataMapBeans.get(ppPosition).cclist.get(cityPosition).ccValue.get(shopPosition).mdvalue.get(position);
				tvSsDriverName.setText("姓名:" + mdvalueBean.qaname);
				tvSsDriverId.setText("编号:" + mdvalueBean.qano);
				tvSsDriverPhone.setText("手机号:" + mdvalueBean.qaph);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		canRefresh = "true";
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("true".equals(canRefresh)) {
			// Uses the same date texts and selected driver as the query button, so coming back
			// from another screen re-reads the schedule.
			String startDate = tvSsStartTime.getText().toString().trim();
			String endDate = tvSsEndTime.getText().toString().trim();
			// Without loaded spinner data or a selected driver there is no driver to query, so
			// nothing is sent.
			if (dataMaps.size() > 0 && spSsDriver.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
				String driverId = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaid();
				if (driverId != null) {
					setPostScheduleData(startDate, endDate, driverId, "false");
				} else {
					ToastUtil.show(ScheduleShopActivity.this, "服务器链接失败", 0);
				}
			}
		}
	}

	/**
	 * Sets the week list as a vertical list with dividers, and wires pull-to-refresh to resend the
	 * driver request with the current dates.
	 */
	private void initView() {
		srlSchdule.setRefreshHeader(new MaterialHeader(this));
		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		rlvSsWeek.addItemDecoration(itemDecoration);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		rlvSsWeek.setLayoutManager(linearLayoutManager);
		srlSchdule.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				isRefresh = true;
				String startDate = tvSsStartTime.getText().toString().trim();
				String endDate = tvSsEndTime.getText().toString().trim();
				// An empty dataMaps means the first request never produced spinner data, and an
				// empty driver spinner has no selection; either way there is no driver id to refresh
				// with.
				if (dataMaps.size() <= 0 || spSsDriver.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
					ToastUtil.showShort(ScheduleShopActivity.this, "数据异常,请放回上一级页面重新打开该页面");
				} else {
					String driverId = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaid();
					setPostScheduleData(startDate, endDate, driverId, "false");
				}
			}
		});
	}

	/**
	 * Posts to the application base URL plus the driverWorkTimes path. With isCheckFirst equal to
	 * "true" it asks for the spinner tree; any other value also sends the dates and driver id and
	 * asks for that driver's schedule. The parameter hides the field of the same name, so only the
	 * value passed in decides both the request and how the reply is handled.
	 */
	private void setPostScheduleData(String startDate, String endDate, String driverId, String isCheckFirst) {
		// The request is still sent after this warning; a failure then comes back through
		// onMyError.
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(this, "请检查网络连接是否正常");
		}
		String basePath = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer url = new StringBuffer(basePath);
		url.append("/dds/driverWorkTimes/app");
		Map<String, String> params = new HashMap<>();
		// The IMEI from ManagerUtil is used first. When StringUtil.isNull rejects it, the value
		// held by ddsApp is sent instead.
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			params.put("driverIMEI", ddsApp.getImei());
		} else {
			params.put("driverIMEI", ManagerUtil.getIMEI(this));
		}
		params.put("isCheckFirst", isCheckFirst);
		// Example: from onCreate the params hold only driverIMEI and isCheckFirst=true. From the
		// query button they also hold startDate, endDate and the selected driver's qaid.
		if (!"true".equals(isCheckFirst)) {
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("driverId", driverId);
		}
		Log.e("post班表选择骑手", "" + url);
		VolleyRequestUtil.RequestPost(ScheduleShopActivity.this, url.toString(), "getschdulebrand", params, new VolleyListenerInterface(ScheduleShopActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public String onMySuccess(String result) {
				result = StringUtil.formatJSON(result);
				Log.e("班表选择骑手", "" + result);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String resultJson = jsonObject.optString("result");
					String msg = jsonObject.optString("msg");
					Message message = new Message();
					// Only a "result" equal to the string "true" counts as success. Any other
					// value, a missing key included, maps to a failure code that carries msg.
					if ("true".equals(resultJson)) {
						if ("true".equals(isCheckFirst)) {
							message.what = SUCCESS_SHOW_0;
							message.obj = jsonObject;
						} else {
							message.what = SUCCESS_DRIVER_1;
							message.obj = jsonObject;
						}
					} else {
						if ("true".equals(isCheckFirst)) {
							message.what = FAIL_SPINNER_2;
							message.obj = msg;
						} else {
							message.what = FAIL_DRIVER_3;
							message.obj = msg;
						}
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparsable reply is always reported as a tree failure, even for a
					// schedule request. It carries no message, so the generic toast is shown.
					mHandler.sendEmptyMessage(FAIL_SPINNER_2);
				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				// Network errors of both request kinds share this code and the generic toast.
				mHandler.sendEmptyMessage(FAIL_SPINNER_2);
			}
		}, false);
	}

	/**
	 * Gson view of the last tree reply, used only to fill the driver labels.
	 */
	private List<ScheduleValue.DataMapBean> dataMapBeans = new ArrayList<>();
	/**
	 * The tree that the spinners index into. It stays empty until a tree reply with a non-empty
	 * dataMap arrives, which is what the size checks elsewhere test.
	 */
	private List<DataMap> dataMaps = new ArrayList<>();

	/**
	 * Parses the tree twice: with Gson into dataMapBeans, and by walking the JSON into DataMap,
	 * CcList, CcValue and MdValue objects for the adapters. An empty dataMap array only shows the
	 * no-data toast. The old dataMaps stays, llSsContent is not shown and isCalen is not set.
	 */
	private void showSpinerSuccess(@NonNull JSONObject jsonObject) {
		Gson gson = new Gson();
		ScheduleValue scheduleValue = gson.fromJson(jsonObject.toString(), ScheduleValue.class);
		dataMapBeans = scheduleValue.dataMap;
		JSONArray dataMapJson = jsonObject.optJSONArray("dataMap");
		int dataMapLength = dataMapJson.length();
		if (dataMapLength <= 0) {
			ToastUtil.showShort(ScheduleShopActivity.this, "暂无数据");
		} else {
			List<DataMap> dataMap = new ArrayList<>();
			List<CcList> ccList = new ArrayList<>();
			// Every level is rebuilt into fresh lists, so the new tree replaces dataMaps whole
			// rather than being merged into it.
			for (int ppnumber = 0; ppnumber < dataMapLength; ppnumber++) {
				JSONObject dataMapJsonObject = dataMapJson.optJSONObject(ppnumber);
				//DataMap
				String ppName = dataMapJsonObject.optString("ppname");
				//cclist
				JSONArray ccListJson = dataMapJsonObject.optJSONArray("cclist");
				int ccListLength = ccListJson.length();
				List<CcList> ccListList = new ArrayList<>();
				for (int ccnumber = 0; ccnumber < ccListLength; ccnumber++) {
					JSONObject ccListJsonObject = ccListJson.optJSONObject(ccnumber);

					String ccName = ccListJsonObject.optString("ccname");
					//ccValue
					JSONArray ccValueJson = ccListJsonObject.optJSONArray("ccValue");
					int ccValueLength = ccValueJson.length();
					List<CcValue> ccValueList = new ArrayList<>();
					for (int cvnumber = 0; cvnumber < ccValueLength; cvnumber++) {
						JSONObject ccValueJsonObject = ccValueJson.optJSONObject(cvnumber);

						String mdName = ccValueJsonObject.optString("mdname");
						//mdvalue
						JSONArray mdValueJson = ccValueJsonObject.optJSONArray("mdvalue");
						int mdValueLength = mdValueJson.length();
						List<MdValue> mdValueList = new ArrayList<>();
						for (int mdnumber = 0; mdnumber < mdValueLength; mdnumber++) {
							JSONObject mdValueJsonObject = mdValueJson.optJSONObject(mdnumber);

							String qaId = mdValueJsonObject.optString("qaid");
							String qaName = mdValueJsonObject.optString("qaname");
							String qaPh = mdValueJsonObject.optString("qaph");
							String qaNo = mdValueJsonObject.optString("qano");
							// MdValue is built from qaid and qaname. The driver labels take phone
							// and number from dataMapBeans instead.
							mdValueList.add(new MdValue(qaId, qaName));
						}
						ccValueList.add(new CcValue(mdName, mdValueList));
					}
					ccListList.add(new CcList(ccName, ccValueList));
				}
				dataMap.add(new DataMap(ppName, ccListList));
			}
			dataMaps = dataMap;
			dataMapAdapter = new ArrayAdapter<DataMap>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps);
			dataMapAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Each spinner is set to index 0 here rather than waiting for the listeners, so the
			// first driver's id is already known for the request at the end.
			spSsPin.setAdapter(dataMapAdapter);
			spSsPin.setSelection(0, true);

			ccListAdapter = new ArrayAdapter<CcList>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps.get(0).getCcLists());
			ccListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spSsCity.setAdapter(ccListAdapter);
			spSsCity.setSelection(0, true);

			ccValueAdapter = new ArrayAdapter<CcValue>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps.get(0).getCcLists().get(0).getCcValueLists());
			ccValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spSsShop.setAdapter(ccValueAdapter);
			spSsShop.setSelection(0, true);

			mdValueAdapter = new ArrayAdapter<MdValue>(ScheduleShopActivity.this, android.R.layout.simple_spinner_item, dataMaps.get(0).getCcLists().get(0).getCcValueLists().get(0).getMaValueLists());
			mdValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spSsDriver.setAdapter(mdValueAdapter);
			spSsDriver.setSelection(0, true);

			llSsContent.setVisibility(View.VISIBLE);
			// Setting isCalen lets the title-bar entry open ScheduleActivity. It happens only
			// after a non-empty tree.
			isCheckFirst = "false";
			isCalen = true;
			// A first shop with no drivers leaves the driver spinner without a selection, so no
			// schedule is requested.
			if (spSsDriver.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
				// Second request: the dates come from the texts and the driver is the first one's
				// qaid. "false" sends the reply to showDriverSuccess.
				setPostScheduleData(tvSsStartTime.getText().toString().trim(), tvSsEndTime.getText().toString().trim(), dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaid(), "false");
			}
		}
	}

	/**
	 * Copies workList, an array of per-day arrays, into datasS, giving each row exactly nine
	 * cells. optString gives an empty string for an index past the end, so a short day array
	 * leaves empty cells, and a longer one is cut at nine. Example: seven days become a 7-by-9
	 * table and seven list rows.
	 */
	private void showDriverSuccess(@NonNull JSONObject jsonObject) {
		JSONArray workListJson = jsonObject.optJSONArray("workList");
		int workListLength = workListJson.length();
		datasS = new String[workListLength][9];

		for (int outSideI = 0; outSideI < workListLength; outSideI++) {
			JSONArray insideJsonArray = workListJson.optJSONArray(outSideI);

			for (int insideI = 0; insideI < 9; insideI++) {
				datasS[outSideI][insideI] = insideJsonArray.optString(insideI);
			}
		}

		// One adapter is kept across replies and only its rows are swapped. Calling setAdapter
		// attaches it after the first reply.
		if (driverAdapter == null) {
			driverAdapter = new DriverAdapter(this, datasS);
		} else {
			driverAdapter.datas = datasS;
			driverAdapter.notifyDataSetChanged();
		}
		rlvSsWeek.setAdapter(driverAdapter);
	}

	/**
	 * Finds the Monday and Sunday around dateAll, with Monday as the first day whatever the
	 * locale. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday moves back six days
	 * and any other day moves by 2 minus its value. Example: a Wednesday has value 4, so d is -2
	 * and lands on Monday, and adding 6 gives Sunday. If parsing fails, c keeps the current time,
	 * so today's week is used.
	 */
	private void getWeek(String dateAll) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//创建简单日期类
		Calendar c = Calendar.getInstance();//创建一个日历类，用它的对象来进行Date型变量的操作
		try {
			c.setTime(sdf.parse(dateAll));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int d = 0;
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			d = -6;
		} else {
			d = 2 - c.get(Calendar.DAY_OF_WEEK);
		}
		c.add(Calendar.DAY_OF_WEEK, d);
		// 所在周开始日期
		startDate = sdf.format(c.getTime());
		c.add(Calendar.DAY_OF_WEEK, 6);
		// 所在周结束日期
		endDate = sdf.format(c.getTime());
	}

	/**
	 * Shows one row per datasS entry. Columns 0 to 4 fill the date, week, duty, time and status
	 * labels. Column 5 picks the status colour and is passed on as leaveType, and column 6 is the
	 * date sent to the details screen.
	 */
	private class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.DriverHolder> {
		private String[][] datas;
		private Context context;

		public DriverAdapter(Context context, String[][] datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public DriverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_shop_driver_layout, parent, false);
			DriverHolder driverHolder = new DriverHolder(view);
			return driverHolder;
		}

		@Override
		public void onBindViewHolder(DriverHolder holder, final int position) {
			holder.tv_item_ss_date.setText(datas[position][0]);
			holder.tv_item_ss_week.setText(datas[position][1]);
			holder.tv_item_ss_duty.setText(datas[position][2]);
			holder.tv_item_ss_time.setText(datas[position][3]);
			holder.tv_item_ss_date_status.setText(datas[position][4]);
			// Only the exact string "0" gives black; any other value, an empty cell included,
			// shows red.
			if ("0".equals(datas[position][5])) {
				holder.tv_item_ss_date_status.setTextColor(getResources().getColor(R.color.black));
			} else {
				holder.tv_item_ss_date_status.setTextColor(getResources().getColor(R.color.red));
			}
			// The driver id is looked up from the spinners when the row is tapped, so it follows
			// the selection at tap time.
			holder.ll_item_ss_driver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String dataQuery = datas[position][6];
					String driverId = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaid();
					String qaName = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaname();
					String leaveType = datas[position][5];
					Intent intent = new Intent(ScheduleShopActivity.this, ScheduleShopDetailsActivity.class);
					intent.putExtra(IS_CHECK_RIDER_TAG, isCheckRider);
					intent.putExtra("Date", dataQuery);
					intent.putExtra("driverId", driverId);
					intent.putExtra("leaveType", leaveType);
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			// The count follows datas, so a swapped-in table changes the number of rows once
			// notifyDataSetChanged runs.
			return datas.length;
		}

		public class DriverHolder extends RecyclerView.ViewHolder {
			private TextView tv_item_ss_date;
			private TextView tv_item_ss_week;
			private TextView tv_item_ss_duty;
			private TextView tv_item_ss_time;
			private TextView tv_item_ss_date_status;
			LinearLayout ll_item_ss_driver;

			public DriverHolder(View itemView) {
				super(itemView);
				tv_item_ss_date = (TextView) itemView.findViewById(R.id.tv_item_ss_date);
				tv_item_ss_week = (TextView) itemView.findViewById(R.id.tv_item_ss_week);
				tv_item_ss_duty = (TextView) itemView.findViewById(R.id.tv_item_ss_duty);
				tv_item_ss_time = (TextView) itemView.findViewById(R.id.tv_item_ss_time);
				tv_item_ss_date_status = (TextView) itemView.findViewById(R.id.tv_item_ss_date_status);
				ll_item_ss_driver = (LinearLayout) itemView.findViewById(R.id.ll_item_ss_driver);
			}
		}
	}

	/**
	 * Set once in onCreate. Both pickers open on this day.
	 */
	private Calendar calendar;

	/**
	 * Opens a picker preset to calendar's date and writes the chosen day into tv as yyyy-MM-dd.
	 * Nothing is requested here; the query button, a refresh or onResume reads the text later.
	 */
	public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				activity, themeResId, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// 此处得到选择的时间，可以进行你想要的操作
				month++;
				// DatePicker months start at 0, hence the increment above, and single digits are
				// padded with a zero. Example: month index 2 and day 5 give year-03-05; month
				// index 10 and day 12 give year-11-12.
				if (month < 10 && dayOfMonth < 10) {
					tv.setText(year + "-0" + month + "-0" + dayOfMonth);
				} else if (month < 10 && dayOfMonth >= 10) {
					tv.setText(year + "-0" + month + "-" + dayOfMonth);
				} else if (month >= 10 && dayOfMonth < 10) {
					tv.setText(year + "-" + month + "-0" + dayOfMonth);
				} else if (month >= 10 && dayOfMonth >= 10) {
					tv.setText(year + "-" + month + "-" + dayOfMonth);
				}
			}
		}
				// 设置初始日期
				, calendar.get(Calendar.YEAR)
				, calendar.get(Calendar.MONTH)
				, calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}


	/**
	 * The two date texts each open a picker that writes back into that same text. The check button
	 * resends the schedule request, and the title entry opens ScheduleActivity.
	 */
	@OnClick({R.id.tv_ss_start_time, R.id.tv_ss_end_time, R.id.btn_ss_check, R.id.tv_top_fun_name})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_ss_start_time:
				ScheduleShopActivity.showDatePickerDialog(this, 0, tvSsStartTime, calendar);
				break;
			case R.id.tv_ss_end_time:
				ScheduleShopActivity.showDatePickerDialog(this, 0, tvSsEndTime, calendar);
				break;
			case R.id.btn_ss_check:
				String startDate = tvSsStartTime.getText().toString().trim();
				String endDate = tvSsEndTime.getText().toString().trim();
				// The query button is refused until the first request has filled the spinners and
				// a driver is selected.
				if (dataMaps.size() <= 0 || spSsDriver.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
					ToastUtil.showShort(ScheduleShopActivity.this, "数据异常，请返回上一级页面重新打开该页面");
				} else {
					// The query sends the dates exactly as typed into the texts; their order is
					// not checked here.
					String driverId = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaid();
					setPostScheduleData(startDate, endDate, driverId, "false");
				}
				break;
			case R.id.tv_top_fun_name:
				// Before the spinner data loads there is no driver or shop to pass on, so a tap
				// only hides the calendar entry. With no driver selected a tap does nothing.
				if (isCalen && spSsDriver.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
					String driverId = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMaValueLists().get((int) spSsDriver.getSelectedItemId()).getQaid();
					// mdName comes from the shop level and is sent under SCHEDULE_SHOP_TAG. The
					// rider flag uses the literal key, which equals IS_CHECK_RIDER_TAG.
					String mdName = dataMaps.get((int) spSsPin.getSelectedItemId()).getCcLists().get((int) spSsCity.getSelectedItemId()).getCcValueLists().get((int) spSsShop.getSelectedItemId()).getMdname();
					Intent intent1 = new Intent(ScheduleShopActivity.this, ScheduleActivity.class);
					intent1.putExtra("isCheckRider", isCheckRider);
					intent1.putExtra("driverId", driverId);
					intent1.putExtra(SCHEDULE_SHOP_TAG, mdName);
					Log.e("isCheckRider", "" + isCheckRider);
					startActivity(intent1);
				} else if (!isCalen) {
					tvTopFunName.setVisibility(View.INVISIBLE);
				}
				break;
		}
	}

	/**
	 * Stays false until showSpinerSuccess has built a non-empty tree. It gates what a tap on the
	 * title entry does.
	 */
	private boolean isCalen = false;
}
