/*
 * Binds a list of SubscribeEntity rows to item views that show a title, an icon loaded from the
 * network and a subscribe or cancel button. Tapping a row hides the button, shows a progress bar
 * and asks SubscribeBlf to subscribe (type 1) or cancel (type 2). SubscribeBlf restores those
 * views, updates the local table and posts a message to this adapter's handler. The handler then
 * flips isSubscribed on the entity at the reported position. Both getView and the handler read the
 * same list field, so a position reported after notifyChanged indexes the new list.
 */
package com.eldero.android.product.components.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SubscribeListAdapter extends BaseAdapter{
	
	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	private Context context;
	private SubscribeBlf subscribeService;
	private String loginid;
	
	
	public SubscribeListAdapter(Context context, ArrayList<SubscribeEntity> list, String loginid) {
		super();
		this.context = context;
		this.list = list;
		this.loginid = loginid;
		// Field initializers run before the constructor body, so the handler passed here is
		// already set.
		subscribeService = new SubscribeBlf(context,handler);
	}
	
	/**
	 * Swaps the backing list reference and redraws; later handler messages update entries of this
	 * new list.
	 */
	public void notifyChanged(ArrayList<SubscribeEntity> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is just the position.
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		final SubscribeEntity entity = list.get(position);
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_infolist_item, null);
		}

		TextView sub_title = ViewHolderUtil.get(convertView, R.id.subscribe_title);
		final ImageView sub_add = ViewHolderUtil.get(convertView, R.id.subscribe_add);
		ImageView sub_icon = ViewHolderUtil.get(convertView, R.id.subscribe_icon);
		final ProgressBar sub_progress = ViewHolderUtil.get(convertView, R.id.subscribe_progressbar);
		RelativeLayout sub_rl = ViewHolderUtil.get(convertView, R.id.subscribe_rl);
		
		sub_title.setText(entity.getResourceName());
		
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), sub_icon, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage!=null){
					((ImageView)view).setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
			
		});
		
		// Set on every bind because a recycled view may still carry the previous row's drawable.
		if(entity.isSubscribed()){
			sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
		}else{
			sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
		}
		
		// The listener is replaced on each bind and captures this row's entity, position and
		// views. The subscribed flag is read at click time, so after a successful subscribe the
		// next tap sends type 2.
		sub_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sub_add.setVisibility(View.GONE);
				sub_progress.setVisibility(View.VISIBLE);
				if(entity.isSubscribed()){
					subscribeService.requestMyaddcates(entity.getResourceId(),loginid,2,position,sub_add,sub_progress);
				}else{
					subscribeService.requestMyaddcates(entity.getResourceId(),loginid,1,position,sub_add,sub_progress);
				}
			}
		});
		
		return convertView;
	}
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// arg1 and arg2 carry the type and position that SubscribeBlf put in the message.
			// Other message kinds, such as REQUEST_FAIL, are ignored. No redraw is requested
			// because SubscribeBlf has already changed the button drawable.
			if(msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES){
				int type = msg.arg1;
				int position = msg.arg2;
				if(type==1){//订阅
					list.get(position).setSubscribed(true);
				}else if(type==2){//取消订阅
					list.get(position).setSubscribed(false);
				}
			}
		};
	};
	
}
