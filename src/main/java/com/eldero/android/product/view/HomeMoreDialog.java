/*
 * Shows a screen-wide dialog anchored to the bottom and raised by y pixels, holding a grid with
 * one cell per channel in the given list. Each cell shows the channel name and an image that is
 * loaded through ImageLoader and then recoloured by state before being set. Tapping a cell passes
 * that channel to WrapFragmentActivity.intent, which needs the constructor's context to be an
 * Activity because it is cast. The list reference is kept and read by both the adapter and the
 * click handler.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import java.util.List;

public class HomeMoreDialog extends AlertDialog {

    private List<IndexFrameEntity.ChannelsBean> list;
    private Context mContext;
    /**
     * Vertical offset in pixels, applied as the window's y position in onCreate.
     */
    private int y;

    public HomeMoreDialog(Context context, List<IndexFrameEntity.ChannelsBean> list, int y) {
        super(context);
        this.list = list;
        mContext = context;
        this.y = y;
    }

    private void initView() {
        GridView dialog_more_gridview = findViewById(R.id.dialog_more_gridview);
        MoreGridAdapter moreGridAdapter = new MoreGridAdapter();
        if(dialog_more_gridview == null)return;
        dialog_more_gridview.setAdapter(moreGridAdapter);
        dialog_more_gridview.setOnItemClickListener((adapterView, view, position, id) -> {

            // The grid position indexes the list directly, matching getItem and getItemId.
            WrapFragmentActivity.intent((Activity)mContext, list.get(position));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_tabmore);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // With no window, initView is skipped and the grid gets no adapter.
        if(window == null)return;
        window.setBackgroundDrawableResource(android.R.color.white);
        WindowManager manager = window.getWindowManager();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels;
        // With BOTTOM gravity, y is measured upward from the bottom edge, so y = 120 leaves 120
        // pixels below the dialog.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = y;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(layoutParams);
        initView();
    }

    private class MoreGridAdapter extends BaseAdapter{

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

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells are reused, but their child views are looked up and their images
            // reloaded on every call.
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.custom_home_tab,viewGroup,false);
            }
            IndexFrameEntity.ChannelsBean channelsBean = list.get(i);
            ImageView iv = view.findViewById(R.id.tab_iv);
            TextView tv = view.findViewById(R.id.tab_tv);
            loadTabImg(iv,channelsBean.getFirstpic());
            tv.setText(channelsBean.getName());
            return view;
        }

        /**
         * 加载tab图片
         */
        private void loadTabImg(ImageView imageView, String url) {
            new ImageLoader
                    .Builder()
                    .into(imageView)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its usual failure handling for the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                            tintTabImg(resource, imageView);
                            // Returning true stops Glide from setting the drawable itself;
                            // tintTabImg sets the tinted version instead.
                            return true;
                        }
                    })
                    .show();
        }
        /**
         * 给tab图上色
         */
        private void tintTabImg(Drawable img, ImageView imageView) {
            int checkColor = ContextCompat.getColor(mContext, R.color.app_theme_color);
            int normalColor = ContextCompat.getColor(mContext, R.color.app_theme_color);
            int bunfaColor = Color.parseColor("#A0998E");
            // Colours pair with states by index: selected and pressed both get the theme colour,
            // and the empty state set matches everything else, giving #A0998E.
            int[] colors = {checkColor, normalColor,bunfaColor};

            int[] states1 = new int[]{android.R.attr.state_selected};
            int[] states2 = new int[]{android.R.attr.state_pressed};
            int[] states3 = new int[]{};

            // ColorStateList takes the first matching entry, so the empty set must stay last or it
            // would override the other two.
            int[][] states = new int[][]{states1, states2,states3};
            ColorStateList colorList = new ColorStateList(states, colors);

            StateListDrawable selector = new StateListDrawable();
            // The same image is used for every state, so only the tint below changes with state.
            selector.addState(states[0], img);
            selector.addState(states[1], img);
            selector.addState(states[2], img);

            Drawable iconD;
            Drawable.ConstantState constantState = selector.getConstantState();
            if (constantState != null) {
                // mutate gives the wrapped copy its own state, so setting the tint list does not
                // recolour other drawables that share the loaded image's state.
                iconD = androidx.core.graphics.drawable.DrawableCompat.wrap(constantState.newDrawable()).mutate();
            } else {
                iconD = androidx.core.graphics.drawable.DrawableCompat.wrap(selector).mutate();
            }
            androidx.core.graphics.drawable.DrawableCompat.setTintList(iconD, colorList);
            imageView.setImageDrawable(iconD);
        }
    }
}
