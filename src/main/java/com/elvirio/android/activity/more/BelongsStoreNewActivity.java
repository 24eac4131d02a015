/*
 * Lets a user search a paged list of drivers for one customer and pick one, in one of two modes
 * chosen by the isOrNoSupport extra. Typing in the search box, pull-to-refresh and load-more all
 * call selectShopAddress. Its network result comes back through mHandler as a what code, and
 * selectSuccess merges the pages, sorts them into belongsNewShopList and rebuilds SearchAdapter
 * over that list. In mode Y a tap opens ZuAddSaveNewActivity, and its result 33 is passed back to
 * this screen's caller with result code 503. In mode N a confirm dialog leads to saveShopAddress,
 * whose outcome also goes through mHandler and closes the screen on success. Wage labels come from
 * a JSON map stored in shared preferences and parsed once in onCreate.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.bean.BelongsNewShop;
import com.elvirio.android.pojo.BelongsShop;
import com.elvirio.android.util.AlphabeticalOrderUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared across callbacks: pageNo and bizCustomerName decide what the next query
 * asks for, and belongsNewShopListGson holds every page fetched since page 1 was last loaded.
 */
public class BelongsStoreNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 获取customer_name
	 */
	private String bizCustomerName = "";
	private TextView tv_top_title;
	private ImageView iv_cancel_icon;
	private TextView tv_belongs_str;
	private ProgressBar pb_belons_loading;
	private ListView lv_belongs_shop;
	private EditText et_belongs_content;
	private SmartRefreshLayout sr_supportRider;

	/**
	 * 0:查询成功 1:查询失败 2:保存成功 3:保存失败
	 */
	private final int SELECT_SUCCESS_0 = 0;
	private final int SELECT_FAIL_1 = 1;
	private final int SAVE_SUCCESS_2 = 2;
	private final int SAVE_FAIL_3 = 3;
	private List<BelongsShop> listBelongs;
	/**
	 * Sorted list that both the adapter and the item click read by position, so a tapped row maps
	 * to the same entry that was drawn; it is rebuilt as a new list on every successful query.
	 */
	private List<BelongsNewShop> belongsNewShopList;
	/**
	 * Unsorted rows of every page loaded since the last page-1 response; page 1 replaces it and
	 * later pages are appended to it.
	 */
	private List<BelongsNewShop> belongsNewShopListGson;
	/**
	 * Rows of the latest page beyond the first, held only until they are appended to
	 * belongsNewShopListGson.
	 */
	private ArrayList<BelongsNewShop> belongsNewShopList2;
	private SearchAdapter searchAdapter;
	/**
	 * Customer whose drivers are listed; every query needs it, and mode Y also returns it to the
	 * caller.
	 */
	private String customerId;
	private String strMsg = "";
	private String wageParterString;
	/**
	 * Maps a salaryType code to a label for rows whose fullTimeWork is "1"; threeType does the
	 * same for "3". getView reads both.
	 */
	private HashMap<String, String> oneType;
	private HashMap<String, String> threeType;
	public static final String WAGE_PARTER_TAG = "wage_parter_tag";
	public static final String WAGE_INT_TAG = "wage_tag";
	public static final String BIZCUTOMER_ID_TAG = "bizCustomerId";
	public static final String BIZCUSTOMER_NAME_TAG = "bizCustomerName";
	public static final String WAGE_POSITION_INT_TAG = "position_tag";
	/**
	 * Same value as the request code and the result code checked in onActivityResult, which use
	 * the literal 33.
	 */
	public static final int WAGE_BACK_TAG = 33;

	/**
	 * Set only from the wage screen's result in onActivityResult; until then both are null.
	 */
	private String fullTimeWork;
	private String salaryType;
	private String isOrNoSupportTag = "N";
	/**
	 * Y表示以支援骑手来  N表示就签到门店
	 */
	public static final String IS_SUPPORT_Tag_Y = "Y";
	public static final String IS_SUPPORT_Tag_N = "N";
	/**
	 * Date sent with queries and returned to the caller, only in mode Y.
	 */
	private String time = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView because initView picks the title from it. If the extra is absent
		// this becomes null, matching neither Y nor N, so no title is set and item taps take the
		// dialog path.
		isOrNoSupportTag  = getIntent().getStringExtra("isOrNoSupport");
		time      = getIntent().getStringExtra("time");

		//提交 customerId
		customerId    = getIntent().getStringExtra("customerId");
		//初始化工资类型
		wageParterString              = SharedPreferencesUtil.getString(BelongsStoreNewActivity.this, WAGE_PARTER_TAG, null);
		// The wage type tables stay null when nothing is stored. In that case, support-mode rows
		// show "不详" for the wage.
		if(wageParterString == null || TextUtils.isEmpty(wageParterString.trim())){

		}else{

			// When the stored string is not valid JSON, new JSONObject throws before either map is
			// assigned, so both stay null.
			try{
				JSONObject all_json = new JSONObject(wageParterString);
				JSONObject one_json = all_json.optJSONObject("1");
				JSONObject three_json = all_json.optJSONObject("3");
				Gson gson = new Gson();
				// Gson turns each nested object into a flat map from salaryType code to label.
				oneType = gson.fromJson(one_json.toString(), new TypeToken<HashMap<String, String>>() {
				}.getType());
				threeType = gson.fromJson(three_json.toString(), new TypeToken<HashMap<String, String>>() {
				}.getType());
			}catch (JSONException e){
				e.printStackTrace();
			}

		}
		// The name extra prefills the search box; null or blank becomes empty so that later
		// isEmpty calls and the first query use an empty filter.
		bizCustomerName = getIntent().getStringExtra("customerName");
		listBelongs              = new ArrayList<BelongsShop>();
		if(bizCustomerName == null){
			bizCustomerName = "";
		}else{
			if(StringUtil.isNull(bizCustomerName.trim())){
				bizCustomerName = "";
			}
		}
		// Called only after bizCustomerName is settled, because the auto refresh started in
		// initView queries with that name.
		initView();

		// The text watcher is attached further down, so this prefill does not itself start a
		// query.
		et_belongs_content.setText(bizCustomerName);
		if(!bizCustomerName.isEmpty()){
			iv_cancel_icon.setVisibility(View.VISIBLE);
		}else{
			iv_cancel_icon.setVisibility(View.GONE);
		}

		lv_belongs_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes belongsNewShopList, the same list SearchAdapter draws, so it
				// matches the tapped row.
				final String bizCustomerId = belongsNewShopList.get(position).getDriverId();
				final String bizCustomerName = belongsNewShopList.get(position).getDriverName();
				if(IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)){
					//1:跳转到供应商的工价设置页面
					String wage_parter = getIntent().getStringExtra("wage_parter_tag");
					Intent intent = new Intent(BelongsStoreNewActivity.this, ZuAddSaveNewActivity.class);
					intent.putExtra(BIZCUTOMER_ID_TAG, bizCustomerId);
					intent.putExtra(BIZCUSTOMER_NAME_TAG, bizCustomerName);
					intent.putExtra(WAGE_PARTER_TAG, wage_parter);
					// The reply is handled in onActivityResult, which checks for result code 33.
					startActivityForResult(intent, 33);
				}else{
					//2:用的是就签到门店
					DialogUtil.dialogMessage(BelongsStoreNewActivity.this, "选择："
							, bizCustomerName, "确定", null, null, new DialogUtil.DialogOnClickListener() {
						@Override
						public void onDialogClick(DialogInterface dialog, int which, int position) {
							// Only a callback reporting position -5 starts the save; any other
							// value does nothing here.
							if (position == -5) {
								// Both SAVE_SUCCESS_2 and SAVE_FAIL_3 in mHandler hide this
								// spinner again. fullTimeWork and salaryType are the activity
								// fields, but saveShopAddress adds them to the request only in
								// mode Y, so in this mode N path they are not sent.
								pb_belons_loading.setVisibility(View.VISIBLE);
								//发送给后台请求保存
								saveShopAddress(bizCustomerId,bizCustomerName,fullTimeWork,salaryType);

							}
						}
					});
				}
			}
		});
		et_belongs_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each edit restarts paging at page 1 and queries with the new text, so a later
				// load-more pages through the current filter; clearing the box queries with an
				// empty name.
				if (et_belongs_content.getText().toString().isEmpty()) {
					pageNo = 1;
					bizCustomerName = "";
					selectShopAddress("");
					iv_cancel_icon.setVisibility(View.GONE);
				}else{
					pageNo = 1;
					// bizCustomerName tracks the box so that refresh and load-more reuse the same
					// filter.
					bizCustomerName = s.toString();
					//发送给后台算法,遍历数据
					selectShopAddress(s.toString());
					iv_cancel_icon.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_me_sign_shop;
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.belongs_store_new_layout;
	}

	/**
	 * Looks up the views and wires the refresh layout; it must run after isOrNoSupportTag is read,
	 * since the title depends on it.
	 */
	private void initView() {
		tv_top_title        = (TextView) findViewById(R.id.tv_top_title_new);
		iv_cancel_icon      = (ImageView) findViewById(R.id.iv_cancel_icon);
		tv_belongs_str      = (TextView) findViewById(R.id.tv_belongs_str);
		pb_belons_loading   = (ProgressBar) findViewById(R.id.pb_belons_loading);
		lv_belongs_shop     = (ListView) findViewById(R.id.lv_belongs_shop);
		et_belongs_content  = (EditText) findViewById(R.id.et_belongs_content);
		sr_supportRider     = (SmartRefreshLayout)findViewById(R.id.sr_supportRider);

		iv_cancel_icon.setVisibility(View.GONE);
		lv_belongs_shop.setVisibility(View.VISIBLE);
		pb_belons_loading.setVisibility(View.GONE);
		sr_supportRider.setRefreshHeader(new MaterialHeader(this));
		sr_supportRider.setRefreshFooter(new BallPulseFooter(this));
		sr_supportRider.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// finishRefresh(200) only ends the pull animation after a delay; the list itself
				// changes when the query response reaches mHandler.
				sr_supportRider.finishRefresh(200);
				selectShopAddress(bizCustomerName);
			}
		});
		sr_supportRider.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				sr_supportRider.finishLoadMore(200);
				// pageNo is raised before the query, and selectSuccess appends that page to
				// belongsNewShopListGson.
				pageNo++;
				selectShopAddress(bizCustomerName);
			}
		});
		// autoRefresh triggers onRefresh, which makes the first query with the prefilled name.
		sr_supportRider.autoRefresh();
		
		if (IS_SUPPORT_Tag_N.equals(isOrNoSupportTag)) {
			tv_top_title.setText(getResources().getString(
					R.string.str_me_sign_shop));
		}else if(IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)){
			tv_top_title.setText("增加支援名单");
		}
		
		tv_belongs_str.setText("");
		iv_cancel_icon.setOnClickListener(this);
	}

	/**
	 * Posts the chosen driver to the driverSelectCustomer endpoint. The boolean "result" of the
	 * answer picks SAVE_SUCCESS_2 or SAVE_FAIL_3, with "msg" carried as the message object.
	 */
	private void saveShopAddress(final String bizCustomerId, final String bizCustomerName
			, String fullTimeWork, String salaryType ) {
		StringBuilder sBuilder = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
		sBuilder.append("/m/tmore/driverSelectCustomer");
		Map<String,String> map = new HashMap<>();
		// Falls back to the IMEI saved in shared preferences under "save_imei" when the
		// application reports none.
		map.put("driverIMEI" ,StringUtil.isNull(ddsApp.getImei())?
				SharedPreferencesUtil.getString(BelongsStoreNewActivity.this, "save_imei", ""): ddsApp.getImei());
		map.put(BIZCUTOMER_ID_TAG, bizCustomerId);
		map.put(BIZCUSTOMER_NAME_TAG, bizCustomerName);
		map.put("isOrNoSupport",isOrNoSupportTag);
		// Date, fullTimeWork and salaryType are sent only in mode Y; salaryType here reads the
		// field, which onActivityResult sets just before calling this method.
		if(IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)){
			map.put("date",time);
			map.put("fullTimeWork",fullTimeWork);
			map.put("salaryType",this.salaryType);
		}
		Log.e("post保存签到门店", "" + sBuilder);
		Log.e("post保存签到门店", "" + map);
		// Each callback only posts a message, so all view changes happen inside mHandler.
		VolleyRequestUtil.RequestPost(BelongsStoreNewActivity.this, sBuilder.toString(),
				"baocunmendian", map, new VolleyListenerInterface(BelongsStoreNewActivity.this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);
						JSONObject son;
						Message msg = new Message();
						try {
							son = new JSONObject(result);
							Log.e("保存签到店家==", "" + son);
							// getBoolean throws JSONException when "result" is missing or cannot
							// be read as a boolean, which ends in SAVE_FAIL_3 with no message
							// object.
							boolean data = son.getBoolean("result");
							if (data) {
								// 2 is SAVE_SUCCESS_2.
								msg.what = 2;
								msg.obj = son.opt("msg");
								mHandler.sendMessage(msg);
							} else {
								msg.what = SAVE_FAIL_3;
								msg.obj = son.opt("msg");
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(SAVE_FAIL_3);
						}
						return result;
					}

					@Override
					public void onMyError(VolleyError error) {
						mHandler.sendEmptyMessage(SAVE_FAIL_3);
					}
				}, false);

	}

	/**
	 * Every query and save outcome ends here, so view changes run on the thread whose looper the
	 * handler was built with, the one that created the activity. Returning false lets the plain
	 * Handler's own empty handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SELECT_SUCCESS_0:
				// SELECT_SUCCESS_0 always carries the whole response JSONObject set in
				// selectShopAddress.
				JSONObject json = (JSONObject) msg.obj;
				selectSuccess(json);
				break;
			case SELECT_FAIL_1:

				String mm2 = "";
				// A fail message without an object, as after a network error or a parse failure,
				// shows the fixed fallback text instead.
				if (!StringUtil.isNull(msg.obj)) {
					mm2 = msg.obj.toString();
				} else {
					mm2 = "网络连接失败,请稍后重试!";
				}
				tv_belongs_str.setText(mm2);
				// Errors replace the list with the text view; the clear icon follows whether the
				// box has non-blank text.
				lv_belongs_shop.setVisibility(View.GONE);
				tv_belongs_str.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(et_belongs_content.getText().toString()
						.trim())) {
					iv_cancel_icon.setVisibility(View.GONE);
				} else {
					iv_cancel_icon.setVisibility(View.VISIBLE);
				}
				break;
			case SAVE_SUCCESS_2:
				//toast保存成功回到上一页面
				ToastUtil.showShort(BelongsStoreNewActivity.this, msg.obj != null ? msg.obj.toString() : "");
				pb_belons_loading.setVisibility(View.GONE);
				// Mode Y returns result code 503 with no extras; mode N closes without setting a
				// result.
				if(IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)){
					//1:表示来自签到支援的选择门店
					Intent intent = new Intent();
					setResult(503, intent);
				}else if(IS_SUPPORT_Tag_N.equals(isOrNoSupportTag)){
					//2:由找到门店签到
				}
				finish();
				break;
				case SAVE_FAIL_3:
					//保存失败，显示失败信息
					String mm = "";
					if (!StringUtil.isNull(msg.obj)) {
						mm = msg.obj.toString();
					} else {
						mm = "网络连接失败,请稍后重试!";
					}
					pb_belons_loading.setVisibility(View.GONE);
					tv_belongs_str.setText(mm);
					lv_belongs_shop.setVisibility(View.GONE);
					tv_belongs_str.setVisibility(View.VISIBLE);
					// peekDecorView returns null before the window's decor exists, so the keyboard
					// is hidden only when there is a view to take the token from.
					View v = BelongsStoreNewActivity.this.getWindow().peekDecorView();
					if (v != null) {
						InputMethodManager manager = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				break;
			}

			return false;
		}
	});

	/**
	 * 1-based page index; text edits reset it to 1 and load-more increments it.
	 */
	private int pageNo = 1;
	/**
	 * Rows per page, also used by selectSuccess to work out the page count.
	 */
	private int pageSize =10;

	/**
	 * 根据用户输入遍历查询
	 * @param sql
	 */
	private void selectShopAddress(String sql) {
		// Without a customerId no request is sent, and the list stays as it was.
		if(customerId == null || TextUtils.isEmpty(customerId.trim())){
			ToastUtil.showShort(this,"获取customerId失败");
			return;
		}
		TDApplication application = (TDApplication) getApplication();
		StringBuilder sBuilder = new StringBuilder(ddsApp
				.getAppConfigInfo().getApplicationUrl());
		// Query parameters are customerId, pageNo, pageSize, then date only in mode Y, then
		// driverName.
		sBuilder.append("/m/leaderBD/driver");
		sBuilder.append("?customerId=");
		sBuilder.append(customerId);
		sBuilder.append("&pageNo=");
		sBuilder.append(pageNo);
		sBuilder.append("&pageSize=");
		sBuilder.append(pageSize);
		if(IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)){
			sBuilder.append("&date=");
			sBuilder.append(time);
		}
		sBuilder.append("&driverName=");
		// The search text is URL-encoded, so spaces or '&' stay part of the value.
		sBuilder.append(Uri.encode(sql));
		Log.e("查询支援骑手", "" + sBuilder);
		VolleyRequestUtil.RequestGet(BelongsStoreNewActivity.this, sBuilder.toString(),
				"isOrNoSupportTag", new VolleyListenerInterface(
						BelongsStoreNewActivity.this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);
						JSONObject son = null;
						try {
							son = new JSONObject(result);
							Log.e("查询支援骑手==", "" + son);
							Message msg = new Message();
							// Read with optString, so both a boolean true and the string "true"
							// pass; anything else, including a missing key, is a failure carrying
							// "msg".
							String code = son.optString("result");
							// Keeps the server message of the latest query so that selectSuccess
							// can show it when a successful page has no rows.
							strMsg = son.optString("msg");
							if ("true".equals(code)) {
								msg.what = SELECT_SUCCESS_0;
								msg.obj = son;
							} else {
								msg.what = SELECT_FAIL_1;
								msg.obj = son.opt("msg");
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(SELECT_FAIL_1);
						}
						return result;
					}

					@Override
					public void onMyError(VolleyError error) {
						mHandler.sendEmptyMessage(SELECT_FAIL_1);
					}
				}, false);

	}

	/**
	 * 查询门店成功
	 *
	 * @param son
	 */
	private void selectSuccess(JSONObject son) {
		Log.e("2321Test", son.toString());
		try {
			// "data" is read for "count", the total row count across pages, and "data", the rows
			// of this page. A missing object throws, and the throw is caught below as
			// SELECT_FAIL_1.
			JSONObject data = son.optJSONObject("data");
			int count       = data.optInt("count");
			JSONArray array = data.optJSONArray("data");
			Gson g          = new Gson();
			// Page count is count divided by pageSize, rounded up: count 25 with pageSize 10 gives
			// 3 pages, and count 0 gives 0 pages. When a later page is past the last page, the
			// response is dropped and the list on screen stays as it was. Page 1 is always handled.
			int page        = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;

			if (page < pageNo && pageNo > 1) {
				return;
			}

			// Page 1 replaces the accumulated rows, so a new filter or a refresh at page 1 drops
			// earlier pages.
			if (pageNo == 1 ) {
				belongsNewShopListGson = g.fromJson(array.toString(), new TypeToken<List<BelongsNewShop>>() {
				}.getType());
			} else {
				// Later pages are appended only when page 1 has been loaded before.
				if(belongsNewShopListGson != null) {
					belongsNewShopList2 = g.fromJson(array.toString(), new TypeToken<List<BelongsNewShop>>() {
					}.getType());
					belongsNewShopListGson.addAll(belongsNewShopList2);
				}
			}
			// A new list is built each time and passed to AlphabeticalOrderUtil together with the
			// accumulated rows to be filled.
			belongsNewShopList = new ArrayList<>();
			//按照名字拼音排序
			AlphabeticalOrderUtil.alphabeticalOrders(belongsNewShopListGson,belongsNewShopList);

			if (belongsNewShopList != null && belongsNewShopList.size() > 0) {
				lv_belongs_shop.setVisibility(View.VISIBLE);
				// A fresh adapter is set on each successful page, which redraws the whole merged
				// list.
				searchAdapter = new SearchAdapter(BelongsStoreNewActivity.this);//构造适配器
				lv_belongs_shop.setAdapter(searchAdapter);
				tv_belongs_str.setVisibility(View.GONE);
			} else {
				// A successful but empty result is shown like a failure, using the server message
				// kept in strMsg.
				Message msg = new Message();
				msg.what = SELECT_FAIL_1;
				msg.obj = strMsg;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {

			e.printStackTrace();
			mHandler.sendEmptyMessage(SELECT_FAIL_1);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing the text fires the text watcher, which resets to page 1 and queries with an
		// empty name.
		switch (v.getId()) {
		case R.id.iv_cancel_icon:
			et_belongs_content.setText("");
			iv_cancel_icon.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Draws rows from the activity's belongsNewShopList rather than from its own copy;
	 * selectSuccess builds a new adapter after replacing that list.
	 */
	class SearchAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SearchAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			// The shown caller builds an adapter only for a non-empty list, so this toast appears
			// only if it is constructed some other way.
			if(belongsNewShopList == null || belongsNewShopList.size() == 0){
				ToastUtil.showShort(BelongsStoreNewActivity.this, "无支援人员信息");
			}
		}

		@Override
		public int getCount() {
			return belongsNewShopList != null ? belongsNewShopList.size() : 0;

		}

		@Override
		public Object getItem(int position) {
			return belongsNewShopList != null ? belongsNewShopList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchHolder holder;
			// Rows are recycled: a new view is inflated and its child views cached in a
			// SearchHolder only when no old row is handed back.
			if (convertView == null) {
				holder = new SearchHolder();
				convertView = inflater.inflate(
						R.layout.layout_start_address_add_item, null);
				//姓名
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_address_info);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address_info2);
				holder.tv_address_gone = (TextView) convertView
						.findViewById(R.id.tv_address_gone);
				//隐藏的按钮
				holder.rl_right_get_text = (RelativeLayout) convertView
						.findViewById(R.id.rl_right_get_text);
				holder.tv_phone_info = (TextView) convertView
						.findViewById(R.id.tv_phone_info);
				//非全时兼职
				holder.tv_pluralism = (TextView) convertView
						.findViewById(R.id.tv_pluralism);
				//全时
				holder.tv_fullTime = (TextView) convertView
						.findViewById(R.id.tv_fullTime);
				//离职
				holder.tv_resign = (TextView) convertView
						.findViewById(R.id.tv_resign);
				convertView.setTag(holder);
			} else {
				holder = (SearchHolder) convertView.getTag();
			}
			BelongsNewShop shop = belongsNewShopList.get(position);

			holder.tv_name.setText(shop.getDriverName());
			if (shop.getCellPhone() != null) {
				holder.tv_phone_info.setText(shop.getCellPhone());
			} else {
				holder.tv_phone_info.setText("");
			}
			// Shows company, brand and customer joined with "-"; string concatenation prints a
			// null part as the text null.
			holder.tv_address.setText(shop.getCompanyName() + "-"
					+ shop.getBrandName() + "-"
					+ shop.getCustomerName());

			if("Y".equals(isOrNoSupportTag)){
				//显示工价信息
				holder.tv_address_gone.setVisibility(View.VISIBLE);
				// fullTimeWork "3" looks up the label in threeType and "1" in oneType, keyed by
				// salaryType. A code missing from the map yields null, which setText shows as
				// empty text.
				if("3".equals(shop.getFullTimeWork())){
					holder. tv_fullTime.setVisibility(View.VISIBLE);
					holder.tv_pluralism.setVisibility(View.GONE);
					holder.tv_address_gone.setText(threeType != null ? threeType.get(shop.getSalaryType()) : "不详");
				}else if("1".equals(shop.getFullTimeWork())){
					holder.tv_pluralism.setVisibility(View.VISIBLE);
					holder.tv_fullTime.setVisibility(View.GONE);
					holder.tv_address_gone.setText(oneType != null ? oneType.get(shop.getSalaryType()) : "不详");
				}else{
					holder.tv_address_gone.setText("不详");
				}
				//离职的骑手展示
				if(shop.getLeave()){
					holder.tv_resign.setVisibility(View.VISIBLE);
				}else{
					holder.tv_resign.setVisibility(View.GONE);
				}
			}else{
				// Mode N hides the wage label and both work-type labels.
				holder.tv_address_gone.setVisibility(View.GONE);
				holder. tv_fullTime. setVisibility(View.GONE);
				holder.tv_pluralism.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class SearchHolder {
			TextView tv_name;
			TextView tv_phone_info;
			TextView tv_address;
			TextView tv_address_gone;

			TextView tv_pluralism;
			TextView tv_fullTime;
			TextView tv_resign;
			RelativeLayout rl_right_get_text;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 33 comes back from the wage screen started with request code 33; requestCode
		// itself is not checked.
		if(resultCode == 33){
			String bizCustomerId = data.getStringExtra(BIZCUTOMER_ID_TAG);
			String bizCustomerName = data.getStringExtra(BIZCUSTOMER_NAME_TAG);
			//全职/兼职类型
			fullTimeWork = data.getStringExtra(WAGE_POSITION_INT_TAG);
			//工资发放的类型
			salaryType = data.getStringExtra(WAGE_INT_TAG);
			// Mode Y hands the driver, date and wage choice back to the caller with result 503 and
			// closes. Mode N instead saves through saveShopAddress, which closes the screen on
			// success.
			if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
				//将 bizCustomerId传递给上个页面
				Intent intent = new Intent();
				intent.putExtra("customerId",customerId);
				intent.putExtra("driverId",bizCustomerId);
				intent.putExtra("date",time);
				intent.putExtra("fullTimeWork",fullTimeWork);
				intent.putExtra("salaryType",salaryType);

				setResult(503, intent);
				finish();
			} else if (IS_SUPPORT_Tag_N.equals(isOrNoSupportTag)) {
				//2.保存签到的门店
				saveShopAddress(bizCustomerId,bizCustomerName,fullTimeWork,salaryType);
			}
		}
	}
}
