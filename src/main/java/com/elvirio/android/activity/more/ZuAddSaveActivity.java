/*
 * Shows a bottom-docked picker that lets the user choose a position category and a wage option for
 * a customer, then hands both codes back to the calling screen. The customer id and name arrive as
 * intent extras, and the option data is a JSON string stored in default shared preferences under a
 * key that is also passed in. That JSON is split into parallel label and code lists that feed one
 * position picker and three wage pickers, with only the wage picker for the chosen category
 * visible. Selection listeners post messages to a handler that records the category and wage code,
 * and the confirm button returns them with result code 33.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZuAddSaveActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Number of top-level JSON entries read, one per category: full-time, part-time and
	 * crowdsourcing.
	 */
	private final int POS_3= 3;
	private Button btn_datetime_cancel;
	private Button btn_datetime_sure;
	private TextView tv_name;
	/** The wv zdata just one */		
	private PickerView wv_zdata_pos;
	/** The wv full time. */
	private PickerView wv_full_time;
	/** The wv part time. */
	private PickerView wv_part_time;
	/** 众包 */
	private PickerView wv_crowd_sourcing;

	/** 岗位 的list. */
	private List<String> strPos;
	/** 岗位的Int */
	private List<String> strPosInt;
	/** 项目的list. */
	private List<String> strWage0;
	/** 项目的Int. */
	private List<String> strWageInt0;
	/** 项目的list. */
	private List<String> strWage1;
	/** 项目的Int. */
	private List<String> strWageInt1;
	/** 项目的list. */
	private List<String> strWage2;
	/** 项目的Int. */
	private List<String> strWageInt2;

	/** The ll zu show. */
	private LinearLayout ll_zu_show;
	/**
	 * Each constant is the index of a category in the position list, the position in the JSON
	 * array, and the `what` of the handler messages.
	 */
	private static final int INDEX_FULL_0 = 0;
	private static final int INDEX_PART_1 = 1;
	private static final int INDEX_CROW_2 = 2;
	/* 0添加的是全职工，1就是兼职工，2是众包*/
	private int strPosition;
	/**
	 * Wage code returned as "wage_tag", set only by the handler and by the defaults in
	 * showDateTimePicker.
	 */
	private String strPositionInt;
	private String wage_data_tag;
	private String wage_data;
	private String bizCustomerId;
	private String bizCustomerName;
	/** The posInt */
	private String posInt;
	/**
	 * Codes of the current full-time and part-time wage picks, and the fixed "0" used for
	 * crowdsourcing.
	 */
	private String fullInt;
	private String partInt;
	private String cInt;
	/**
	 * Last selected indexes of the position, full-time and part-time pickers, used to look up
	 * codes in the matching code lists.
	 */
	private int index = 0;
	private int indexFull=0;
	private int indexPart=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(this.getResourceId4ContentView());
		CollectActivityUtils.addCollectActivity(this);
		// The preference key for the JSON option data comes from the "wage_parter_tag" extra.
		bizCustomerId = this.getIntent().getStringExtra("bizCustomerId");
		bizCustomerName = this.getIntent().getStringExtra("bizCustomerName");
		wage_data_tag = this.getIntent().getStringExtra("wage_parter_tag");
		SharedPreferences parterPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Views, listeners and window layout are set up only when the key exists, so without it
		// the screen shows the bare layout with no buttons wired.
		if(parterPreferences.contains(wage_data_tag)){
			wage_data= parterPreferences.getString(wage_data_tag, "");
			Log.e("wage_data_tag2", wage_data+"---"+bizCustomerName+"---"+bizCustomerId);
			initContainer();
			showDateTimePicker(wage_data);
			// Widens the window to full screen width and pins it to the bottom.
			WindowManager.LayoutParams params =ZuAddSaveActivity.this.getWindow().getAttributes();
			params.width =WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity= Gravity.BOTTOM;
			ZuAddSaveActivity.this.getWindow().setAttributes(params);
		}
	}
	
	
	/**
	 * Inits the container.
	 */
	private void initContainer() {
		ll_zu_show = (LinearLayout) findViewById(R.id.ll_zu_show);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_datetime_cancel = (Button) findViewById(R.id.btn_datetime_cancel);
		btn_datetime_sure = (Button) findViewById(R.id.btn_datetime_sure);
		tv_name.setText(bizCustomerName);
		btn_datetime_cancel.setOnClickListener(this);
		btn_datetime_sure.setOnClickListener(this);
				
		wv_zdata_pos = (PickerView) findViewById(R.id.wv_zdata_pos);
		wv_full_time = (PickerView) findViewById(R.id.wv_full_time);
		wv_part_time = (PickerView) findViewById(R.id.wv_part_time);
		wv_crowd_sourcing = (PickerView) findViewById(R.id.wv_crowd_sourcing);
		
		// Changing the position shows the matching wage picker and re-sends that category's
		// current wage code, so the stored wage always belongs to the chosen category.
		wv_zdata_pos.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				index = wv_zdata_pos.getSelected();
				indexFull = wv_full_time.getSelected();
				indexPart = wv_part_time.getSelected();
				posInt = strPosInt.get(index);
				fullInt = strWageInt0.get(indexFull);
				partInt = strWageInt1.get(indexPart);
				// Crowdsourcing always reports wage code "0", whatever is in strWageInt2.
				cInt ="0";
				Message msg = new Message();
				if(index == INDEX_FULL_0){
					msg.what = INDEX_FULL_0;
					msg.obj = fullInt;
					wv_full_time.setVisibility(View.VISIBLE);
					wv_part_time.setVisibility(View.GONE);
					wv_crowd_sourcing.setVisibility(View.GONE);
				}else if(index == INDEX_PART_1){
					msg.what = INDEX_PART_1;
					msg.obj = partInt;
					wv_full_time.setVisibility(View.GONE);
					wv_part_time.setVisibility(View.VISIBLE);
					wv_crowd_sourcing.setVisibility(View.GONE);
				}else if(index == INDEX_CROW_2){
					msg.what = INDEX_CROW_2;
					msg.obj = cInt;
					wv_full_time.setVisibility(View.GONE);
					wv_part_time.setVisibility(View.GONE);
					wv_crowd_sourcing.setVisibility(View.VISIBLE);
				}
				// The handler runs later on the main looper, so strPosition and strPositionInt
				// change only after this message is processed.
				mHandler.sendMessage(msg);
				
			}
		});
		
		// The full-time and part-time pickers update only their own code, then post it under their
		// category.
		wv_full_time.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				indexFull = wv_full_time.getSelected();
				fullInt = strWageInt0.get(indexFull);
				Message msg = new Message();
				msg.what = INDEX_FULL_0;
				msg.obj = fullInt;
				mHandler.sendMessage(msg);
			}
		});
		
		wv_part_time.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				indexPart = wv_part_time.getSelected();
				partInt = strWageInt1.get(indexPart);
				Message msg = new Message();
				msg.what = INDEX_PART_1;
				msg.obj = partInt;
				mHandler.sendMessage(msg);
			}
		});
		
		wv_crowd_sourcing.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				cInt ="0";
				Message msg = new Message();
				msg.what = INDEX_CROW_2;
				msg.obj = cInt;
				mHandler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Built during field initialisation on the thread that creates the activity, and tied to that
	 * thread's looper. It is the only writer of strPosition and strPositionInt after the defaults
	 * are set.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case INDEX_FULL_0:
				strPosition = INDEX_FULL_0;
				strPositionInt = (String) msg.obj;
				break;
			case INDEX_PART_1:
				strPosition = INDEX_PART_1;
				strPositionInt = (String) msg.obj;
				break;
			case INDEX_CROW_2:
				strPosition = INDEX_CROW_2;
				strPositionInt = (String) msg.obj;
				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// Cancel closes the screen without a result. Confirm returns the current selection.
		switch(v.getId()) {
		case R.id.ll_zu_show:
		case R.id.btn_datetime_cancel:
			finish();
			break;
		case R.id.btn_datetime_sure:
			sureTime();
			break;
		}
	}

	/**
	 * Sure time.
	 */
	private void sureTime() {
			// Returns the customer id and name unchanged, plus the position code in "position_tag"
			// and the wage code in "wage_tag".
			Intent intent = new Intent();
			intent.putExtra("bizCustomerId", bizCustomerId);
			intent.putExtra("bizCustomerName", bizCustomerName);
			intent.putExtra("position_tag", posInt);
			intent.putExtra("wage_tag", strPositionInt);
			setResult(33, intent);
			finish();
	}
	
	/**
	 * Show date time picker.
	 */
	private void showDateTimePicker(String data) {
		strPos = new ArrayList<String>();
		strPosInt = new ArrayList<String>();
		try {
			// Each of the first three entries is an array [positionLabel, positionCode, wageLabel,
			// wageCode, ...].
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < POS_3; i++) {
				JSONArray jsonArray = array.getJSONArray(i);
				int conLength = jsonArray.length();
				int size = (conLength-2)/2;
				if(i == INDEX_FULL_0){
					strWage0 = new ArrayList<String>();
					strWageInt0 = new ArrayList<String>();
				}else if(i == INDEX_PART_1){
					strWage1  = new ArrayList<String>();
					strWageInt1 = new ArrayList<String>();
				}else if(i == INDEX_CROW_2){
					// The crowdsourcing picker has a single entry made from that category's own
					// position label and code, and later wage pairs are ignored.
					strWage2  = new ArrayList<String>();
					strWageInt2 = new ArrayList<String>();
					strWage2.add(""+jsonArray.getString(0));
					strWageInt2.add(""+jsonArray.getString(1));
				}
				for (int j = 0; j < conLength; j++) {
					if(j == 0){
						strPos.add(jsonArray.getString(j));
					}else if(j == 1){
						strPosInt.add(jsonArray.getString(j));
					}else if(j > 1){
						// From index 2 the parity splits pairs: even indexes are labels and odd
						// indexes are codes. For example, ["Full","10","A","1","B","2"] yields
						// wage labels ["A","B"] and codes ["1","2"].
						int flag = j%2;
						if(i == INDEX_FULL_0){
							if(flag == 0){
								strWage0.add(""+jsonArray.getString(j));
							}else if(flag == 1){
								strWageInt0.add(""+jsonArray.getString(j));
							}
						}else if(i == INDEX_PART_1){
							if(flag == 0){
								strWage1.add(""+jsonArray.getString(j));
							}else if(flag == 1){
								strWageInt1.add(""+jsonArray.getString(j));
							}
						}
					}
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		if(height >= 800){
			height  = this.getWindowManager().getDefaultDisplay().getHeight();
		}
		// Pickers show only label lists, and code lists are read by the same index when a
		// selection changes.
		wv_zdata_pos.setData(strPos);
		wv_full_time.setData(strWage0);
		wv_part_time.setData(strWage1);
		wv_crowd_sourcing.setData(strWage2);
		wv_full_time.setVisibility(View.VISIBLE);
		wv_part_time.setVisibility(View.GONE);
		wv_crowd_sourcing.setVisibility(View.GONE);
		// Before any selection, the result is the first position with the first full-time wage,
		// matching the initially visible picker.
		posInt = strPosInt.get(0);
		strPositionInt = strWageInt0.get(0);
		strPosition = INDEX_FULL_0;
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		CollectActivityUtils.removeCollectActivity(this);
	}


    /**
     * Layout used by setContentView in onCreate.
     */
    protected int getResourceId4ContentView() {
        return R.layout.zu_data_picker_layout;
    }
}
