/*
 * Fetches the driver's personal profile over HTTP and shows it as a list of title/value rows.
 * getDriverInfo builds a GET URL carrying the device IMEI and sends it through Volley. The
 * response callback turns the result into a Handler message, so parsing and list updates happen in
 * the handler's callback. doPersonSuccess pairs a key array with a value array into dataList,
 * which it shares with the DriverInfo adapter. It then reorders fixed positions before the adapter
 * binds them, and the row at index 14 is shown masked until tapped.
 */
package com.elvirio.android.activity.more;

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
import com.elvirio.android.util.ManagerUtil;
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

public class PersonDetailsNewActivity extends BaseActivity {
    /**
     * Message codes shared by the network callbacks and the handler's switch; each code must match
     * a case there.
     */
    private final int PERSON_SUCCESS_0 =  0;
    private final int PERSON_FAIL_1 = 1;
    private ListView lv_pdn_driver_info;

    private DriverInfo adapter;
    /**
     * Shared with the adapter, so later changes appear after notifyDataSetChanged.
     */
    private List<PersonalInfo> dataList = new ArrayList<>();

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
        lv_pdn_driver_info = (ListView) findViewById(R.id.lv_pdn_driver_info);
        getDriverInfo();
    }

    //获取个人信息
    private void getDriverInfo() {
        String url = ((TDApplication)getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/perdata/driverInfoPersonData");
        // When ManagerUtil's IMEI counts as null under StringUtil.isNull, the application object's
        // IMEI is sent instead; both branches use the same driverIMEI query key.
        if(StringUtil.isNull(ManagerUtil.getIMEI(this))){
            sb.append("?driverIMEI=");
            sb.append(ddsApp.getImei());
        } else {
            sb.append("?driverIMEI=");
            sb.append(ManagerUtil.getIMEI(this));
        }
        String getUrl = sb.toString();
        Log.e("--个人资料-----",""+getUrl);
        // The tag string and the trailing false are passed through to VolleyRequestUtil unchanged.
        VolleyRequestUtil.RequestGet(this,  getUrl, "persondetail", new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            private JSONObject json;
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("==个人资料==str======",""+str);
                try {
                    json = new JSONObject(str);
                    // getString throws JSONException when "result" is missing, which lands in the
                    // catch below; no message is sent, so the user sees no toast.
                    String result_str = json.getString("result");
                    if("true".equals(result_str)){
                        Message msg = new Message();
                        msg.what = PERSON_SUCCESS_0;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = PERSON_FAIL_1;
                        // optString returns an empty string when "msg" is absent, leaving the
                        // handler to choose its fallback text.
                        msg.obj = json.optString("msg");
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            public void onMyError(VolleyError error) {
                // Sends no object, so the handler falls back to its built-in failure text.
                handler.sendEmptyMessage(PERSON_FAIL_1);
            }
        }, false);
    }

    /**
     * Handler() takes the looper of the thread building the activity, so list and toast work run
     * there rather than in the network callback. Returning false only tells the Handler that the
     * callback did not fully handle the message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PERSON_SUCCESS_0:
                    JSONObject json = (JSONObject) msg.obj;
                    doPersonSuccess(json);
                    break;
                case PERSON_FAIL_1:
                    String msg1 = "网络连接失败,请稍后重试!";
                    // A server message replaces the default text only when StringUtil.isNull
                    // rejects it; the error path leaves obj null and keeps the default.
                    if (!StringUtil.isNull(msg.obj)) {
                        msg1 = msg.obj.toString();
                    }
                    ToastUtil.showShort(PersonDetailsNewActivity.this, msg1);
                    break;
            }
            return false;
        }
    });

    private void doPersonSuccess(JSONObject json){
        // Reads infos[0].dataKeyArray[0] as row titles and infos[0].dataValueArray[0] as row
        // values, matched by index.
        JSONArray infos = json.optJSONArray("infos");
        JSONObject jobj = infos.optJSONObject(0);
        JSONArray dkArray =  jobj.optJSONArray("dataKeyArray");
        JSONArray jads1 = dkArray.optJSONArray(0);
            if(jads1.length()>0){
                for (int i = 0; i < jads1.length(); i++) {
                    PersonalInfo info = new PersonalInfo();
                    info.setTitle(jads1.optString(i));
                    dataList.add(info);
                }
            }
        JSONArray dvArray =  jobj.optJSONArray("dataValueArray");
        JSONArray jads2 = dvArray.optJSONArray(0);
            if(jads2.length()>0){
                for (int i = 0; i < jads2.length(); i++) {
                    // Values are set on rows made by the key loop, so the value array must not be
                    // longer than the key array or get(i) throws IndexOutOfBoundsException.
                    dataList.get(i).setValue(jads2.optString(i));
                }
             }
        // Applies only with at least 15 rows. Tracing the swaps, indices 0..5 end up holding old
        // rows 0,3,4,5,1,2 and indices 10..14 hold old rows 12,13,14,10,11. So old row 11 lands at
        // index 14, the row the adapter masks.
        if(dataList.size()>14){
            swap(dataList,1,4);
            swap(dataList,1,3);
            swap(dataList,2,3);
            swap(dataList,3,5);
            swap(dataList,10,13);
            swap(dataList,11,14);
            swap(dataList,10,12);
            swap(dataList,11,12);
        }

        // The first success creates and attaches the adapter; after that it only refreshes the
        // shared list.
        if (adapter == null) {
            adapter = new DriverInfo(this, dataList);
            lv_pdn_driver_info.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class DriverInfo extends BaseAdapter {
        private Context context;
        private List<PersonalInfo> datas;
        private LayoutInflater inflater;

        public DriverInfo (Context context,  List<PersonalInfo> datas){
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Both branches yield datas.size().
            return  datas.size()==0?0:datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.driver_info_item, parent,false);
                holder.tv_dii_key = (TextView) convertView.findViewById(R.id.tv_dii_key);
                holder.tv_dii_value = (TextView) convertView.findViewById(R.id.tv_dii_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PersonalInfo personalInfo = datas.get(position);
            //带*号
            if (position == 14 && personalInfo.getValue() != null && personalInfo.getValue().length() >= 4) {
                String head = personalInfo.getValue().substring(0, 4);
                String tail = personalInfo.getValue().substring(personalInfo.getValue().length() - 4);
                holder.tv_dii_value.setText(head + "*" + tail);
            }else if(StringUtil.isNull(personalInfo.getValue())){
                holder.tv_dii_value.setText("");
            } else {
                holder.tv_dii_value.setText(personalInfo.getValue());
            }
            if(StringUtil.isNull(personalInfo.getTitle())){
                holder.tv_dii_key.setText("");
            } else {
                holder.tv_dii_key.setText(personalInfo.getTitle());
            }
            // The listener is set again on every bind, so a recycled view always reveals the row
            // it is currently showing. Rebinding through getView masks the value again.
            holder.tv_dii_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击显示完整内容
                    if (position == 14) {
                        holder.tv_dii_value.setText(personalInfo.getValue());
                    }
                }
            });
            return convertView;
        }
    }

    public void swap(List<PersonalInfo> list,int a,int b){
        // Only the empty list is handled here; a and b must otherwise be valid indices.
        if(list.size()<=0){
            return;
        }
        PersonalInfo temp = list.get(a);
        list.set(a,list.get(b));
        list.set(b, temp);
    }

    private class ViewHolder {
        TextView tv_dii_key;
        TextView tv_dii_value;
    }
}
