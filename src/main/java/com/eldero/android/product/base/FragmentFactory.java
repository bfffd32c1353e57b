/*
 * Maps server-supplied type codes to the Fragment that shows a channel or column.
 * getByResourceType holds the decision table, and getFromIndexFrame and getfromClassify unpack
 * their entity into its arguments, the first through the overload that passes an empty parent id.
 * A code combination that matches no branch leaves the initial bare Fragment in place rather than
 * returning null.
 */
package com.eldero.android.product.base;

import androidx.fragment.app.Fragment;

import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.fragment.GDColMultiFragment;
import com.eldero.android.product.base.column.fragment.JGInfoListFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.GDColumnInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.GDVideoColumnInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.GDZWColumnInfoListFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;
import com.eldero.android.product.base.webview.fragment.WebviewFragment;

public class FragmentFactory {



    /**
     * Same as the nine-argument overload with parId set to "", which only the inventType "130"
     * branch reads.
     */
    public static Fragment getByResourceType(String resourceId, String resourceName,String resourceType, String commonType, int issearch, String bannerid, String inventType, String lightAppurl){
        return getByResourceType(resourceId,resourceName,resourceType,commonType,issearch, bannerid, inventType, lightAppurl,"");
    }

    /**
     * A resource named 服务 goes to the light-app list whatever its type codes. Otherwise
     * resourceType picks the family: "1" is decided by inventType, "2" by commonType, and "3"
     * opens lightAppurl in a web view. A null resourceType, or a null inventType or commonType
     * once its switch is reached, makes the string switch throw NullPointerException.
     */
    public static Fragment getByResourceType(String resourceId, String resourceName,String resourceType, String commonType, int issearch, String bannerid, String inventType, String lightAppurl,String parId){
        Fragment fragment = new Fragment();
        if ("服务".equals(resourceName)) {
            fragment = LightListFragment.newInstance(resourceId);
        } else {
            switch (resourceType) {
                case "1":
                    // Example: resourceType "1" with inventType "130" builds GDColMultiFragment
                    // from parId and resourceId; an inventType not listed here, such as "4",
                    // matches nothing and the bare Fragment is returned.
                    switch (inventType) {
                        case "1":
                            /*多栏目样式*/
                            fragment = ColumnMultiFragment.newInstance(resourceId);
                            break;
                        case "2":
                            fragment = GDColumnInfoListFragment.newInstance(resourceId);
                            break;
                        case "3":
                            /*卡片样式*/
                            fragment = CardInfoListFragment.newInstance(resourceId);
                            break;
                        case "125":
                            fragment = JGInfoListFragment.newInstance(resourceId);
                            break;
                        case "129":
                            fragment = GDZWColumnInfoListFragment.newInstance(resourceId);
                            break;
                        case "130":
                            /*多栏目样式*/
                            fragment = GDColMultiFragment.newInstance(parId,resourceId);
                            break;
                        case "131":
                            fragment = GDVideoColumnInfoListFragment.newInstance(resourceId);
                            break;
                    }
                    break;
                case "2":
                    // Unlike the inventType switch, this one has a default: any commonType other
                    // than "2", "3" or "4" gives an InfoListFragment that is also handed the
                    // commonType.
                    switch (commonType){
                        case "2":
                            fragment = InfoListBannerFragment.newInstance(resourceId,bannerid,issearch);
                            break;
                        case "3":
                            fragment = SingleInfoFragment.newInstance(resourceId);
                            break;
                        case "4":
                            fragment = InfoListStaggeredFragment.newInstance(resourceId,issearch);
                            break;
                        default:
                            fragment = InfoListFragment.newInstance(resourceId,commonType,issearch);
                            break;
                    }
                    break;
                case "3":
                    /*门户*/
                    fragment = WebviewFragment.newInstance(lightAppurl,"","","1",resourceId);
                    break;
            }
        }
        return fragment;
    }
    public static Fragment getFromIndexFrame(IndexFrameEntity.ChannelsBean channelsBean) {
        Fragment fragment = new Fragment();
        String channelType = channelsBean.getType();
        int issearch = 0;
        // issearch stays 0 when the string is null or empty; any other value must parse as an int
        // or Integer.parseInt throws NumberFormatException, e.g. "1" gives 1.
        if(!(channelsBean.getIssearch() == null || "".equals(channelsBean.getIssearch()))){
            issearch=Integer.parseInt(channelsBean.getIssearch());
        }
        // Channel type "1" defers to the resource-type table, using coltype as the resourceType;
        // "0" picks a home column layout by channeltype and keeps the bare Fragment for values
        // other than "1" or "2"; every other type shows ProductMineFragment. A null type throws
        // NullPointerException at this switch.
        switch (channelType) {
            case "1":
                /* 原列表样式，根据 resource 进行区分*/
                fragment = getByResourceType(channelsBean.getId(),channelsBean.getName(),channelsBean.getColtype(), channelsBean.getCommontype(),issearch, channelsBean.getBannerid(), channelsBean.getInventtype(), channelsBean.getLightappurl());
                break;
            case "0":
                String channelStyle = channelsBean.getChanneltype();
                if("1".equals(channelStyle)){
                    /*首页左右滑动列表*/
                    fragment =  ColumnScrollFragment.newInstance(channelsBean.getId());
                }else if("2".equals(channelStyle)){
                    /*首页左右列表*/
                    fragment =  ColumnLevelFragment.newInstance(channelsBean.getId());
                }
                break;
            default:
                fragment = new ProductMineFragment();
                break;

        }
        return fragment;
    }

    public static Fragment getfromClassify(ColumnEntity.ResourceEntity resourceEntity){
        Fragment fragment;

        // Unlike getFromIndexFrame, this path forwards the resource's parent id and takes issearch
        // straight from the entity as an int.
        fragment = getByResourceType(resourceEntity.getResourceId(),resourceEntity.getResourceName(),resourceEntity.getResourceType(), resourceEntity.getCommonType(),resourceEntity.getIssearch(), resourceEntity.getBannerid(), resourceEntity.getInventtype(), resourceEntity.getLightappurl(),resourceEntity.getParid());
        return fragment;

    }
}
