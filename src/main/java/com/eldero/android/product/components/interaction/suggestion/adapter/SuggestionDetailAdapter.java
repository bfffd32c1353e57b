package com.eldero.android.product.components.interaction.suggestion.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;

import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;

import java.util.ArrayList;

/**
 * 意见征集详情翻页：每页一个 WebView，显示该征集的内容（SuggestionBlf 取来或读缓存，
 * 按 arg1 的页码放到对应的页上）
 */
@SuppressLint("HandlerLeak")
public class SuggestionDetailAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<SuggestionListEntity> list;
	private SparseArray<WebView> pages = new SparseArray<WebView>();
	private SuggestionBlf ideaLevyService;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WebView webView = pages.get(msg.arg1);
			if (msg.what == SuggestionBlf.IDEALEVY_CONTENT && webView != null) {
				webView.loadDataWithBaseURL("", (String) msg.obj, "text/html", "utf-8", "");
			}
		}
	};

	public SuggestionDetailAdapter(Activity activity, ArrayList<SuggestionListEntity> list) {
		this.activity = activity;
		this.list = list;
		ideaLevyService = new SuggestionBlf(activity, handler);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebView webView = new WebView(activity);
		pages.put(position, webView);
		container.addView(webView);
		ideaLevyService.requestIdeaLevyContent(position, list.get(position).getSolicitationID());
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.remove(position);
	}
}
