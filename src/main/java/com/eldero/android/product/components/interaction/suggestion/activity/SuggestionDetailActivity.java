/*
 * Pages through a list of suggestions passed in the Intent, starting at a given index, and offers
 * buttons to open the list screen or the commit form for the suggestion on screen. The position
 * field tracks the visible page and decides which item's solicitation ID goes into the launched
 * Intent. The commit button is hidden whenever the shown item's state is "2", both at start and on
 * each page change.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import com.eldero.android.R;
import com.eldero.android.product.components.interaction.suggestion.adapter.SuggestionDetailAdapter;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SuggestionDetailActivity extends Activity implements View.OnClickListener{
	
	private ViewPager contentViewpager;
	private ArrayList<SuggestionListEntity> list=new ArrayList<SuggestionListEntity>();
	private SuggestionDetailAdapter ideaLevyContentAdapter;
	private Button ideaback;
	private Button ideaList;
	private Button ideaCommit;
	
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_detail);
		// findViewById must run before initView, because prepareParams sets the commit button's
		// visibility.
		findViewById();
		initView();
	}
	
	private void findViewById() {
		contentViewpager=(ViewPager)findViewById(R.id.content_viewpager);
		ideaback=(Button)findViewById(R.id.idealevy_back);
		ideaList=(Button)findViewById(R.id.idealevy_idealist);
		ideaCommit=(Button)findViewById(R.id.idealevy_commit);
		
		ideaback.setOnClickListener(this);
		ideaList.setOnClickListener(this);
		ideaCommit.setOnClickListener(this);
	}

	private void initView() {
		prepareParams();
		ideaLevyContentAdapter=new SuggestionDetailAdapter(SuggestionDetailActivity.this,list);
		contentViewpager.setAdapter(ideaLevyContentAdapter);
		// The listener is attached after setCurrentItem, so the starting page's button state comes
		// from prepareParams rather than from onPageSelected.
		contentViewpager.setCurrentItem(position);
		contentViewpager.setOnPageChangeListener(onPageChangeListener);
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			// Keeps position in step with the visible page so onClick reads the item actually on
			// screen.
			position=arg0;
			String state=list.get(position).getState();
			if("2".equals(state)){
				ideaCommit.setVisibility(View.GONE);
			}else{
				ideaCommit.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	public void prepareParams(){
		Intent intent=getIntent();
		// Expects a serialized ArrayList under ideaLevyList and an index inside it; position
		// defaults to 0.
		list=(ArrayList<SuggestionListEntity>)intent.getSerializableExtra("ideaLevyList");
		position=intent.getIntExtra("position", 0);
		String state=list.get(position).getState();
		if("2".equals(state)){
			ideaCommit.setVisibility(View.GONE);
		}else{
			ideaCommit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// The ID is read for every button, back included, so list must hold an item at position.
		intent.putExtra("solicitationId", list.get(position).getSolicitationID());
		if(v.getId() == R.id.idealevy_idealist){
			intent.setClass(SuggestionDetailActivity.this,SuggestionListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, 0);
		}else if(v.getId() == R.id.idealevy_commit){
			intent.setClass(SuggestionDetailActivity.this,SuggestionCommitActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, 0);
		}else if(v.getId() == R.id.idealevy_back){
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
}
