/*
 * Binds a list of comment entities to rows and lets the user like a comment. getView fills each
 * row from its entity and wires the row's like area to PariseBlf.requestParise. When PariseBlf
 * posts PariseBlf.PARISE to the handler built in the constructor, the handler raises the count of
 * the row at poi, marks that row liked and calls notifyDataSetChanged so getView redraws it. poi
 * is written by the click and read later by the handler, so the click must come before the reply.
 */
package com.eldero.android.product.components.interaction.comment.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.product.components.interaction.praise.PariseBlf;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor replaces this with the caller's list reference, so the handler's edits to
	 * entities are also seen by whoever holds that list.
	 */
	private ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
	/**
	 * Position of the row whose like area was clicked last; the handler reads it only when the
	 * reply arrives, so it credits whichever row was clicked most recently.
	 */
	private int poi;
	private Handler handler;
	private PariseBlf pariseService;

	@SuppressLint("HandlerLeak")
	public CommentListAdapter(Context context, ArrayList<CommentListEntity> list) {
		this.mContext = context;
		this.list = list;
		// Created with no Looper argument, so it binds to the constructing thread's looper; build
		// the adapter on the main thread so notifyDataSetChanged runs there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == PariseBlf.PARISE) {
					// Example: a goodNum of 4 becomes 5 and isgood becomes "true", so the redrawn
					// row shows 5 with the done icon and a disabled like area.
					int num = CommentListAdapter.this.list.get(poi).getGoodNum();
					num += 1;
					CommentListAdapter.this.list.get(poi).setGoodNum(num);
					CommentListAdapter.this.list.get(poi).setIsgood("true");
					notifyDataSetChanged();
				}
			}
		};
		pariseService = new PariseBlf(context, handler);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentListEntity entity = list.get(position);
		final String id = entity.getCommentId();
		String head = entity.getNameImage();
		String name = entity.getName();
		String time = entity.getInfoTime();
		String address = entity.getAddress();
		int num = entity.getGoodNum();
		String content = entity.getContext();
		String clienttype = entity.getClientType();
		final String isgood = entity.getIsgood();
		// A recycled row is reused as is, so every field below must be set on both branches of its
		// condition to clear values left by the previous entity.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
		}
		final ImageView headImg = ViewHolderUtil.get(convertView,R.id.comment_item_head);
		ImageView headGone = ViewHolderUtil.get(convertView,R.id.head_gone);
		TextView nameTxt = ViewHolderUtil.get(convertView,R.id.comment_item_name);
		TextView timeTxt = ViewHolderUtil.get(convertView,R.id.comment_item_time);
		TextView addressTxt = ViewHolderUtil.get(convertView,R.id.comment_item_address);
		TextView parisenum = ViewHolderUtil.get(convertView,R.id.comment_item_parisenum);
		LinearLayout pariseLinear = ViewHolderUtil.get(convertView,R.id.comment_item_parise);
		TextView contentTxt = ViewHolderUtil.get(convertView, R.id.comment_item_content);
		TextView clientTxt = ViewHolderUtil.get(convertView, R.id.comment_item_clienttype);
		ImageView pariseImg = ViewHolderUtil.get(convertView, R.id.comment_item_pariseimg);
		if (name != null && !"".equals(name)) {
			nameTxt.setText(name);
		} else {
			nameTxt.setText(R.string.comment_visitor);
		}
		if (time != null && !"".equals(time)) {
			try {
				// If the time string is not a parsable long, the exception is caught and time
				// keeps its raw value, which is then shown unchanged.
				time = TimeConvertUtil.formatDate3(Long.parseLong(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
			timeTxt.setText(time);
		}
		addressTxt.setText(address);
		// A count of zero shows an empty label rather than "0".
		if (num != 0) {
			parisenum.setText(num + "");
		}else{
			parisenum.setText("");
		}
		contentTxt.setText(content);
		// Client types other than 2, 3 and 4 clear the client text.
		if ("2".equals(clienttype)) {
			clientTxt.setText(R.string.comment_ios_client);
		} else if ("3".equals(clienttype)) {
			clientTxt.setText(R.string.comment_android_client);
		} else if ("4".equals(clienttype)) {
			clientTxt.setText(R.string.comment_ipad_client);
		} else {
			clientTxt.setText("");
		}
		// Liked rows get the done icon and a disabled like area; the else branch restores both on
		// recycled rows.
		if("true".equals(isgood)){
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
			pariseLinear.setEnabled(false);
		}else{
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
			pariseLinear.setEnabled(true);
		}
		// The image is requested for headGone, but the listener writes the result to headImg; a
		// null bitmap and a failed load both fall back to the default head drawable.
		ImageLoadUtil.loadNetImage(head, headGone, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage != null){
					headImg.setImageBitmap(loadedImage);
				}else{
					headImg.setImageResource(R.drawable.comment_item_headimage);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				headImg.setImageResource(R.drawable.comment_item_headimage);
			}
		});
		// id and isgood are captured when the row binds; after a successful like, the handler's
		// notifyDataSetChanged rebinds the row with a listener that sees "true".
		pariseLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				poi = position;
				if("true".equals(isgood)){
					pariseService.showToast(mContext.getString(R.string.parise_already));
				}else{
					pariseService.requestParise(id, "", 3);
				}
			}
		});
		return convertView;
	}
}
