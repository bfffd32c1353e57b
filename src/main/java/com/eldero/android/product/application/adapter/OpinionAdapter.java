/*
 * Backs a scrolling list of opinion entries, binding each OpinionEntity to a title, time and
 * content row. Rows are recycled: getView inflates a layout only when no old view is passed, and
 * looks up the text views through ViewHolder.get. The data comes from outside through notifyMore,
 * which appends a page, or notifyRefresh, which replaces the whole list; both then ask the
 * attached views to redraw.
 */
package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.t;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.OpinionEntity;

import java.util.ArrayList;
import java.util.List;

public class OpinionAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 before any load. notifyRefresh swaps in the caller's list
	 * object itself, not a copy.
	 */
	private List<OpinionEntity> list = new ArrayList<>();
	private Activity activity;

	public OpinionAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public List<OpinionEntity> getList() {
		return list;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, viewGroup, false);
		}
		TextView title = (TextView) ViewHolder.get(view, R.id.opinionlist_item_title);
		TextView time = (TextView) ViewHolder.get(view, R.id.opinionlist_item_time);
		TextView content = (TextView) ViewHolder.get(view, R.id.opinionlist_item_content);

		OpinionEntity opinionEntity = list.get(i);

		String loginName = opinionEntity.getLoginname();
		// A null or empty login name is shown as the guest label instead.
		if (loginName == null || "".equals(loginName)) {
			loginName = "游客";
		}
		String createTime = opinionEntity.getCreatetime();
		// A null or empty value shows no time. Any other value must parse as a long, and the
		// result of t.b on that number is what gets shown.
		if (createTime == null || "".equals(createTime)) {
			createTime = "";
		} else {
			createTime = t.b(Long.parseLong(createTime));
		}

		title.setText(loginName);
		time.setText(createTime);
		// Two full-width spaces are prefixed to indent the first line.
		content.setText("　　" + opinionEntity.getContent());

		return view;
	}

	public void notifyMore(List<OpinionEntity> loadList) {
		list.addAll(loadList);
		notifyDataSetChanged();
	}

	public void notifyRefresh(List<OpinionEntity> refreshList) {
		list = refreshList;
		notifyDataSetChanged();
	}
}
