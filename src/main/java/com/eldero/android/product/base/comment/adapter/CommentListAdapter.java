/*
 * Binds comment rows to list items and tracks the praise state of each row. Its list is replaced
 * as a whole by notifyRefresh and extended by notifyMore. getList exposes that same live list,
 * which the activity reads to find the paging cursor and to decide on the empty view. A praise
 * click is forwarded through OnPariseListener with the row's comment id and position. After the
 * server accepts it, updataView raises that row's count, marks it praised and redraws.
 */
package com.eldero.android.product.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.t;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.mvp.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount and getList work before the first load; notifyRefresh later swaps
	 * in the caller's list object.
	 */
	private List<CommentEntity.InfolistBean> list = new ArrayList<>();
	private Context mContext;
	private OnPariseListener mListener;

	@SuppressLint("HandlerLeak")
	public CommentListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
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
		// Ids are plain positions, so they do not follow a row across refreshes.
		return position;
	}

	public List<CommentEntity.InfolistBean> getList() {
		return list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentEntity.InfolistBean item = list.get(position);
		final String id = item.getCommentid();
		String portraitUrl = item.getNameimage();
		String name = item.getName();
		String dateTime = item.getInfotime();
		String address = item.getAddress();
		String goodCount = item.getGoodnum();
		String content = item.getContext();
		String clienttype = item.getClienttype();
		final String isgood = item.getIsgood();
		if (convertView == null) {
			// Views are reused, so every field set below is set on every bind except the time,
			// which keeps old text when its value is missing.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
		}
		ImageView portraitImg = ViewHolder.get(convertView, R.id.comment_item_head);
		ImageView headgone = ViewHolder.get(convertView, R.id.head_gone);
		TextView nameTv = ViewHolder.get(convertView, R.id.comment_item_name);
		TextView dateTv = ViewHolder.get(convertView, R.id.comment_item_time);
		TextView addTv = ViewHolder.get(convertView, R.id.comment_item_address);
		TextView goodTv = ViewHolder.get(convertView, R.id.comment_item_parisenum);
		LinearLayout goodBtn = ViewHolder.get(convertView, R.id.comment_item_parise);
		TextView contentTv = ViewHolder.get(convertView, R.id.comment_item_content);
		TextView cientTypeTv = ViewHolder.get(convertView, R.id.comment_item_clienttype);
		ImageView goodImg = ViewHolder.get(convertView, R.id.comment_item_pariseimg);

		if (name == null || "".equals(name)) {
			nameTv.setText(R.string.comment_visitor);
		} else {
			nameTv.setText(name);
		}
		// When present, infotime is parsed as a decimal long before formatting.
		if (dateTime != null && !"".equals(dateTime)) {
			String time = t.a(Long.parseLong(dateTime));
			dateTv.setText(time);
		}
		addTv.setText(address);
		// A null or "0" count shows blank; an empty string also shows blank, and a value such as
		// "12" shows as is.
		if (goodCount == null || "0".equals(goodCount)) {
			goodCount = "";
			goodTv.setText(goodCount);
		} else {
			goodTv.setText(goodCount);
		}

		contentTv.setText(content);
		// Client types 2, 3 and 4 get a label; any other value clears the label.
		if ("2".equals(clienttype)) {
			cientTypeTv.setText(R.string.comment_ios_client);
		} else if ("3".equals(clienttype)) {
			cientTypeTv.setText(R.string.comment_android_client);
		} else if ("4".equals(clienttype)) {
			cientTypeTv.setText(R.string.comment_ipad_client);
		} else {
			cientTypeTv.setText("");
		}
		// Only the exact string "true" counts as praised, and it also disables the praise button
		// for that row.
		if ("true".equals(isgood)) {
			goodImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
			goodBtn.setEnabled(false);
		} else {
			goodImg.setBackgroundResource(R.drawable.comment_item_parise_support);
			goodBtn.setEnabled(true);
		}
		loadAvatar(portraitUrl, portraitImg);
		// A fresh listener is set on every bind, so a reused view always reports the id and
		// position of the row it now shows.
		goodBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if ("true".equals(isgood)) {
						mListener.OnClickListener(id, position, true);
					} else {
						mListener.OnClickListener(id, position, false);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Treats a null or "" count as 0, so it becomes 1, and "4" becomes 5. The row is then marked
	 * praised, so the next bind disables its button.
	 */
	public void updataView(int position) {
		int goodCount = 0;
		if (list.get(position).getGoodnum() == null
				|| "".equals(list.get(position).getGoodnum())) {
			goodCount = 0;
		} else {
			goodCount = Integer.parseInt(list.get(position).getGoodnum());
		}
		goodCount += 1;
		list.get(position).setGoodnum(goodCount + "");
		list.get(position).setIsgood("true");
		notifyDataSetChanged();
	}

	public interface OnPariseListener {
		void OnClickListener(String id, int position, boolean isgood);
	}

	public void setListener(OnPariseListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Keeps a reference to mlist rather than a copy, so later notifyMore calls append to the
	 * caller's list.
	 */
	public void notifyRefresh(List<CommentEntity.InfolistBean> mlist) {
		list = mlist;
		notifyDataSetChanged();
	}

	public void notifyMore(List<CommentEntity.InfolistBean> mlist) {
		list.addAll(mlist);
		notifyDataSetChanged();
	}

	/**
	 * Shows the default avatar while loading and when the URL fails to load.
	 */
	private void loadAvatar(String iconUrl, ImageView avatar) {
		new ImageLoader.Builder()
				.into(avatar)
				.load(iconUrl)
				.placeholder(R.drawable.mine_user_avatar)
				.error(R.drawable.mine_user_avatar)
				.show();
	}

}
