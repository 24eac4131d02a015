/*
 * Menu screen with two entries. The exam entry opens the exam list, passing a title and the driver
 * login name and name read from this activity's own intent. The platform entry opens the training
 * web page.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.activity.BaseActivity;

/**
 * 我在学习
 */
public class TrainStudyActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_train_exam;
	private TextView tv_train_platform;
	private String driverLoginName;
	private String driverName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both extras are read once here and forwarded unchanged to the exam list; they are null
		// if the caller did not supply them.
		driverLoginName = getIntent().getStringExtra("driverLoginName");
		driverName = getIntent().getStringExtra("driverName");
		
		initView();
		
	}
	/**  
 	 * 实例化view
 	 */
	private void initView() {
		
		tv_train_exam = (TextView) findViewById(R.id.tv_train_exam);
		tv_train_platform = (TextView) findViewById(R.id.tv_train_platform);
		
		tv_train_exam.setOnClickListener(this);
		tv_train_platform.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_train_exam:    //in exam
				Intent intent = new Intent(TrainStudyActivity.this,ExamListActivity.class);
				intent.putExtra("joinExamTitle", getResources().getString(R.string.str_train_exam));
				intent.putExtra("driverLoginName", driverLoginName);
				intent.putExtra("driverName", driverName);
				startActivity(intent);
				// The slide animation is applied only to the exam screen, not to the platform
				// screen.
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				break;
			case R.id.tv_train_platform:      //in online
				startActivity(new Intent(TrainStudyActivity.this,TrainPlatformActivity.class));
				break;

			default:
				break;
		}
	}
	
	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_train_study;
	}
	
	@Override
	protected int getResourceIdTitle() {
		return R.string.str_train;
	}
}
