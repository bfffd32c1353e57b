/*
 * Shows one column fragment, chosen by the pos intent extra, inside the main_fram container of the
 * slidingmenu_frame_center layout. Positions 0 to 5 each pass a fixed channel or category id and a
 * title to the fragment through its arguments.
 */
package com.eldero.android.product.components.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;

public class HomeFragmentActivity extends BaseActivity {
	private int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the context field inherited from BaseActivity to this activity.
		context = HomeFragmentActivity.this;
		setContentView(R.layout.slidingmenu_frame_center);
		// A missing extra gives 0, which selects the first channel.
		pos = getIntent().getIntExtra("pos", 0);
		// Any pos outside 0 to 5 hits the default branch, so this empty Fragment, with no
		// arguments, is what gets added.
		Fragment contents = new Fragment();
		Bundle bundle = new Bundle();
		switch (pos) {
		case 0:
			contents = new ColumnScrollFragment();
			bundle.putString("channelId", "1");
			bundle.putString("title", "要闻动态");
			contents.setArguments(bundle);
			break;
		case 1:
			contents = new ColumnScrollFragment();
			bundle.putString("channelId", "3");
			bundle.putString("title", "政策法规");
			contents.setArguments(bundle);
			break;
		case 2:
			contents = new ColumnScrollFragment();
			bundle.putString("channelId", "11");
			bundle.putString("title", "信息公开");
			contents.setArguments(bundle);
			break;
		case 3:
			contents = new ColumnScrollFragment();
			bundle.putString("channelId", "6");
			bundle.putString("title", "总局机构");
			contents.setArguments(bundle);
			break;
		case 4:
			// Position 4 is the only one using ColumnMultiFragment, and it receives its id under
			// cateId rather than channelId.
			contents = new ColumnMultiFragment();
			bundle.putString("cateId", "19");
			bundle.putString("title", "领导之窗");
			contents.setArguments(bundle);
			break;
		case 5:
			contents = new ColumnScrollFragment();
			bundle.putString("channelId", "7");
			bundle.putString("title", "在线视频");
			contents.setArguments(bundle);
			break;
		default:
			break;
		}
		// The fragment is added only on a fresh start; a restored activity keeps its
		// restored copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_fram, contents).commit();
		}
	}

}
