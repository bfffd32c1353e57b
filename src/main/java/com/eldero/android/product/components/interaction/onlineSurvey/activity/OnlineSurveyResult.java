/*
 * Shows the vote tallies of one survey. initData reads the survey id from the launching intent,
 * builds a main-thread Handler and asks OnlineSurveyBlf for the results. The Blf answers through
 * that handler, which takes the parsed question list and binds a fresh OnlineSurveyResultAdapter
 * to the list view. The back row closes the screen with an exit animation.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.onlineSurvey.adapter.OnlineSurveyResultAdapter;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
@ContentView(R.layout.online_survey_result)
public class OnlineSurveyResult extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	
	@ViewInject(R.id.online_result_listview)
	private ListView listView;
	
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	private Handler handler;
	private OnlineSurveyBlf onlineService;
	/**
	 * Starts empty so that showView has a non-null list to bind even when no result message has
	 * replaced it.
	 */
	private ArrayList<OnlineSurveyDetailEntity> list = new ArrayList<OnlineSurveyDetailEntity>();
	private OnlineSurveyResultAdapter resultAdapter;
	private String surveyid;
	
	@Override
	public void initWidget() {
		super.initWidget();
		titleTxt.setText("网上调查");
		arrowbackbtn.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		surveyid = getIntent().getStringExtra("surveyid");
		// Every message reaches showView, including the REQUEST_FAIL message from a failed
		// request; in that case list keeps its previous contents, initially empty.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == OnlineSurveyBlf.ONLINE_RESULT) {
					// The cast is unchecked, so an ONLINE_RESULT message must carry an ArrayList
					// of OnlineSurveyDetailEntity, which is what OnlineSurveyBlf.onSuccess sends.
					list = (ArrayList<OnlineSurveyDetailEntity>) msg.obj;
				}
				showView();
			}			
		};
		// The handler must exist before the Blf is built, because the Blf stores it and posts each
		// success or failure reply to it.
		onlineService = new OnlineSurveyBlf(this, handler);
		onlineService.requestOnlineResult(surveyid);		
	}
	
	private void showView() {
		// A new adapter is made on each message, wrapping whichever list is current at that
		// moment.
		resultAdapter = new OnlineSurveyResultAdapter(this, list);
		listView.setAdapter(resultAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			finish();
			// An enter animation of 0 means none; only the outgoing activity animates.
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
}
