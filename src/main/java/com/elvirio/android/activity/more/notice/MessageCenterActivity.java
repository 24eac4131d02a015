/*
 * Shows the driver's message categories as a list fetched from the server, and opens a category's
 * notices when a row is tapped. The request is sent on create and again on every restart. Its
 * callback turns the response into a Message: what 3 carries the parsed JSON, and what 2 carries
 * an error text. The handler then either shows a toast or builds the bean list and installs a new
 * adapter. A notice page that returns RESULT_OK with the backToOrderPage flag closes this activity
 * too.
 */
package com.elvirio.android.activity.more.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.fragment.bean.MessageTypesBean;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity {

    private RecyclerView rc_myMessageCenter;
    private List<Integer> imageLists;// 消息信息图标的集合
    private List<String> titleLists;// 消息标题的集合
    /**
     * Stays null until the first successful response; the adapter reads this field directly rather
     * than keeping a copy.
     */
    private List<MessageTypesBean> messageTypesBeansList;// 消息类型列表
    /**
     * Message code for a successful category response; failures use the literal code 2.
     */
    private final int ZHU_NUM_SUCCESS_3 = 3;


    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_message_center;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because the handler later sets the layout manager and adapter
        // on the RecyclerView it finds.
        initData();
    }


    @Override
    protected int getResourceIdTitle() {
        return R.string.message_center_title;
    }


    /**
     * 初始化控件
     */
    private void initView() {

        rc_myMessageCenter = (RecyclerView) findViewById(R.id.rc_myMessageCenter);

        imageLists = new ArrayList<>();
        titleLists = new ArrayList<>();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getListOfMessageTypes();
    }


    /**
     * 消息类型返回成功
     */
    private void setListOfMessageTypesSuccess(JSONObject json) {
        // The "data" array is turned back into text and parsed by Gson; the TypeToken keeps the
        // List<MessageTypesBean> element type, which a plain class literal would lose.
        JSONArray arr = json.optJSONArray("data");
        Gson gson = new Gson();
        messageTypesBeansList = gson.fromJson(arr.toString(), new TypeToken<List<MessageTypesBean>>() {
        }.getType());

        // A grid with a span count of 1 in vertical orientation behaves as a simple vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(MessageCenterActivity.this, 1);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rc_myMessageCenter.setLayoutManager(layoutManager);
        // A new adapter is created on each successful load, so a reload after restart replaces the
        // whole list.
        rc_myMessageCenter.setAdapter(new MyMessCenterAdapter());
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again when the user comes back, so counts and latest titles reflect notices read
        // on the detail page.
        getListOfMessageTypes();
    }

    /**
     * 获取消息类型的列表
     */
    private void getListOfMessageTypes() {
        StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/msgNotice/category");
        // The IMEI comes from the app when it has one; otherwise it is the saved "save_imei"
        // preference, and an empty string if neither exists.
        sb.append("?")
                .append("driverIMEI=")
                .append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        Log.e("查询消息类型列表sb======", sb + "");
        VolleyRequestUtil.RequestGet(this, sb
                .toString(), "listOfMessageTypes", new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            // Network errors are ignored here, so no toast appears and any list already shown
            // stays in place.
            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public String onMySuccess(String result) {
                Log.e("214324", result);
                String str = StringUtil.formatJSON(result);
                Log.e("查询消息类型列表str======", str + "");
                try {
                    json = new JSONObject(str);
                    // getString throws when "result" is missing, which lands in the catch below
                    // and sends code 2 with no text.
                    String str2 = json.getString("result");
                    String message = json.optString("msg");
                    Message msg = new Message();
                    // The result is compared as a string. For example,
                    // {"result":"true","data":[...]} becomes what 3 with the whole object, and
                    // {"result":"false","msg":"x"} becomes what 2 with "x".
                    if ("true".equals(str2)) {
                        msg.what = ZHU_NUM_SUCCESS_3;
                        msg.obj = json;
                    } else {
                        msg.what = 2;
                        msg.obj = message;
                    }
                    // Posting at the front of the queue makes this message run before other
                    // messages already waiting on the handler's looper.
                    driverHanlder.sendMessageAtFrontOfQueue(msg);
                } catch (JSONException e) {
                    // This empty message has a null obj, so the handler below turns it into an
                    // empty toast text.
                    driverHanlder.sendEmptyMessage(2);
                    e.printStackTrace();
                }
                return str;
            }
        }, false);
    }

    /**
     * The handler is created on the main thread at field initialisation, so both branches touch
     * views on the UI thread. Returning false also lets Handler.handleMessage run afterwards.
     */
    private Handler driverHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 2) {
                String msg = (String) message.obj;
                // A null or empty msg becomes "", which covers the JSONException case that sends
                // no text.
                msg = StringUtil.isNull(msg) ? "" : msg;
                ToastUtil.showShort(MessageCenterActivity.this, msg);
            } else if (message.what == ZHU_NUM_SUCCESS_3) {
                JSONObject json = (JSONObject) message.obj;
                setListOfMessageTypesSuccess(json);
            }
            return false;
        }
    });

    class MyMessCenterAdapter extends RecyclerView.Adapter<MyMessCenterAdapter.MyMessCenterHolder> {

        @Override
        public MyMessCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(MessageCenterActivity.this, R.layout.messagecenter_layout, null);
            return new MyMessCenterHolder(v);
        }

        @Override
        public void onBindViewHolder(MyMessCenterHolder holder, final int position) {
            // This guard skips binding when there is no data, leaving the inflated row's default
            // contents.
            if (messageTypesBeansList == null || messageTypesBeansList.size() == 0) {
                return;
            }

            holder.tv_message_title.setText(messageTypesBeansList.get(position).getCategoryName());
            holder.tv_message_time.setText(messageTypesBeansList.get(position).getOperateTime());
            // The row shows the update count, for example 5 gives "更新5条".
            holder.tv_message_numberOfBar.setText("更新" + messageTypesBeansList
                    .get(position).getNums()
                    + "条");
            // A red dot marks categories with a count above zero; INVISIBLE keeps its space in the
            // layout so rows stay aligned.
            if (messageTypesBeansList.get(position).getNums() > 0) {
                holder.iv_red_oval.setVisibility(View.VISIBLE);
            } else {
                holder.iv_red_oval.setVisibility(View.INVISIBLE);
            }
            holder.tv_messageContent.setText(messageTypesBeansList.get(position).getNoticeTitle());
            // The listener uses the captured position and reads the list at click time, so a
            // reload in between gives the title and id now at that index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MessageCenterActivity.this, NewNoticeMainActivity.class);
                    intent.putExtra("title", messageTypesBeansList.get(position).getCategoryName());
                    intent.putExtra("categoryId", messageTypesBeansList.get(position).getCategoryId());
                    // Request code 1 is what onActivityResult checks before looking for the close
                    // flag.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messageTypesBeansList.size();
        }

        /**
         * Holds the row's views, found once per inflated row, so binding does not search the view
         * tree again.
         */
        class MyMessCenterHolder extends RecyclerView.ViewHolder {
            ImageView tv_messageimage;
            TextView tv_message_title;
            TextView tv_messageContent;
            TextView tv_message_time;
            TextView tv_message_numberOfBar;
            ImageView iv_red_oval;

            public MyMessCenterHolder(View itemView) {
                super(itemView);
                tv_messageimage = (ImageView) itemView.findViewById(R.id.tv_messageimage);
                tv_message_title = (TextView) itemView.findViewById(R.id.tv_message_title);
                tv_message_numberOfBar = (TextView) itemView.findViewById(R.id.tv_message_numberOfBars);
                tv_message_time = (TextView) itemView.findViewById(R.id.tv_message_time);
                tv_messageContent = (TextView) itemView.findViewById(R.id.tv_messageContent);
                iv_red_oval = (ImageView) itemView.findViewById(R.id.iv_red_oval);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通知页要求返回时关闭本页
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing extra defaults to false, so the page stays open unless the notice page
            // asks for it to close.
            boolean b = data.getBooleanExtra("backToOrderPage", false);
            if (b) {
                finish();
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
            }
        }
    }

}
