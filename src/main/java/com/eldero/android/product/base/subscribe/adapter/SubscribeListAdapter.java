/*
 * Binds resource rows, each with a subscribe toggle, to a RecyclerView and routes taps to a
 * ListItemListener. Binding draws the name, the icon and a button picked by isSubscribed. A tap on
 * the toggle area swaps the button for a spinner and reports the resource id, an operation type
 * and the row position. The caller then passes that position and type to changeItem or reserItem,
 * which sets the flag and rebinds the row, bringing the button back and hiding the spinner.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends RecyclerView.Adapter {

    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void changeList(List<SubscribeEntity.ResourceBean> resourceBeans){
       this.list = resourceBeans;
        SubscribeListAdapter.this.notifyDataSetChanged();
    }
    /**
     * Type 1 marks the row subscribed and type 2 unsubscribed; any other type leaves the flag
     * alone but still rebinds the row. pos must be a valid index into list.
     */
    public void changeItem(int pos, int type){
        if(type==1){
            list.get(pos).setSubscribed(true);
        }else if(type==2){
            list.get(pos).setSubscribed(false);
        }
        notifyItemChanged(pos);
    }

    /**
     * Sets the flag opposite to changeItem for the same type: reserItem(pos, 1) leaves the row
     * unsubscribed. It then rebinds the row.
     */
    public void reserItem(int pos, int type){
        if(type==1){
            list.get(pos).setSubscribed(false);
        }else if(type==2){
            list.get(pos).setSubscribed(true);
        }
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder c, int i) {
        final SubscribeEntity.ResourceBean info = list.get(i);
        ListViewHolder holder = (ListViewHolder) c;
        holder.sub_title.setText(info.getResourcename());
        new ImageLoader.Builder().into(holder.sub_icon).load(info.getCateimgurl()).show();
        if (info.isSubscribed()) {
            holder.sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
        } else {
            holder.sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
        }
        // Reset on every bind because holders are recycled, so a spinner left from an earlier tap
        // would otherwise show on another row; this reset is also what ends the loading state
        // after changeItem or reserItem.
        holder.sub_add.setVisibility(View.VISIBLE);
        holder.sub_progress.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(view -> {
            if(mListItemListener!=null){
                // The position is read when the tap happens instead of capturing i from this bind.
                mListItemListener.OnItemClickListener(view,holder.getLayoutPosition());
            }
        });
        holder.sub_rl.setOnClickListener(view -> {
            holder.sub_add.setVisibility(View.GONE);
            holder.sub_progress.setVisibility(View.VISIBLE);
            if(mListItemListener!=null){
                // Subscribed rows send 2 and others send 1, the same codes changeItem takes, so
                // passing the type back unchanged applies the toggle.
                int operationType = info.isSubscribed() ? 2 : 1;
                mListItemListener.OnAddBtnClick(info.getResourceid(),operationType,holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscribe_infolist_item, viewGroup, false);
        return new ListViewHolder(view);
    }

    private static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView sub_title;
        ImageView sub_add,sub_icon;
        ProgressBar sub_progress;
        RelativeLayout sub_rl;
        ListViewHolder(View view) {
            super(view);
            this.sub_title = view.findViewById(R.id.subscribe_title);
            this.sub_add = view.findViewById(R.id.subscribe_add);
            this.sub_icon = view.findViewById(R.id.subscribe_icon);
            this.sub_progress = view.findViewById(R.id.subscribe_progressbar);
            this.sub_rl = view.findViewById(R.id.subscribe_rl);
        }
    }

    public void setListener(ListItemListener listener) {
        this.mListItemListener = listener;
    }

    private ListItemListener mListItemListener;

    public interface ListItemListener{
        void OnAddBtnClick(String resourceId,int type,int poi);
        void OnItemClickListener(View v, int position);
    }
}
