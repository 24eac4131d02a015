/*
 * Shows a calendar of a driver's order counts, one month at a time, and lets the driver browse
 * months and tap days. On create it fills in today's date, builds the current month grid and asks
 * the server for counts for that day, keyed by the device IMEI. The Volley callbacks do no UI
 * work; they post messages to `handler`, which either renders the response, shows a toast, or
 * rebuilds the month from the header text. A successful response sets the shared fields
 * `texYear`/`texMonth` and `hireYear`/`hireMonth`. The arrow clicks compare these fields to limit
 * browsing to months between the hire month and the current month.
 */
package com.elvirio.android.activity.more;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.calendar.CalendarGridView;
import com.elvirio.android.widget.calendar.CalendarGridViewAdapter;
import com.elvirio.android.widget.calendar.CalendarTool;
import com.elvirio.android.widget.calendar.DateEntity;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryAmountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * As used with `getDateEntityList(x, y)`, x holds the year and y holds the month.
	 */
	private Point mNowCalendarPoint;// 便于计算的时期相关数据实体
	private CalendarTool mCalendarTool;// 日期工具类
	private List<DateEntity> mDateEntityList;// 所有时期数据集合
	private CalendarGridView mGridView;
	private CalendarGridViewAdapter mAdapter;
	private ImageView iv_left;
	private ImageView iv_right;
	private Button btn_back;
	private TextView tv_date_text;
	private TextView tv_today;// 当前时期控件
	/**
	 * Always in "yyyy-MM" form, with the month zero-padded. `date` appends "-dd" to it, and the
	 * handler parses the year and month back out by fixed positions.
	 */
	private String showDate;// 点击按钮去切换当前显示时期数据
	private String date;// 点中按钮改变当前时期标识（假如去显示哪一天）
	private TextView tv_sign_date;
	private TextView tv_sign_explain;// 签到说明
	private Button btn_phone;
	/**
	 * Stays 0 until a response or a month switch sets it. Until then `hireYear` and `texYear` are
	 * both 0, so a left click falls into the "no earlier records" toast branch.
	 */
	private int texYear = 0;// 全局传递表示,将当前显示年份从点击按钮事件传递,是用来判断时间限制
	private int texMonth = 0;// 全局传递表示,将当前显示月份从点击按钮事件传递,是用来判断时间限制
	private int texDay = 0;// 全局传递表示,将当前显示日期从点击按钮事件传递,是用来判断时间限制
	private int hireYear = 0;// 全局传递表示,入职年份,
	private int hireMonth = 0;// 全局传递表示,入职月份
	private String hireDate;// 全局传递表示,入职时间,是用来判断时间限制
	private int currentYear = 0;// /全局传递表示,当前年份
	private int currentMonth = 0;// 全局传递表示,当前月份
	private int currentDay = 0;// 全局传递表示,当前日期

	/**
	 * The network callbacks and `onClick` also post the literal values 0 and 1, which must stay
	 * equal to these codes.
	 */
	private final int SIGN_SUCCESS_0 = 0;
	private final int SIGN_FAIL_1 = 1;
	private final int SIGN_TEXL_2 = 2;
	/**
	 * Holds one string per element of the response's "data" array, in order. It is handed to
	 * `getEntityList` to build the annotated grid.
	 */
	private List<String> amountList = new ArrayList<String>();

	/**
	 * `initContainer` must run before `setTodayToView`, which writes to `tv_date_text`.
	 * `setTodayToView` must run before `signDetails`, because it sets `date`.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initContainer();
		initView();
		setTodayToView();
		signDetails(date);
	}

	private void initView() {
		mGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
		mGridView.setSelector(new ColorDrawable(0)); // 取消GridView默认的选中背景
		Resources res = getResources();
		mAdapter = new CalendarGridViewAdapter(this, res); // 创建适配器
		mCalendarTool = new CalendarTool(this);
		// 获取当前的年份、月份
		mNowCalendarPoint = mCalendarTool.getNowCalendar();
		mDateEntityList = mCalendarTool.getDateEntityList(
				mNowCalendarPoint.x, mNowCalendarPoint.y);
		mAdapter.setDateList(mDateEntityList); // 设置数据
		mGridView.setAdapter(mAdapter); // 完成适配器设置
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Cells that pad the grid from neighbouring months are ignored. Only days of the
				// shown month select and fetch.
				DateEntity date = mDateEntityList.get(position);
				if (date.isSelfMonthDate) {
					texDay = date.day;
					// Pads single-digit days, so day 5 appends "-05" to `showDate` and day 12
					// appends "-12".
					if (texDay > 0 && texDay < 10) {
						OrderHistoryAmountActivity.this.date = showDate + "-0"
								+ texDay;
					} else {
						OrderHistoryAmountActivity.this.date = showDate + "-"
								+ texDay;
					}
					// Marks the tapped cell as selected, redraws the grid, then requests counts
					// for the newly built date.
					mAdapter.setSeclection(position);
					mAdapter.notifyDataSetChanged();
					signDetails(OrderHistoryAmountActivity.this.date);
				}
			}
		});
	}

	private void initContainer() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_date_text = (TextView) findViewById(R.id.tv_date_text);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_sign_date = (TextView) findViewById(R.id.tv_sign_date);
		tv_sign_explain = (TextView) findViewById(R.id.tv_sign_explain);
		tv_sign_date.setText("");
		tv_sign_explain.setText(getResources().getString(
				R.string.str_history_remark));
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_today.setOnClickListener(this);
	}

	/**
	 * Builds the URL as base URL + "/m/orderCount/count?driverIMEI=…&attendRecordDay=…". When
	 * `ManagerUtil` yields no IMEI, the value stored on the application object is sent instead.
	 */
	private void signDetails(String _date) {
		String applicationUrl = ((TDApplication) this.getApplicationContext())
				.getAppConfigInfo().getApplicationUrl();
		StringBuffer sburl = new StringBuffer(applicationUrl);
		sburl.append("/m/orderCount/count");
		TDApplication application = (TDApplication) getApplication();
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			sburl.append("?driverIMEI=");
			sburl.append(application.getImei());
		} else {
			sburl.append("?driverIMEI=");
			sburl.append(ManagerUtil.getIMEI(this));
		}
		sburl.append("&attendRecordDay=");
		sburl.append(_date);
		Log.e("历史单量sb", sburl.toString());
		// Both callbacks only post to `handler`. The grid and toasts are then updated on the
		// thread the handler was created on, which is the activity's main thread.
		VolleyRequestUtil.RequestGet(this, sburl.toString(), "exam",
				new VolleyListenerInterface(this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					private JSONObject json;

					@Override
					public String onMySuccess(String response) {
						String str = StringUtil.formatJSON(response);
						try {
							json = new JSONObject(str);
							Log.e("历史单量str======", json + "");
							Message msg = new Message();

							// `optString` turns a boolean true into "true", so both a string and a
							// boolean result field are accepted. On failure the server's "msg"
							// text becomes the toast.
							if ("true".equals(json.optString("result"))) {
								msg.what = 0;
								msg.obj = json;
							} else {
								msg.what = 1;
								msg.obj = json.optString("msg");
							}
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(SIGN_FAIL_1);
						}
					    return null;
					}

					@Override
					public void onMyError(VolleyError error) {
						handler.sendEmptyMessage(SIGN_FAIL_1);
					}
				}, false);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Code 0 renders a response, code 1 shows a toast, and code 2 reloads the month shown
			// in the header.
			switch (msg.what) {
				case SIGN_SUCCESS_0:
					JSONObject json = (JSONObject) msg.obj;
					Log.e("json", json.toString());
					doAmountSuccess(json);
					break;
				case SIGN_FAIL_1:
					String reqfail = "";
					// Uses the message text when one was attached; empty messages from parse or
					// network errors get the default text.
					if (StringUtil.isNull(msg.obj)) {
						reqfail = "网络连接失败,请稍后重试!";
					} else {
						reqfail = msg.obj.toString();
					}
					Toast.makeText(OrderHistoryAmountActivity.this, reqfail,
							Toast.LENGTH_SHORT).show();
					if (reqfail.length() == 0 && "".equals(reqfail)
							&& reqfail.isEmpty()) {
						amountList.clear();
					}
					mAdapter.notifyDataSetChanged();
					break;
				case SIGN_TEXL_2:
					// Re-reads the header just set by `onLeftClick`/`onRightClick`. Characters 0–4
					// give the year and 5–7 the month, so the next arrow click compares against
					// the month now on screen.
					showDate = tv_date_text.getText().toString();
					texYear = Integer.parseInt(showDate.substring(0, 4));
					texMonth = Integer.parseInt(showDate.substring(5, 7));
					mDateEntityList = mCalendarTool.getDateEntityList(texYear,
							texMonth);
					mAdapter.notifyDataSetChanged();

					break;
			}
			return false;
		}
	});

	/**
	 * Expects "hireDate" and "attendRecordMonth" to start with "yyyy-MM". A shorter string makes
	 * `substring` throw, and that exception is not caught here.
	 */
	private void doAmountSuccess(JSONObject json) {
		try {
			Log.e("sss", "" + json.toString());
			int maxDay = json.optInt("maxDay");
			hireDate = json.optString("hireDate");
			String attendRecordMonth = json.optString("attendRecordMonth");
			String msgs = json.optString("msg");
			JSONArray data = json.optJSONArray("data");
			// Cleared before refilling, so counts from an earlier response never mix with the new
			// month.
			amountList.clear();
			int length = data.length();
			for (int i = 0; i < length; i++) {
				amountList.add("" + data.getString(i));
			}

			// The browsing position is taken from the month the server answered for, not from the
			// header text.
			texYear = Integer.parseInt(attendRecordMonth.substring(0, 4));
			texMonth = Integer.parseInt(attendRecordMonth.substring(5, 7));
			hireYear = Integer.parseInt(hireDate.substring(0, 4));
			hireMonth = Integer.parseInt(hireDate.substring(5, 7));
			tv_sign_date.setText("您入职的日期是【" + hireDate + "】");
			mDateEntityList = mCalendarTool.getEntityList(texYear, texMonth,
					amountList);
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_order_history_amount;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_history_order_num;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				mAdapter.setSeclection(-1);
				mAdapter.notifyDataSetChanged();
				// Going back is allowed only while the shown month is later than the hire month.
				// For example, with the hire month 3 and month 4 shown in the same year, a click
				// moves to 3; a further click shows the hire-date toast.
				if (hireYear < texYear) {
					onLeftClick(texYear, texMonth);
					handler.sendEmptyMessage(SIGN_TEXL_2);
				} else if (hireYear == texYear) {
					if (hireMonth < texMonth) {
						onLeftClick(texYear, texMonth);
						handler.sendEmptyMessage(SIGN_TEXL_2);
					} else if (hireMonth == texMonth || hireMonth > texMonth) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "您是【" + hireDate + "】入职，前面没有历史单量记录";
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = "您是【" + hireDate + "】入职，前面没有历史单量记录";
					handler.sendMessage(msg);
				}
				break;
			case R.id.iv_right:
				mAdapter.setSeclection(-1);
				mAdapter.notifyDataSetChanged();
				// Going forward is allowed only while the shown month is before today's month, so
				// the current month is the latest one reachable.
				if (currentYear > texYear) {
					onRightClick(texYear, texMonth);
					handler.sendEmptyMessage(SIGN_TEXL_2);
				} else if (currentYear == texYear) {
					if (currentMonth > texMonth) {
						onRightClick(texYear, texMonth);
						handler.sendEmptyMessage(SIGN_TEXL_2);
					} else if (currentMonth == texMonth
							|| currentMonth < texMonth) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "当前月还未过完，前面没有历史单量记录";
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = "当前月还未过完，前面没有历史单量记录";
					handler.sendMessage(msg);
				}
				break;
			// Clears the selection, resets the header and `date` to today, then fetches today's
			// counts again.
			case R.id.tv_today:
				mAdapter.setSeclection(-1);
				setTodayToView();
				mAdapter.notifyDataSetChanged();
				signDetails(date);
				break;
			default:
				break;
		}
	}

	/**
	 * `Calendar.MONTH` counts from 0, hence the +1. Month and day are zero-padded, so `showDate`
	 * gets "yyyy-MM" and the returned `date` gets "yyyy-MM-dd".
	 */
	private String setTodayToView() {
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (currentMonth > 0 && currentMonth < 10) {
			date = currentYear + "-0" + currentMonth;
		} else {
			date = currentYear + "-" + currentMonth;
		}
		showDate = date;
		if (currentDay > 0 && currentDay < 10) {
			date = showDate + "-0" + currentDay;
		} else {
			date = showDate + "-" + currentDay;
		}
		tv_date_text.setText(showDate);
		return date;
	}

	/**
	 * Works on copies of the arguments, so `texYear`/`texMonth` stay unchanged until the handler
	 * parses the header. January wraps to December of the year before.
	 */
	private String onLeftClick(int currentyears, int currentmonths) {
		int year = currentyears;
		int month = currentmonths;
		if (month == 1) {
			year -= 1;
			month = 12;
		} else {
			month -= 1;
		}
		if (month > 0 && month < 10) {
			showDate = year + "-0" + month;
		} else {
			showDate = year + "-" + month;
		}
		tv_date_text.setText(showDate);
		return showDate;
	}

	/**
	 * December wraps to January of the next year; otherwise the month is incremented. The result
	 * is written only to `showDate` and the header.
	 */
	private String onRightClick(int currentyears, int currentmonths) {
		int year = currentyears;
		int month = currentmonths;
		if (month == 12) {
			year += 1;
			month = 1;
		} else {
			month += 1;
		}
		if (month > 0 && month < 10) {
			showDate = year + "-0" + month;
		} else {
			showDate = year + "-" + month;
		}
		tv_date_text.setText(showDate);
		return showDate;
	}

}
