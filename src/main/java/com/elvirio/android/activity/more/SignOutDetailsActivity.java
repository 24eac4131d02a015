/*
 * Shows one day's sign-in and sign-out entries as a list on a screen that slides up from the
 * bottom. onCreate reads the month text and day number from the intent, and signOutDetials sends
 * the request. The request callback posts to the handler, which on success runs doSuccess to load
 * the "details" rows and attach the adapter, and on failure shows a toast. Each row is a JSON
 * array read by position. Tapping the empty area closes the screen with a slide-down animation.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签退详情页面
 */
public class SignOutDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_sign_out_space; //空白地方
    private ListView lv_sign_out_list;
    private int signoutday;
    private String signoutyear;
    private SignOutAdapter signOutAdapter;
    /**
     * Each element is one entry's array. The adapter reads positions 1, 2 and 3 from it.
     */
    private List<JSONArray> listDetails = new ArrayList<>();

    /**
     * Message codes: 0 carries the response JSONObject, 1 carries optional toast text.
     */
    private final int SIGNOUT_SUCCESS_0 = 0, SIGNOUT_FAIL_1 = 1;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SIGNOUT_SUCCESS_0: //签退成功
                    JSONObject jsonObject = (JSONObject) message.obj;
                    doSuccess(jsonObject);
                    break;
                case SIGNOUT_FAIL_1: //签退失败
                    // A failure posted without text, such as a network or parse error, falls back
                    // to the generic connection message.
                    String aa = StringUtil.isNull(message.obj) ? "网络连接失败,请稍后重试!" : message.obj.toString();
                    Toast.makeText(SignOutDetailsActivity.this, aa, Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_top_to_bottom);
        setContentView(R.layout.activity_sign_out_details);
        initContainer();
        // Registers this screen in CollectActivityUtils' collection; onDestroy removes it again,
        // so the two calls stay paired.
        CollectActivityUtils.addCollectActivity(this);
        signoutyear = getIntent().getStringExtra("signoutyear");
        // A missing day extra defaults to day 1.
        signoutday = getIntent().getIntExtra("signoutday", 1);
        signOutDetials(signoutyear, signoutday);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectActivityUtils.removeCollectActivity(this);
    }

    /**
     * Converts the month text to yyyy-MM by turning "年" into "-" and dropping "月"; text already in
     * dash form passes through unchanged. The day is zero-padded, e.g. 7 gives "07" and 12 gives
     * "12". Here the IMEI goes in as a path segment, followed by month and day query parameters.
     */
    private void signOutDetials(String signOutYear, int signoutday) {
        String AppUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        String date = signOutYear.replace("年", "-").replace("月", "").trim();
        String day;
        if (signoutday > 0 && signoutday < 10) {
            day = "0" + signoutday;
        } else {
            day = "" + signoutday;
        }
        StringBuffer url = new StringBuffer(AppUrl);
        url.append("/dds/record/attendReport/check");
        TDApplication application = (TDApplication) this.getApplication();
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            url.append("/" + application.getImei());
        } else {
            url.append("/" + ManagerUtil.getIMEI(this));
        }

        url.append("?attendRecordMonth=");
        url.append(date);
        url.append("&day=");
        url.append(day);
        Log.e("签到记录详情", "" + url);
        VolleyRequestUtil.RequestGet(this, url.toString(), "signDetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject jsonObject;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("==签到记录详情===", "" + str);
                try {
                    jsonObject = new JSONObject(str);
                    // Only a "result" value of "true" counts as success; otherwise "msg" becomes
                    // the toast text.
                    String str_result = jsonObject.getString("result");
                    Message message = new Message();
                    if ("true".equals(str_result)) {//成功
                        message.what = SIGNOUT_SUCCESS_0;
                        message.obj = jsonObject;
                    } else {
                        message.what = SIGNOUT_FAIL_1; //失败
                        message.obj = jsonObject.optString("msg");
                    }
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(SIGNOUT_FAIL_1);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                handler.sendEmptyMessage(SIGNOUT_FAIL_1);
            }
        }, false);
    }

    private void initContainer() {
        ll_sign_out_space = (LinearLayout) findViewById(R.id.ll_sign_out_space);
        lv_sign_out_list = (ListView) findViewById(R.id.lv_sign_out_list);
        ll_sign_out_space.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_out_space: //点击空白关闭当前页面
                finish();
                // The exit animation is set right after finish so the screen slides down as it
                // closes.
                this.overridePendingTransition(0, R.anim.anim_top_to_bottom);
                break;
        }
    }

    /**
     * Every element of "details" must itself be an array. A JSONException stops the loop but keeps
     * the rows read so far, and the adapter is still attached so those rows show.
     */
    private void doSuccess(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("details");
            int s = array.length();
            JSONArray json ;
            for (int i = 0; i < s; i++) {
                json = array.getJSONArray(i);
                listDetails.add(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        signOutAdapter = new SignOutAdapter(this);
        lv_sign_out_list.setAdapter(signOutAdapter);
        signOutAdapter.notifyDataSetChanged();
    }

    private class SignOutAdapter extends BaseAdapter{
        private Context context;

        public SignOutAdapter( SignOutDetailsActivity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return listDetails.size() == 0 ? 0 : listDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return listDetails.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, so the views are looked up
            // only when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.sign_out_item_layout, null);
                holder = new ViewHolder();
                holder.tv_signout_sign = (TextView) view.findViewById(R.id.tv_signout_sign);
                holder.tv_signout_shop_time = (TextView) view.findViewById(R.id.tv_signout_shop_time);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                // The row text is element 2 followed by element 1 in brackets. Element 3 is cast
                // to Integer: 0 shows "签退" on green, 1 shows "签到" on red, and any other value sets
                // neither text nor background.
                holder.tv_signout_shop_time.setText(listDetails.get(i).get(2) + "【" + listDetails.get(i).get(1) + "】");
                int ii = (Integer) listDetails.get(i).get(3);
                if (ii == 0) {
                    holder.tv_signout_sign.setText("签退");
                    holder.tv_signout_sign.setBackgroundResource(R.drawable.sign_text_color_green);
                } else if (ii == 1) {
                    holder.tv_signout_sign.setText("签到");
                    holder.tv_signout_sign.setBackgroundResource(R.drawable.sign_text_color_red);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
    /**
     * Holds the two views of an inflated row so getView can reuse them through the view tag.
     */
    private class ViewHolder{
        TextView tv_signout_sign,tv_signout_shop_time; //签退标志
    }
}
