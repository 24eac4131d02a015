/*
 * Lists a driver's exam papers fetched from the server and opens the exam screen for a tapped
 * entry. onCreate reads the login name, driver name and title from the intent and requests page 1.
 * The Volley callback posts the reply to jHandler, which passes it to setSuccess. setSuccess
 * parses the page into JoinExamInfo objects and appends each one to two lists. The RecyclerView
 * adapter renders one list, while the click handler reads ids from the other.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.JoinExamInfo;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamListActivity extends BaseActivity {
	
	/**
	 * Intent extra keys. DRIVER_PHONE_TAG and DRIVER_NAME_TAG are also used to pass the same
	 * values on to JoinExamActivity.
	 */
	public static final String DRIVER_JOIN_EXAM_TAG = "joinExamTitle";
	
	public static final String DRIVER_PHONE_TAG = "driverLoginName";

	public static final String DRIVER_NAME_TAG = "driverName";
	private String driverLoginName;
	private String driverName;
	private List<JoinExamInfo> jeInfosList;

	/**
	 * Set by setSuccess from data.currentPage and data.totalPage.
	 */
	private String strCurrentPage;
	private String strTotalPage;
	private int currentPage;
	private int totalPage;
	
	private ExamListAdapter adapter;
	private RecyclerView rv_exam_list;
	/**
	 * Last msg read from a reply; jHandler's failure case shows this field rather than the message
	 * object.
	 */
	private String msg1;
	private String joinExamTitle;
	private final int SUCCESS_0 = 0;
	private final int FAIL_2 = 2;
	/**
	 * Holds the same parsed items as jeInfosList, in the same order; the row click handler reads
	 * shortId from here by position.
	 */
	private List<JoinExamInfo> jeInfos = new ArrayList<JoinExamInfo>();
	/**
	 * Page number sent with the request made in onCreate.
	 */
	private int pageNo = 1;
	@Override
	protected int getResourceIdTitle() {
		return R.string.str_train_exam;
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_exam_list;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		joinExamTitle = getIntent().getStringExtra(DRIVER_JOIN_EXAM_TAG);
		driverLoginName = getIntent().getStringExtra(DRIVER_PHONE_TAG);
		driverName = getIntent().getStringExtra(DRIVER_NAME_TAG);
		initView();
		jeInfosList = new ArrayList<JoinExamInfo>();
		// jeInfosList must exist before a reply arrives, because setSuccess appends to it and the
		// adapter wraps it.
		joinExam(driverLoginName, pageNo);
	}
	
	private void initView(){
		rv_exam_list = (RecyclerView)findViewById(R.id.rv_exam_list);
		DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		rv_exam_list.addItemDecoration(divider);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); 
		rv_exam_list.setLayoutManager(mLayoutManager); 
	}
	
	/**
	 * Builds GET <base>/m/wenjuan/getEpaper?loginName=...&driverIMEI=...&pageNo=..., preferring
	 * the device IMEI from ManagerUtil and falling back to the one stored on ddsApp when
	 * StringUtil.isNull rejects it. When offline, it only shows a toast.
	 */
	private void joinExam(String phone, int pageNo){
		// 检测网络
		if (!ManagerUtil.checkNetState(ExamListActivity.this)) {
			DialogUtil.showToast(ExamListActivity.this, "请检查网络连接是否正常");
			return;
		}
		StringBuilder appendSB = new StringBuilder(ddsApp.getAppConfigInfo()
				.getApplicationUrl());
		appendSB.append("/m/wenjuan/getEpaper");
		appendSB.append("?loginName=");
		appendSB.append(phone);
		if (StringUtil.isNull(ManagerUtil.getIMEI(ExamListActivity.this))) {
			appendSB.append("&driverIMEI=");
			appendSB.append(ddsApp.getImei());
		} else {
			appendSB.append("&driverIMEI=");
			appendSB.append(ManagerUtil.getIMEI(ExamListActivity.this));
		}
		appendSB.append("&pageNo=");
		appendSB.append(pageNo);
		
		Log.e("考试======", appendSB+"");
		
		VolleyRequestUtil.RequestGet(ExamListActivity.this, appendSB.toString(), "exam",
				new VolleyListenerInterface(ExamListActivity.this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					private JSONObject json;
					@Override
					public String onMySuccess(String result) {
						String str = StringUtil.formatJSON(result);
						Message message;
						try {
							json = new JSONObject(str);
							Log.e("考试======", json+"");
							message = new Message();
							// Because optString is used, a missing "result" reads as empty and is
							// treated as failure rather than throwing.
							String resultFlag = json.optString("result");
							msg1 = json.optString("msg");
							if ("true".equals(resultFlag)) {
								message.what = SUCCESS_0;
								message.obj = json;
								jHandler.sendMessage(message);
							} else {
								message.what = FAIL_2;
								message.obj = msg1;
								jHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Posts FAIL_2 without updating msg1, so the toast shows whatever msg1
							// already holds.
							jHandler.sendEmptyMessage(FAIL_2);
						}
					    return null;
					}

					@Override
					public void onMyError(VolleyError error) {
						jHandler.sendEmptyMessage(FAIL_2);
					}
				}, false);
	}
	
	/**
	 * Created with the activity on the main thread, so setSuccess and the toast run there even
	 * though the reply arrives through the Volley listener.
	 */
	private Handler jHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_0:
				JSONObject json = (JSONObject) msg.obj;
				setSuccess(json);
				break;
			case FAIL_2:
				Toast.makeText(ExamListActivity.this, msg1, Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});
	
	/**
	 * Reads each entry of data.resultList as a JSON string and maps it through Gson to a
	 * JoinExamInfo. An empty list hides the RecyclerView and shows a toast. The adapter is created
	 * once around jeInfosList, so items from later calls are appended to the same list and redrawn
	 * by notifyDataSetChanged. A malformed entry stops the loop at that point, and entries already
	 * added are kept.
	 */
	private void setSuccess(JSONObject json){
		try {
			JSONObject data = json.optJSONObject("data");
			strCurrentPage = data.optString("currentPage");
			strTotalPage = data.optString("totalPage");
			currentPage = Integer.parseInt(strCurrentPage);
			totalPage = Integer.parseInt(strTotalPage);
			JSONArray resultListString = data
					.optJSONArray("resultList");
			Gson gson = new Gson();
			int listSize = resultListString
					.length();
			if (listSize == 0) {
				rv_exam_list.setVisibility(View.GONE);
				Toast.makeText(ExamListActivity.this,
						"目前没有考试题目", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int i = 0; i < listSize; i++) {
				String jeJSton = resultListString
						.getString(i);
				JoinExamInfo jexamInfo = gson.fromJson(jeJSton,
						JoinExamInfo.class);
				jeInfos.add(jexamInfo);
				jeInfosList.add(jexamInfo);
			}
			if(adapter == null){
				adapter = new ExamListAdapter(jeInfosList);
			}
			adapter.notifyDataSetChanged();
			rv_exam_list.setAdapter(adapter);
			rv_exam_list.setVisibility(View.VISIBLE);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the status, type and title of each JoinExamInfo. A row click starts JoinExamActivity
	 * with the driver name, the login name and that entry's shortId.
	 */
	private class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder> {
		private List<JoinExamInfo> jeiLists;

		public ExamListAdapter(List<JoinExamInfo> jeiLists){
			this.jeiLists = jeiLists;
		}
	    public class ViewHolder extends RecyclerView.ViewHolder {
	        private TextView tv_jexam_item_wei;
	        private TextView tv_jexam_item_type;
	        private TextView tv_jexam_item_title;
	        private LinearLayout lv_exam;
	        public ViewHolder(View itemView) {
	            super(itemView);
	            tv_jexam_item_wei = (TextView) itemView.findViewById(R.id.tv_jexam_item_wei);
	            tv_jexam_item_type = (TextView) itemView.findViewById(R.id.tv_jexam_item_type);
	            tv_jexam_item_title = (TextView) itemView.findViewById(R.id.tv_jexam_item_title);
	            lv_exam = (LinearLayout) itemView.findViewById(R.id.lv_exam);
	        }
	    }

		@Override
		public ExamListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.list_item_join_exam_layout, viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(v);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ExamListAdapter.ViewHolder viewHolder, final int position) {
			viewHolder.tv_jexam_item_wei.setText(jeiLists.get(position).getStatus());
			viewHolder.tv_jexam_item_type.setText(jeiLists.get(position).getPtype());
			viewHolder.tv_jexam_item_title.setText(jeiLists.get(position).getTitle());
			viewHolder.lv_exam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// shortId is taken from jeInfos, which setSuccess fills with the same entries
					// at the same positions as jeiLists.
					String shortId = jeInfos.get(position).getShortId();
					Intent executionExamIntent = new Intent(
							ExamListActivity.this, JoinExamActivity.class);
					executionExamIntent.putExtra(DRIVER_NAME_TAG,
							driverName);
					executionExamIntent.putExtra(DRIVER_PHONE_TAG,
							driverLoginName);
					executionExamIntent.putExtra("shortId", shortId);
					startActivity(executionExamIntent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return jeiLists.size();
		}
	}
}
