/*
 * Shows a bottom-anchored picker for choosing a position type and a wage, then returns the choice
 * to the caller as an activity result. onCreate reads a wage JSON string from the default
 * SharedPreferences and regroups its "1" and "3" maps into a JSON array of [name, type value,
 * label, value, ...] rows. showDateTimePicker splits that array into parallel label and value
 * lists that feed the PickerViews. Picker listeners post Messages to mHandler, which records the
 * current type and wage value, and sureTime returns them with the customer id and name under
 * result code 33. initContainer must run before showDateTimePicker, which uses the views it looks
 * up.
 */
package com.elvirio.android.activity.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.widget.PickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择职位类型（全职、兼职、众包）及对应工资的弹窗
 */
public class ZuAddSaveNewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int INDEX_CROW_2 = 2;
    private static final int INDEX_FULL_0 = 0;
    private static final int INDEX_PART_1 = 1;

    private LinearLayout ll_zu_show;
    private TextView tv_name;
    private List<String> strPos, strPosInt, strWage0, strWageInt0;// 职位类型：全职
    private List<String> strWage1, strWageInt1;// 兼职
    private List<String> strWage2, strWageInt2;// 众包
    /**
     * Values taken from the value lists: posInt is returned as position_tag, while fullInt,
     * partInt and cInt hold the last wage value for each type; cInt is only ever set to "0".
     */
    private String posInt, fullInt, partInt, cInt;

    private Button btn_datetime_cancel, btn_datetime_sure;
    private PickerView wv_zdata_pos;
    private PickerView wv_full_time;
    private PickerView wv_part_time;
    private PickerView wv_crowd_sourcing;
    /**
     * 全职0、兼职1、众包2
     */
    private int index = 0, indexFull = 0, indexPart = 0;
    /**
     * Type slot last recorded by mHandler (0, 1 or 2), copied from msg.what.
     */
    private int strPosition;
    private int fullTimeWork;
    private int salaryType;
    private String bizCustomerId;
    private String bizCustomerName;
    private String strPositionInt;//选中的工资值
    private String wage_data_tag;
    private String wage_data;
    /**
     * Maps parsed from the stored JSON's "1" and "3" objects; each key is a wage value returned to
     * the caller and each entry is the label shown in the picker.
     */
    private HashMap<String, String> oneType;
    private HashMap<String, String> threeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView or Android throws; super.onCreate
        // is deferred to each branch below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId4ContentView());
        // Registers this activity with CollectActivityUtils; onDestroy removes it again.
        CollectActivityUtils.addCollectActivity(this);

        Intent intent = getIntent();
        bizCustomerId = intent.getStringExtra("bizCustomerId");
        bizCustomerName = intent.getStringExtra("bizCustomerName");
        wage_data_tag = intent.getStringExtra("wage_parter_tag");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ZuAddSaveNewActivity.this);
        // When the preferences lack the key named by the extra, only super.onCreate runs, so no
        // picker is filled and no button listener is set.
        if (preferences.contains(wage_data_tag)) {
            wage_data = preferences.getString("wage_parter_tag", "");
            Log.e("wage_data_tag2", wage_data + "---" + bizCustomerName + "---" + bizCustomerId);

            // A null or blank string skips parsing, which leaves jsonArrayDataJson null so the
            // activity finishes below.
            if (wage_data != null && !TextUtils.isEmpty(wage_data.trim())) {
                try {
                    JSONObject wageDataJson = new JSONObject(wage_data);
                    // The stored JSON holds wage maps under "1" and "3". getJSONObject throws
                    // for a missing or non-object entry.
                    JSONObject wageOneType = wageDataJson.getJSONObject("1");
                    JSONObject wageThreeType = wageDataJson.getJSONObject("3");

                    Gson gs = new Gson();
                    oneType = gs.fromJson(wageOneType.toString(), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    threeType = gs.fromJson(wageThreeType.toString(), new TypeToken<HashMap<String, String>>() {
                    }.getType());

                    // Every JSONException in this block comes from the parsing above, so a failure
                    // leaves this field null and a successful run always completes the array.
                    jsonArrayDataJson = new JSONArray();
                    // Row order sets picker order: the "3" map becomes row 0 (全职, type value "3")
                    // and the "1" map becomes row 1 (兼职, type value "1"). A "3" map of {"a":"x"}
                    // gives ["全职","3","x","a"]. Pairs follow HashMap iteration order, so they are
                    // not sorted.
                    JSONArray argArr = new JSONArray();
                    argArr.put("全职");
                    argArr.put("3");
                    for (String keyThreeType : threeType.keySet()) {
                        argArr.put(threeType.get(keyThreeType));
                        argArr.put(keyThreeType);
                    }
                    JSONArray argArr1 = new JSONArray();
                    argArr1.put("兼职");
                    argArr1.put("1");
                    for (String keyOneType : oneType.keySet()) {
                        argArr1.put(oneType.get(keyOneType));
                        argArr1.put(keyOneType);
                    }

                    jsonArrayDataJson.put(argArr);
                    jsonArrayDataJson.put(argArr1);
                    Log.e("jsonArrayDataJson", jsonArrayDataJson.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached with null when the string was blank or did not parse; super.onCreate must
            // still run before finish, or Android throws SuperNotCalledException.
            if (jsonArrayDataJson == null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            // initContainer looks up the views that showDateTimePicker fills, so it must run
            // first.
            initContainer();
            showDateTimePicker(jsonArrayDataJson.toString());
            super.onCreate(savedInstanceState);

            // Stretches the window to full width and pins it to the bottom of the screen.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * FUNCTION: 初始化界面控件 <br/>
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
        // Changing the type re-reads all three pickers so that the wage sent matches the wage
        // picker for the new type, and shows only that type's wage picker; type 2 always sends
        // "0".
        wv_zdata_pos.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                index = wv_zdata_pos.getSelected();
                indexFull = wv_full_time.getSelected();
                indexPart = wv_part_time.getSelected();

                // The selected positions index the value lists, which sit in the same order as the
                // label lists given to setData.
                posInt = strPosInt.get(index);
                fullInt = strWageInt0.get(indexFull);
                partInt = strWageInt1.get(indexPart);
                cInt = "0";

				/* 传递全职、兼职、众包 */
                Message msg = new Message();
                if (index == 0) {
                    msg.what = 0;
                    msg.obj = fullInt;
                    wv_full_time.setVisibility(View.VISIBLE);
                    wv_part_time.setVisibility(View.GONE);
                    wv_crowd_sourcing.setVisibility(View.GONE);
                } else if (index == 1) {
                    msg.what = 1;
                    msg.obj = partInt;
                    wv_full_time.setVisibility(View.GONE);
                    wv_part_time.setVisibility(View.VISIBLE);
                    wv_crowd_sourcing.setVisibility(View.GONE);
                } else if (index == 2) {
                    msg.what = 2;
                    msg.obj = cInt;
                    wv_full_time.setVisibility(View.GONE);
                    wv_part_time.setVisibility(View.GONE);
                    wv_crowd_sourcing.setVisibility(View.VISIBLE);
                }
                // sendMessage only queues the update, so strPosition and strPositionInt change
                // when the main looper runs mHandler, after this listener returns.
                mHandler.sendMessage(msg);
            }
        });

        // Each wage picker reports only its own type's value, posting what 0 for full-time and 1
        // for part-time.
        wv_full_time.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                indexFull = wv_full_time.getSelected();
                fullInt = strWageInt0.get(indexFull);
				/* 传递全职、兼职、众包 */
                Message msg = new Message();
                msg.what = 0;
                msg.obj = fullInt;
                mHandler.sendMessage(msg);
            }
        });

        wv_part_time.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                indexPart = wv_part_time.getSelected();
                partInt = strWageInt1.get(indexPart);

				/* 传递全职、兼职、众包 */
                Message msg = new Message();
                msg.what = 1;
                msg.obj = partInt;
                mHandler.sendMessage(msg);
            }
        });

        // Ignores the selected entry and always reports "0" for the crowd-sourcing type.
        wv_crowd_sourcing.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                cInt = "0";

				/* 传递全职、兼职、众包 */
                Message msg = new Message();
                msg.what = 2;
                msg.obj = cInt;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 传递全职、兼职、众包
     *
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Copies msg.what into strPosition and msg.obj into strPositionInt, ignoring any other
        // what value; returning false lets Handler.handleMessage run as well.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://全职
                    strPosition = 0;
                    strPositionInt = (String) msg.obj;
                    break;
                case 1://兼职
                    strPosition = 1;
                    strPositionInt = (String) msg.obj;
                    break;
                case 2://众包
                    strPosition = 2;
                    strPositionInt = (String) msg.obj;
                    break;
            }

            return false;
        }
    });

    /**
     * Cancel and ll_zu_show close without setting a result, so the caller receives
     * RESULT_CANCELED; only the sure button returns a selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_datetime_cancel:   // 取消
                finish();   //取消，不保存
                break;
            case R.id.btn_datetime_sure:   // 确定

                sureTime();
                break;
            case R.id.ll_zu_show:

                finish();
                break;
            default:
                break;

        }

    }

    /**
     * Until a picker changes, posInt and strPositionInt hold the first type and its first wage, as
     * set at the end of showDateTimePicker.
     */
    private void sureTime() {
        Intent posIntent = new Intent();
        posIntent.putExtra("bizCustomerId", bizCustomerId);
        posIntent.putExtra("bizCustomerName", bizCustomerName);
        posIntent.putExtra("position_tag", posInt);
        posIntent.putExtra("wage_tag", strPositionInt);
        Log.e("r2332", posInt + "----" + strPositionInt);
        setResult(33, posIntent);

        finish();
    }


    /**
     * Stays null unless onCreate builds it; onCreate treats null as nothing to show and finishes.
     */
    JSONArray jsonArrayDataJson = null;

    /**
     * Splits the row array into strPos and strPosInt (one name and type value per row) and into
     * per-type label and value lists, then fills the pickers and sets the defaults.
     */
    private void showDateTimePicker(String json) {
        int POS_3 = 3;

        // 职位类型
        strPos = new ArrayList<>();
        strPosInt = new ArrayList<>();

        // getJSONArray throws for a missing row; the catch then ends the loop there and keeps
        // whatever lists were already filled.
        try {
            JSONArray jsonArrayData = new JSONArray(json);
            for (int i = 0; i < POS_3; i++) {
                JSONArray subArr = jsonArrayData.getJSONArray(i);
                int subLen = subArr.length();
                int wagePart = (subLen - 2) / 2;

                if (i == 0) {
                    strWage0 = new ArrayList<>();
                    strWageInt0 = new ArrayList<>();
                } else if (i == 1) {
                    strWage1 = new ArrayList<>();
                    strWageInt1 = new ArrayList<>();
                } else if (i == 2) {
                    strWage2 = new ArrayList<>();
                    strWageInt2 = new ArrayList<>();

                    strWage2.add("" + subArr.getString(0));
                    strWageInt2.add("" + subArr.getString(1));
                }

                // Index 0 is the type name and index 1 its value; from index 2 the entries
                // alternate, so the row ["全职","3","x","a"] puts "x" in strWage0 and "a" in
                // strWageInt0.
                for (int j = 0; j < subLen; j++) {
                    if (j == 0) {
                        strPos.add(subArr.getString(j));
                    } else if (j == 1) {
                        strPosInt.add(subArr.getString(j));
                    } else if (j > 1) {
                        int mod = j % 2; //被2整除的，即为价格：0; 不被2整除的，即为Int值: 1
                        if (i == 0) {//全职
                            if (mod == 0) {
                                strWage0.add("" + subArr.getString(j));
                            } else if (mod == 1) {
                                strWageInt0.add("" + subArr.getString(j));
                            }
                        } else if (i == 1) {//兼职
                            if (mod == 0) {
                                strWage1.add("" + subArr.getString(j));
                            } else if (mod == 1) {
                                strWageInt1.add("" + subArr.getString(j));
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screeheight = getWindowManager().getDefaultDisplay().getHeight();
        if (screeheight >= 800) {
            screeheight = getWindowManager().getDefaultDisplay().getHeight();
        }

        // Only labels go to the pickers; the matching value lists stay here and are read by
        // selected index.
        wv_zdata_pos.setData(strPos);
        wv_full_time.setData(strWage0);
        wv_part_time.setData(strWage1);
        wv_crowd_sourcing.setData(strWage2);

        // Matches the default type 0, whose wage picker is the one shown first.
        wv_full_time.setVisibility(View.VISIBLE);
        wv_part_time.setVisibility(View.GONE);
        wv_crowd_sourcing.setVisibility(View.GONE);

        // These defaults let the sure button return the first type and first wage without any
        // picker being touched; get(0) throws IndexOutOfBoundsException if the first row had no
        // wage pairs.
        posInt = strPosInt.get(0);
        strPositionInt = strWageInt0.get(0);
        strPosition = 0;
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

        // Undoes the registration made in onCreate.
        CollectActivityUtils.removeCollectActivity(this);
    }

    /**
     * Layout inflated in onCreate; an override must supply every view id that initContainer looks
     * up.
     */
    protected int getResourceId4ContentView() {
        return R.layout.zu_data_picker_layout;
    }
}
