/*
 * Fetches the driver's profile and lists it as title and value rows. getDriverInfo sends a GET
 * with the driver IMEI, and the Volley callback posts PERSON_SUCCESS_0 with the parsed reply, or
 * PERSON_FAIL_1 with the server message, to the handler built in the constructor. doPersonSuccess
 * pairs a title array with a value array by index into dataList, reorders the rows with fixed
 * swaps, then binds the shared list to a DriverInfo adapter. The adapter masks the value at list
 * position 14 until that value is tapped.
 */
package com.elvirio.android.activity.more.personaldata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.PersonalInfo;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*个人资料*/
public class PersonDetailsNewActivity extends BaseActivity {

    private ListView lvPdnDriverInfo;
    /**
     * Message codes for handler; PERSON_SUCCESS_0 carries the reply JSONObject, while
     * PERSON_FAIL_1 carries the server msg or nothing.
     */
    private final int PERSON_SUCCESS_0 = 0;
    private final int PERSON_FAIL_1 = 1;
    /**
     * Rows in display order after the swaps; the adapter holds this same list object, so changes
     * here show after a redraw.
     */
    private List<PersonalInfo> dataList;
    private Handler handler;
    private DriverInfo adapter;

    public PersonDetailsNewActivity() {
        dataList = new ArrayList<>();
        // Built in the constructor, so the Handler binds to the looper of the thread that creates
        // the activity.
        handler = new Handler(msg -> {
            switch (msg.what) {
                case PERSON_SUCCESS_0:
                    //司机个人资料
                    doPersonSuccess((JSONObject) msg.obj);
                    break;
                case PERSON_FAIL_1:
                    ToastUtil.showShort(PersonDetailsNewActivity.this,
                            StringUtil.isNull(msg.obj) ? "网络连接失败,请稍后重试!" : msg.obj.toString());
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_person_details_new;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.personal_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lvPdnDriverInfo = findViewById(R.id.lv_pdn_driver_info);

        //司机个人资料
        getDriverInfo();
    }

    /**
     * 获得司机的信息
     */
    private void getDriverInfo() {
        //获得服务器地址
        String baseUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(baseUrl);
        url.append("/m/perdata/driverInfoPersonData");

        // 添加司机的手机串号
        url.append("?driverIMEI=");
        // Uses ddsApp's IMEI, else the one saved under "save_imei", else an empty string.
        url.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());

        Log.e("--个人资料-----", "" + url);
        VolleyRequestUtil.RequestGet(this, url.toString(), "persondetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            // Holds the last parsed reply for this request.
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String strStr = StringUtil.formatJSON(result);
                Log.e("==个人资料==str======", "" + strStr);
                try {
                    json = new JSONObject(strStr);
                    // Only the exact text "true" counts as success; a missing "result" key throws
                    // and, unlike the error path, sends no message, so nothing is shown.
                    String resultResult = json.getString("result");
                    Message message = new Message();
                    if ("true".equals(resultResult)) {
                        message.what = PERSON_SUCCESS_0;
                        message.obj = json;
                    } else {
                        message.what = PERSON_FAIL_1;
                        message.obj = json.optString("msg");
                    }
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return strStr;
            }

            @Override
            public void onMyError(VolleyError error) {
                handler.sendEmptyMessage(PERSON_FAIL_1);
            }
        }, false);
    }

    private void doPersonSuccess(JSONObject json) {
        // Expects infos[0] to hold dataKeyArray and dataValueArray, each wrapping one inner array;
        // the inner titles and values line up by index.
        JSONArray infos = json.optJSONArray("infos");
        //取得第一个元素
        JSONObject jsonIndexObject = infos.optJSONObject(0);
        //获取dataKeyArray
        JSONArray dataKeyArra = jsonIndexObject.optJSONArray("dataKeyArray");
        JSONArray arr = dataKeyArra.optJSONArray(0);
        // Each title becomes a new row, and values are filled in afterwards.
        if (arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                PersonalInfo personalInfo = new PersonalInfo();
                personalInfo.setTitle(arr.optString(i));
                dataList.add(personalInfo);
            }
        }

        JSONArray dataArr = jsonIndexObject.optJSONArray("dataValueArray");
        JSONArray arrData = dataArr.optJSONArray(0);
        // Value i goes to the row made from title i, so the value array must not be longer than
        // the title array or dataList.get throws.
        if (arrData.length() > 0) {
            for (int i = 0; i < arrData.length(); i++) {
                PersonalInfo personalInfo = dataList.get(i);
                personalInfo.setValue(arrData.optString(i));
            }

        }
        // Fixed swaps reorder the server's rows for display. They touch indexes up to 14, so a
        // list with fewer than 15 entries is left unswapped. Their combined effect moves, for
        // example, original row 4 to position 1.
        if (dataList.size() > 14) {
            // Traced through, the first four swaps turn positions 1 to 5 from rows 1,2,3,4,5 into
            // rows 3,4,5,1,2. The last four turn positions 10 to 14 from rows 10 to 14 into rows
            // 12,13,14,10,11, so the masked position 14 shows the server's row 11.
            swap(dataList, 1, 4);
            swap(dataList, 1, 3);
            swap(dataList, 2, 3);
            swap(dataList, 3, 5);
            swap(dataList, 10, 13);
            swap(dataList, 11, 14);
            swap(dataList, 10, 12);
            swap(dataList, 11, 12);
        }

        // The first call creates the adapter over dataList; later calls only redraw, since the
        // adapter shares that list.
        if (adapter == null) {
            adapter = new DriverInfo(PersonDetailsNewActivity.this, dataList);
            lvPdnDriverInfo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Swaps two entries in place; an empty list is left as is, while an index past the end throws.
     */
    public void swap(List<PersonalInfo> swapList, int i, int j) {
        if (swapList.size() <= 0) {
            return;
        }
        PersonalInfo temp = swapList.get(i);
        swapList.set(i, swapList.get(j));
        swapList.set(j, temp);
    }

    private class DriverInfo extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<PersonalInfo> datas;

        public DriverInfo(Context context, List<PersonalInfo> datas) {
            this.context = context;
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size() == 0 ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Inflates the row and caches its two text views only for a new view; recycled rows
            // reuse the holder stored in the tag.
            if (null == convertView) {
                view = inflater.inflate(R.layout.driver_info_item, parent, false);
                holder = new ViewHolder();
                holder.tvDiiKey = (TextView) view.findViewById(R.id.tv_dii_key);
                holder.tvDiiValue = (TextView) view.findViewById(R.id.tv_dii_value);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            final PersonalInfo info = datas.get(position);
            // Row 14 is shown masked as the first 4 characters + "*" + the last 4, e.g.
            // "1234567890" becomes "1234*7890". A value shorter than 4 characters is shown whole.
            if (position == 14 && info.getValue() != null && info.getValue().length() >= 4) {
                //只显示首尾各4位，点击后显示完整内容
                String head = info.getValue().substring(0, 4);
                holder.tvDiiValue.setText(head + "*" + info.getValue().substring(info.getValue().length() - 4));
            } else {
                holder.tvDiiValue.setText(StringUtil.isNull(info.getValue()) ? "" : info.getValue());
            }
            holder.tvDiiKey.setText(StringUtil.isNull(info.getTitle()) ? "" : info.getTitle());


            // The listener is set on every bind, replacing any left by a recycled row; only
            // position 14 reacts, showing the full value until the row is bound again and masked
            // anew.
            holder.tvDiiValue.setOnClickListener(view1 -> {
                if (position == 14){
                    holder.tvDiiValue.setText(info.getValue());
                }
            });


            return view;
        }
    }

    /**
     * Cached text views of one row, stored as the row view's tag.
     */
    private class ViewHolder {
        TextView tvDiiKey;
        TextView tvDiiValue;
    }

}
