/*
 * Lets the user send feedback text with an optional contact and lists earlier feedback in a
 * pull-to-refresh list. OpinionBlf makes the requests and reports back through one Handler, and
 * the message kind decides whether to reload, replace or append the list. The type field carries
 * the request mode between calls: 1 refreshes from the start, 2 loads the next page after the last
 * shown item. A text watcher counts down the remaining characters and undoes edits that add emoji.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.application.control.adapter.OpinionAdapter;
import com.eldero.android.product.application.model.blf.OpinionBlf;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.Base64Code;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.product_opinion)
public class Opinion extends BaseActivity{

	@ViewInject(R.id.infolist)
	private SingleLayoutListView opinionlistview;
	
	@ViewInject(R.id.top_btn_rl)
    private RelativeLayout btn_rl;
	@ViewInject(R.id.back_rl)
	private RelativeLayout btn_back;

    @ViewInject(R.id.et_opinion)
    private EditText et_opinion;
    @ViewInject(R.id.et_contact)
    private EditText et_number;
	@ViewInject(R.id.tv_opinionsize)
	private TextView tv_opinionsize;

	/**
	 * Backing list shared with OpinionAdapter; it is cleared on refresh results and appended to on
	 * load-more results.
	 */
	private ArrayList<OpinionEntity> list = new ArrayList<>();
	private OpinionBlf opinionBlf;
	private OpinionAdapter opinionAdapter;
	private MaterialDialog md;
	private String sendtime = "";
	/**
	 * 1 means refresh and 2 means load more; the list listeners set it before getData, and the
	 * Handler reads it again when the answer arrives.
	 */
	private int type = 1;
	private String loginname = "";
	/**
	 * Set in onTextChanged and read by afterTextChanged and by beforeTextChanged of the next edit.
	 */
	private boolean isEmoji = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		findViewById();
		initUserInfo();
		initView();
        //请求后台数据
		getData();
	}
    private void findViewById(){
    	// Built but not shown here; the send button shows it and every Handler message dismisses
    	// it.
    	md = new MaterialDialog.Builder(this)
    										.theme(Theme.LIGHT)
											.content(R.string.please_wait_opinion)
											.progress(true, 0)
											.progressIndeterminateStyle(false)
											.build();

        et_opinion.setFocusable(true);
        et_opinion.setFocusableInTouchMode(true);
        et_opinion.requestFocus();
		opinionlistview.setCanLoadMore(true);
		opinionlistview.setAutoLoadMore(true);
		opinionlistview.setCanRefresh(true);
		opinionlistview.setMoveToFirstItemAfterRefresh(true);
		opinionlistview.setDoRefreshOnUIChanged(false);
    }
    public void initUserInfo(){
    	loginname = "";
    }
	@SuppressLint("HandlerLeak")
	private void initView(){
		et_opinion.addTextChangedListener(mTextWatcher);
		// The Handler must exist before OpinionBlf is built below, because it is passed in as the
		// channel for results.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				md.dismiss();
				// After an upload result the form is emptied and type is reset to 1, so the list
				// is reloaded from the first page.
				if(msg.what==OpinionBlf.OPINION_UPLOAD){
					et_number.setText("");
					et_opinion.setText("");
					type =1;
					getData();
				}
				else if(msg.what==OpinionBlf.OPINION_LIST){
					if(type==1){
						opinionlistview.onRefreshComplete();
						list.clear();
					}else if(type==2){
						opinionlistview.onLoadMoreComplete();
					}
					ArrayList<OpinionEntity> morelist = (ArrayList<OpinionEntity>) msg.obj;
					list.addAll(morelist);
					opinionAdapter.notifyDataChanged(list);
					// A batch of at least LIST_COUNT items is taken to mean more pages exist, so
					// load-more stays on; a shorter batch switches it off.
					if(morelist!=null&&morelist.size()>=BaseConfig.LIST_COUNT){
						opinionlistview.setCanLoadMore(true);
						opinionlistview.setAutoLoadMore(true);
					}else{
						opinionlistview.setCanLoadMore(false);
						opinionlistview.setAutoLoadMore(false);
					}
				}
				else{
					// Any other message only stops the spinner of the pending refresh or load; the
					// list and the load-more state stay as they were.
					if(type==1){
						opinionlistview.onRefreshComplete();
					}else if(type==2){
						opinionlistview.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};
		opinionBlf = new OpinionBlf(this, handler);
        opinionAdapter = new OpinionAdapter(this, list);
        opinionlistview.setAdapter(opinionAdapter);
		btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
				new OtherUtil().closeSoftInput(Opinion.this);
            }
        });
        //发送数据到后台api
        btn_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Only the content is trimmed; the contact is sent as typed, Base64-encoded, and
            	// may be empty.
            	String content = et_opinion.getText().toString().trim();
            	String contact = et_number.getText().toString();
            	if(!OtherUtil.isFastDoubleClick()){
	                if("".equals(content)){
	                    Toast.makeText(Opinion.this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
	                }else{
						new OtherUtil().closeSoftInput(Opinion.this);
						md.show();
						opinionBlf.requestUploadfeed(content,Base64Code.encryptBASE64(contact),loginname);
	                }
            	}
            }
        });


        opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				type=1;
				getData();
			}
		});
        opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				type=2;
				getData();
			}
		});
    }
	private Handler handler;
	/**
	 * 获取data数据
	 */
	private void getData(){
		// Page cursor: a refresh sends an empty time and a load-more sends the create time of the
		// last shown item. If load-more runs on an empty list, sendtime keeps its previous value.
		if(type==1){
			sendtime = "";
		}else if(type==2&&list!=null&&list.size()>0){
			sendtime = list.get(list.size()-1).getVc_createtime();
		}
		opinionBlf.requestList(sendtime,type,loginname);
	}
	/**
	 *
	 * 字符限制方法
	 */
	private String tmp;
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// An edit flagged as emoji is undone by restoring the text saved before it, with the
			// cursor placed at the end.
			if (isEmoji) {
				et_opinion.setText(tmp);
				et_opinion.setSelection(tmp.length());
				et_opinion.invalidate();
				MyToast.getInstance().showToast("不支持表情输入", Opinion.this);
			} else {
				int num = s.length();
				// Past 140 characters the counter is not updated and keeps its last text; for
				// example, 30 characters leaves 110.
				if (num <= 140) {
					num = 140 - num;
					tv_opinionsize.setText("还可以输入" + num + "字");
					tv_opinionsize.setTextColor(Color.BLACK);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The snapshot is taken only while no emoji is flagged, so a restore brings back the
			// last text without emoji.
			if (!isEmoji) {
				tmp = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Emoji are checked on insertions and replacements that add text; this scans from the
			// insert point to the end of the text, not just the inserted part.
			if (before == 0 || (count > 0 && !isEmoji)) {
				CharSequence input = s.subSequence(start, s.length());
				isEmoji = StringUtil.containsEmoji(input.toString());
			} else {
				isEmoji = false;
			}
		}
	};
}
