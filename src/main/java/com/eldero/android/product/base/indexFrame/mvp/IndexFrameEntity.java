/*
 * Holds the channel configuration response that IndexFrameResponseParser builds from JSON with
 * Gson, so each field name must match its JSON key. IndexFrameModel compares flag with last_flag
 * to decide whether to replace the cached channels. ChannelsBean plays three roles: an element of
 * the JSON channels array, a row of the channels table through the xUtils column annotations, and
 * a Parcelable that writes and reads its twenty strings in one fixed order.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation to run IndexFrameResponseParser on the body of the GET in
 * IndexFrameModel, which produces this type for its onSuccess callback.
 */
@HttpResponse(parser = IndexFrameResponseParser.class)
public class IndexFrameEntity {

    private String logoicon;
    /**
     * IndexFrameModel compares this as a plain string, and a null flag means the response never
     * replaces the stored channels.
     */
    private String flag;
    private String bgcolor;
    /**
     * This is null when the JSON has no channels key, and IndexFrameModel both saves this list and
     * passes the same list to its callback.
     */
    private List<ChannelsBean> channels;


    public String getLogoicon() {
        return logoicon;
    }

    public void setLogoicon(String logoicon) {
        this.logoicon = logoicon;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelsBean> channels) {
        this.channels = channels;
    }

    /**
     * IndexFrameModel.getChannelsList reads rows back from this table, and IndexFrameModel deletes
     * every row before saving a new set, so after a successful rewrite only the latest list
     * remains. id is the primary key, so saveOrUpdate replaces any row with the same id.
     */
    @Table(name = "channels")
    public static class ChannelsBean implements Parcelable {
        //列表字段解析
        @Column(name = "id",
                isId = true)
        private String id;
        /**
         * Each column name equals its field name, so the JSON key and the table column share one
         * spelling. Renaming a field alone changes the JSON key Gson reads but not the column.
         */
        @Column(name = "havenew")
        private String havenew;
        @Column(name = "channeltype")
        private String channeltype;
        @Column(name = "firstpic")
        private String firstpic;
        @Column(name = "name")
        private String name;
        @Column(name = "orderid")
        private String orderid;
        @Column(name = "coltype")
        private String coltype;
        @Column(name = "type")
        private String type;
        @Column(name = "islogin")
        private String islogin;
        @Column(name = "hudongtype")
        private String hudongtype;
        @Column(name = "hudongurl")
        private String hudongurl;
        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "hudongname")
        private String hudongname;
        @Column(name = "remark")
        private String remark;
        @Column(name = "cateimgurl")
        private String cateimgurl;
        @Column(name = "lightappurl")
        private String lightappurl;
        @Column(name = "issearch")
        private String issearch;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "weibotype")
        private String weibotype;
        @Column(name = "commontype")
        private String commontype;

        /**
         * The Parcel constructor removes Java's implicit default constructor, so this explicit one
         * is needed by reflection-based creation such as building rows from a database query.
         */
        public ChannelsBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHavenew() {
            return havenew;
        }

        public void setHavenew(String havenew) {
            this.havenew = havenew;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getFirstpic() {
            return firstpic;
        }

        public void setFirstpic(String firstpic) {
            this.firstpic = firstpic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getColtype() {
            return coltype;
        }

        public void setColtype(String coltype) {
            this.coltype = coltype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public void setHudongtype(String hudongtype) {
            this.hudongtype = hudongtype;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public void setHudongurl(String hudongurl) {
            this.hudongurl = hudongurl;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getHudongname() {
            return hudongname;
        }

        public void setHudongname(String hudongname) {
            this.hudongname = hudongname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCateimgurl() {
            return cateimgurl;
        }

        public void setCateimgurl(String cateimgurl) {
            this.cateimgurl = cateimgurl;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getIssearch() {
            return issearch;
        }

        public void setIssearch(String issearch) {
            this.issearch = issearch;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public String getCommontype() {
            return commontype;
        }

        public void setCommontype(String commontype) {
            this.commontype = commontype;
        }

        /**
         * Reads the twenty strings in exactly the order writeToParcel writes them, because a
         * Parcel carries no field names. For example, adding a field after id to writeToParcel
         * alone would load that value into havenew and shift every later field by one.
         */
        protected ChannelsBean(Parcel in) {
            id = in.readString();
            havenew = in.readString();
            channeltype = in.readString();
            firstpic = in.readString();
            name = in.readString();
            orderid = in.readString();
            coltype = in.readString();
            type = in.readString();
            islogin = in.readString();
            hudongtype = in.readString();
            hudongurl = in.readString();
            inventtype = in.readString();
            hudongname = in.readString();
            remark = in.readString();
            cateimgurl = in.readString();
            lightappurl = in.readString();
            issearch = in.readString();
            bannerid = in.readString();
            weibotype = in.readString();
            commontype = in.readString();
        }

        /**
         * Zero declares that the parcel contains no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id first and commontype last, and a null field is written as a null string and
         * read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(havenew);
            dest.writeString(channeltype);
            dest.writeString(firstpic);
            dest.writeString(name);
            dest.writeString(orderid);
            dest.writeString(coltype);
            dest.writeString(type);
            dest.writeString(islogin);
            dest.writeString(hudongtype);
            dest.writeString(hudongurl);
            dest.writeString(inventtype);
            dest.writeString(hudongname);
            dest.writeString(remark);
            dest.writeString(cateimgurl);
            dest.writeString(lightappurl);
            dest.writeString(issearch);
            dest.writeString(bannerid);
            dest.writeString(weibotype);
            dest.writeString(commontype);
        }

        /**
         * Android finds this static field by the name CREATOR when unparcelling, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<ChannelsBean> CREATOR = new Creator<ChannelsBean>() {
            @Override
            public ChannelsBean createFromParcel(Parcel in) {
                return new ChannelsBean(in);
            }

            @Override
            public ChannelsBean[] newArray(int size) {
                return new ChannelsBean[size];
            }
        };
    }
}
