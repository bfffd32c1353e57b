/*
 * Backs the reader shelf grid. Each cell shows a cover image loaded from the entity's image URL, a
 * marker when the book's PDF is recorded as downloaded and also present on disk, and a round
 * progress bar with an overlay for the one resource now loading. getView inflates and fills a cell
 * for each position, while updateItemData stores the loading resource id and percentage and then
 * redraws just that cell if it lies in the grid's visible range. The progress display is hidden
 * once the static ReaderShelfActivity.LoadSuccess flag is true, so any update or redraw after the
 * flag is set clears it.
 */
package com.eldero.android.product.components.independent.reader.control.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.components.independent.reader.control.activity.ReaderShelfActivity;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.components.independent.reader.view.ReaderGridViewShelf;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ReaderShelfAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ReaderShelfEntity> shelfList = new ArrayList<ReaderShelfEntity>();
	/**
	 * Overwritten by each getView call with the entity at that position, so it carries no state
	 * from one call to the next.
	 */
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	/**
	 * Progress value and resource id of the item being loaded; updateItemData sets them, and both
	 * updateItem and getView read them so a redrawn cell shows the same state.
	 */
	private int progressnum=0;
	private String resourceid="";
	/**
	 * Grid given by updateItemData; while it is null, updateItem does nothing.
	 */
	private ReaderGridViewShelf mGridview;
	
	/**
	 * Fixed height given to every cell in getView through its layout params.
	 */
	private int itemHeight;
	public ReaderShelfAdapter(Activity activitys, ArrayList<ReaderShelfEntity> shelfLists,int itemHeight) {
		
		activity = activitys;
		shelfList = shelfLists;
		this.itemHeight=itemHeight;
	}
	/**
	 * Progress and id are stored before the search, so later getView calls read them even when no
	 * shelf entry matches; with duplicate ids the last matching index wins because the loop never
	 * stops early.
	 */
	public void updateItemData(ReaderGridViewShelf mGridview,int progressnums,String resourceids){
		progressnum=progressnums;
		resourceid=resourceids;
		this.mGridview=mGridview;
		
		int ids=-1;
		for (int i = 0; i < shelfList.size(); i++) {
			
			if(resourceid.equals(shelfList.get(i).getResourceid())){
				ids=i;
			}
		}
		if(ids!=-1){
			updateItem(ids);
		}
	}
	
	//更新单项item的 加载进度
	private void updateItem(int index){
		if (mGridview != null) {
            int firstPosition = mGridview.getFirstVisiblePosition();
            int lastPosition = mGridview.getLastVisiblePosition();
            //只更新当前可见范围内的item
            int pos1=index-firstPosition;
            int pos2=lastPosition-index;
            // Example: with first=4, last=9 and index=6, pos1=2 and pos2=3, so grid child 2 is
            // updated; index=3 gives pos1=-1 and returns without touching any view.
            if (pos1 < 0 || pos2 < 0) {
                return;
            }
            // Grid children are counted from the first visible item, not from the adapter
            // position, which is why pos1 is used here.
            View view = mGridview.getChildAt(pos1);
    		ViewHolder viewHolder = new ViewHolder();
    		viewHolder.img0 = (ImageView) view.findViewById(R.id.imageView0);
    		viewHolder.img1 = (ImageView) view.findViewById(R.id.imageView1);
    		viewHolder.img2 = (ImageView) view.findViewById(R.id.imageView2);
    		viewHolder.progressview = (RoundProgressBar) view
    				.findViewById(R.id.roundProgressBar);

    		ReaderShelfEntity readerEntity=(ReaderShelfEntity) getItem(index);
			String imgUrl = readerEntity.getCateimgurl();
			
			String path=BaseConfig.READER_FILEDOWNLOAD+"book_source"+readerEntity.getResourceid()+".pdf";
			File file=new File(path);
			// The downloaded marker needs both the stored flag "1" and the PDF at
			// READER_FILEDOWNLOAD + "book_source" + resource id + ".pdf"; if either is missing, it
			// is hidden.
			if("1".equals(readerEntity.getIsdownload())){
				if(file.exists()){
					viewHolder.img2.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img2.setVisibility(View.GONE);
				}
			}else{
				viewHolder.img2.setVisibility(View.GONE);
			}
    		loadImage(viewHolder.img1, imgUrl, "", "");
    		
    		if(resourceid.equals(readerEntity.getResourceid())){
    					viewHolder.progressview.setVisibility(View.VISIBLE);
    					viewHolder.img0.setVisibility(View.VISIBLE);
    					viewHolder.progressview.setProgress(progressnum);
    					if(ReaderShelfActivity.LoadSuccess){
    						//加载成功，进度条消失，显示出对应的pdf页
    						
    						viewHolder.progressview.setVisibility(View.GONE);
        					viewHolder.img0.setVisibility(View.GONE);
    					}
			}
            
        }
	}
	
	@Override
	public int getCount() {
		return shelfList.size();
	}

	@Override
	public Object getItem(int position) {
		return shelfList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the list position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on each call and fills it by the same rules as updateItem, so a
		// cell scrolled into view shows the current download and progress state.
		readerShelfEntity = shelfList.get(position);
		
			LayoutInflater inflater=LayoutInflater.from(activity);
			View view=inflater.inflate(R.layout.reader_shelf_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.img0 = (ImageView) view.findViewById(R.id.imageView0);
			viewHolder.img1 = (ImageView) view.findViewById(R.id.imageView1);
			viewHolder.img2 = (ImageView) view.findViewById(R.id.imageView2);
			viewHolder.progressview = (RoundProgressBar) view
					.findViewById(R.id.roundProgressBar);
			
			String imgUrl = readerShelfEntity.getCateimgurl();
			
			String path=BaseConfig.READER_FILEDOWNLOAD+"book_source"+readerShelfEntity.getResourceid()+".pdf";
			File file=new File(path);
			if("1".equals(readerShelfEntity.getIsdownload())){
				if(file.exists()){
					viewHolder.img2.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img2.setVisibility(View.GONE);
				}
			}else{
				viewHolder.img2.setVisibility(View.GONE);
			}
			
			loadImage(viewHolder.img1, imgUrl, "", "");
			
			if(resourceid.equals(readerShelfEntity.getResourceid())){
					//正在加载的资源，显示进度条
					viewHolder.progressview.setVisibility(View.VISIBLE);
					viewHolder.img0.setVisibility(View.VISIBLE);
					viewHolder.progressview.setProgress(progressnum);
					if(ReaderShelfActivity.LoadSuccess){
						//网络加载成功，进度条消失，显示出对应的pdf页
						viewHolder.progressview.setVisibility(View.GONE);
    					viewHolder.img0.setVisibility(View.GONE);
					}
			}
			
		
		// Width fills the column and height is the constructor's itemHeight, so all cells are the
		// same size.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		view.setLayoutParams(param);
		return view;

	}
	/**
	 * Holder for a cell's three image views and progress bar, built anew in getView and updateItem
	 * each time.
	 */
	private class ViewHolder {
		private ImageView img0;
		private ImageView img1;
		private ImageView img2;
		private RoundProgressBar progressview;
	}
	
	/**
	 * Hands the URL to ImageLoadUtil and, on completion, sets the decoded bitmap on the view that
	 * the listener passes back.
	 */
	private void loadImage(ImageView imageView, String imageUrl,
			String savePath, String saveName) {
		ImageLoadUtil.loadNetImage(imageUrl, imageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						((ImageView) view).setImageBitmap(loadedImage);
					}
				});
	}

}
