/*
 * Holds a parsed column response: a flag plus a list of column records. ColumnModel compares the
 * flag with the previously seen one to decide whether to replace the cached rows, then saves the
 * records through xUtils' DbManager. ResourceEntity is both the xUtils row of table resource,
 * keyed by column tid, and a Parcelable, so the same object is read from the database, shown in
 * lists and passed between Android components. Its Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.eldero.android.product.base.column.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class ColumnEntity {

    /**
     * Version marker from the response; ColumnModel replaces the cached rows only when it is
     * non-null and differs from the last stored value.
     */
    private String flag;
    /**
     * Column records from the response; ColumnModel passes this list to db.save and to the request
     * callbacks as is.
     */
    private List<ResourceEntity> resource;

    public String getFlag() {
        return flag;
    }

    public List<ResourceEntity> getResource() {
        return resource;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setResource(List<ResourceEntity> resource) {
        this.resource = resource;
    }

    // 栏目
    @Table(name = "resource")
    public static class ResourceEntity implements Parcelable {
        @Column(name = "resourceid")
        private String resourceId = "";

        @Column(name = "resourcename")
        private String resourceName = "";

        @Column(name = "resourcetype")
        private String resourceType = "";

        @Column(name = "commontype")
        private String commonType = "";

        @Column(name = "hudongtype")
        private String hudongType = "";
        @Column(name = "inventtype")
        private String inventtype = "";
        @Column(name = "hudongurl")
        private String hudongUrl = ""; // 互动URL

        // 轻应用
        @Column(name = "lightapptype")
        private String lightapptype = ""; // 轻应用类型
        @Column(name = "lightappurl")
        private String lightappurl = ""; // url


        @Column(name = "showtype")
        private String showtype = "";
        @Column(name = "cateimgurl")
        private String cateimgUrl = "";
        @Column(name = "islogin")
        private String islogin = "";
        /**
         * Sort key for every list query in ColumnModel; updateOrderId rewrites it to the row's
         * index in the user's list, starting at 0.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "bannerid")
        private String bannerid = "";
        /**
         * Parent id; queryFatherCates and queryGDFatherCates select children by this value, and
         * queryCates requires it to equal cateid.
         */
        @Column(name = "parid")
        private String parid = ""; // 父类id
        /**
         * Grouping key for requestAllcol, which deletes and replaces all rows with a given
         * channelid when the flag changes; updateOrderId also deletes by it.
         */
        @Column(name = "channelid")
        private String channelid = "";
        /**
         * Grouping key for requestCates, which deletes and replaces every row carrying the
         * requested cateid.
         */
        @Column(name = "cateid")
        private String cateid = "";
        /**
         * The only String field without an initial value, so it is null unless set or read from a
         * Parcel.
         */
        @Column(name = "time")
        private String time;
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "issearch")
        private int issearch;
        @Column(name = "weibotype")
        private String weibotype = "";
        /**
         * Starts as "1"; queryAllcol filters on it when given a non-empty value, and updateOrderId
         * deletes only rows whose value is "1" before re-saving the list.
         */
        @Column(name = "isShow")
        private String isShow = "1";
        @Column(name = "isshowtopview")
        private String isshowtopview ="0";

        //主键
        @Column(isId = true, name = "tid")
        private int id;

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * one keeps new ResourceEntity() available.
         */
        public ResourceEntity() {
            super();
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them: id, the string fields,
         * orderid, more strings, iscomment, issearch, isShow, isshowtopview and time last. A
         * Parcel carries no field names, so a swapped or missing read shifts every later value
         * into the wrong field.
         */
        protected ResourceEntity(Parcel in) {
            id = in.readInt();
            resourceId = in.readString();
            resourceName = in.readString();
            resourceType = in.readString();
            commonType = in.readString();
            hudongType = in.readString();
            inventtype = in.readString();
            hudongUrl = in.readString();
            lightapptype = in.readString();
            lightappurl = in.readString();
            showtype = in.readString();
            cateimgUrl = in.readString();
            islogin = in.readString();
            orderid = in.readInt();
            bannerid = in.readString();
            parid = in.readString();
            channelid = in.readString();
            cateid = in.readString();
            weibotype = in.readString();
            iscomment = in.readInt();
            issearch = in.readInt();
            isShow = in.readString();
            isshowtopview = in.readString();
            time = in.readString();
        }

        /**
         * Android finds this factory by the field name CREATOR to rebuild instances;
         * createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<ResourceEntity> CREATOR = new Creator<ResourceEntity>() {
            @Override
            public ResourceEntity createFromParcel(Parcel in) {
                return new ResourceEntity(in);
            }

            @Override
            public ResourceEntity[] newArray(int size) {
                return new ResourceEntity[size];
            }
        };

        public String getBannerid() {
            return bannerid;
        }

        public String getCateid() {
            return cateid;
        }

        public String getCateimgUrl() {
            return cateimgUrl;
        }

        public String getChannelid() {
            return channelid;
        }

        public String getCommonType() {
            return commonType;
        }

        public String getHudongType() {
            return hudongType;
        }

        public String getHudongUrl() {
            return hudongUrl;
        }

        /**
         * Value of the tid primary key column.
         */
        public int getId() {
            return id;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getIsShow() {
            return isShow;
        }

        public int getIscomment() {
            return iscomment;
        }

        public String getIslogin() {
            return islogin;
        }

        public int getIssearch() {
            return issearch;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getParid() {
            return parid;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getShowtype() {
            return showtype;
        }

        public String getTime() {
            return time;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public void setCateimgUrl(String cateimgUrl) {
            this.cateimgUrl = cateimgUrl;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public void setIsshowtopview(String isshowtopview) {
            this.isshowtopview = isshowtopview;
        }

        public void setLightapptype(String lightapptype) {
            this.lightapptype = lightapptype;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        /**
         * ColumnModel.updateOrderId calls this on each entity it is given, so the caller's own
         * objects change in place.
         */
        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Id goes first and time last, an order that differs from the field declarations; it
            // must match the Parcel constructor one for one, so a new field needs a write here and
            // a read there at the same position.
            dest.writeInt(id);
            dest.writeString(resourceId);
            dest.writeString(resourceName);
            dest.writeString(resourceType);
            dest.writeString(commonType);
            dest.writeString(hudongType);
            dest.writeString(inventtype);
            dest.writeString(hudongUrl);
            dest.writeString(lightapptype);
            dest.writeString(lightappurl);
            dest.writeString(showtype);
            dest.writeString(cateimgUrl);
            dest.writeString(islogin);
            // orderid, iscomment and issearch are written as ints between the strings; the
            // constructor's readInt calls sit at the same positions.
            dest.writeInt(orderid);
            dest.writeString(bannerid);
            dest.writeString(parid);
            dest.writeString(channelid);
            dest.writeString(cateid);
            dest.writeString(weibotype);
            dest.writeInt(iscomment);
            dest.writeInt(issearch);
            dest.writeString(isShow);
            dest.writeString(isshowtopview);
            dest.writeString(time);
        }
    }
}
