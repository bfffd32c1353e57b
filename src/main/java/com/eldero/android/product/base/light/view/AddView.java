/*
 * Builds one grid section for a column: a title plus a grid of the child resources, loaded through
 * ColumnModel, whose parent id matches the column's resource id. Tapping a grid item opens it
 * according to its light-app type, in either WebviewActivity or WrapFragmentActivity. Each call
 * inflates a fresh view, and the caller adds the returned view to its own layout.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class AddView {

    private Activity activity;
    private List<ColumnEntity.ResourceEntity> columnEntityList = new ArrayList<>();
    /**
     * The flag is static, so every AddView shares it; when it is true, each section built
     * afterwards hides its title.
     */
    public static boolean ISONECLASSIFYCOLUMN = false;

    public AddView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a newly inflated section for the given column, and overwrites the columnEntityList
     * field on each call.
     */
    public View LifeAddGradView(ColumnEntity.ResourceEntity columnEntity) {
        View applyMoreView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        TextView classnametv = applyMoreView.findViewById(R.id.class_title);
        String parentid = "";
        parentid = columnEntity.getResourceId();
        classnametv.setText(columnEntity.getResourceName());
        if (ISONECLASSIFYCOLUMN){
            classnametv.setVisibility(View.GONE);
        }else {
            classnametv.setVisibility(View.VISIBLE);
        }

        final ArrayList<ColumnEntity.ResourceEntity> resourceEntities = new ArrayList<>();
        ColumnModel columnModel = new ColumnModel();
        columnEntityList = columnModel.getFatherColInfo(parentid);
        for (int i = 0; i < columnEntityList .size(); i++) {
            // Only entries whose parid equals the column's id are kept, even though the list was
            // fetched with that same id.
            if (columnEntityList.get(i).getParid().equals(parentid)) {
                resourceEntities.add(columnEntityList.get(i));
            }
        }
        GridView gridView = (MyGridView)applyMoreView.findViewById(R.id.apply_grid_view);

        ArrayList<ColumnEntity.ResourceEntity> lightApplicationBeanArrayList = resourceEntities;
        gridView.setAdapter(new LightApplyMoreAdapter(lightApplicationBeanArrayList, activity));
        // The listener reads from resourceEntities, the filtered list handed to the adapter, so
        // position indexes the same items that the grid shows.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Tapping an item with a null or empty type does nothing.
            if (TextUtils.isEmpty(resourceEntities.get(position).getLightapptype())){
                return;
            }
            // Type "1" opens the URL in WebviewActivity and passes the item's isshowtopview. Type
            // "2" opens WrapFragmentActivity with type 88 and the item name. Any other type opens
            // the URL with "0" as that last argument.
            if (resourceEntities.get(position).getLightapptype().equals("1")) {
                 WebviewActivity.intentActivity(activity,resourceEntities.get(position).getLightappurl(),resourceEntities.get(position).getResourceName(),"0",resourceEntities.get(position).getIsshowtopview());
            }else if (resourceEntities.get(position).getLightapptype().equals("2")) {
                intent.setClass(activity, WrapFragmentActivity.class);
                intent.putExtra("type", 88);
                intent.putExtra("lightname",resourceEntities.get(position).getResourceName());
                activity.startActivity(intent);
            }else {
                WebviewActivity.intentActivity(activity, resourceEntities.get(position).getLightappurl(), resourceEntities.get(position).getResourceName(), "0", "0");
            }

        });

        return applyMoreView;
    };

}
