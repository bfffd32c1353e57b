/*
 * Holds a parsed info-list response: an outer InfoListEntity with a flag, a message, an item-count
 * string and a list of InfoEntity items. Each InfoEntity is both an xUtils table row named "info"
 * and a Parcelable. The model stores and queries rows through the @Column names resourceid, mark,
 * topid and orderid, while the fragment reads topId, orderId and time from the last shown item to
 * request the next page. Parcelling writes and reads the fields in one fixed sequence, so
 * writeToParcel and the Parcel constructor have to change together.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Outer response group. The model stores getFlag of the first group for the next request, parses
 * getInfonum as a whole number for the new-item count, and takes the items out through getInfo.
 */
public class InfoListEntity {
    private String flag;
    private List<InfoEntity> info;
    /**
     * Kept as a string; the model passes it to Integer.parseInt only when it is neither null nor
     * empty.
     */
    private String infonum;
    private String message;

    public String getFlag() {
        return this.flag;
    }

    public List<InfoEntity> getInfo() {
        return this.info;
    }

    public String getInfonum() {
        return this.infonum;
    }

    public String getMessage() {
        return this.message;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Table(name = "info")
    public static class InfoEntity implements Parcelable {

        /**
         * Writes 36 values in a fixed order: the int id, 13 strings, topId and orderId, 7 strings,
         * commentcount and iscomment, 8 strings, and last the three flags as bytes. The Parcel
         * constructor must read the same types in the same order, or every later field gets
         * another field's data.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.infoId);
            dest.writeString(this.resourceId);
            dest.writeString(this.resName);
            dest.writeString(this.infotitle);
            dest.writeString(this.summary);
            dest.writeString(this.titleSubtext);
            dest.writeString(this.subTilte);
            dest.writeString(this.imageurl);
            dest.writeString(this.source);
            dest.writeString(this.time);
            dest.writeString(this.url);
            dest.writeString(this.contentUrl);
            dest.writeString(this.downUrl);
            dest.writeInt(this.topId);
            dest.writeInt(this.orderId);
            dest.writeString(this.poitype);
            dest.writeString(this.poiLocation);
            dest.writeString(this.address);
            dest.writeString(this.infoType);
            dest.writeString(this.listType);
            dest.writeString(this.ztid);
            dest.writeString(this.zname);
            dest.writeInt(this.commentcount);
            dest.writeInt(this.iscomment);
            dest.writeString(this.sendtime);
            dest.writeString(this.collectionTime);
            dest.writeString(this.mark);
            dest.writeString(this.tagid);
            dest.writeString(this.audiourl);
            dest.writeString(this.audiotime);
            dest.writeString(this.tagcolor);
            dest.writeString(this.tagname);
            // Booleans travel as bytes, 1 for true and 0 for false.
            dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isCollection ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isVideoShow ? (byte) 1 : (byte) 0);
        }

        /**
         * Mirrors writeToParcel field by field. For example, inserting a new string after time in
         * only one of the two methods would make url receive that new value and shift every read
         * after it.
         */
        protected InfoEntity(Parcel in) {
            this.isRead = false;
            this.isVideoShow = false;
            this.id = in.readInt();
            this.infoId = in.readString();
            this.resourceId = in.readString();
            this.resName = in.readString();
            this.infotitle = in.readString();
            this.summary = in.readString();
            this.titleSubtext = in.readString();
            this.subTilte = in.readString();
            this.imageurl = in.readString();
            this.source = in.readString();
            this.time = in.readString();
            this.url = in.readString();
            this.contentUrl = in.readString();
            this.downUrl = in.readString();
            this.topId = in.readInt();
            this.orderId = in.readInt();
            this.poitype = in.readString();
            this.poiLocation = in.readString();
            this.address = in.readString();
            this.infoType = in.readString();
            this.listType = in.readString();
            this.ztid = in.readString();
            this.zname = in.readString();
            this.commentcount = in.readInt();
            this.iscomment = in.readInt();
            this.sendtime = in.readString();
            this.collectionTime = in.readString();
            this.mark = in.readString();
            this.tagid = in.readString();
            this.audiourl = in.readString();
            this.audiotime = in.readString();
            this.tagcolor = in.readString();
            this.tagname = in.readString();
            // Any non-zero byte reads back as true.
            this.isRead = in.readByte() != 0;
            this.isCollection = in.readByte() != 0;
            this.isVideoShow = in.readByte() != 0;
        }

        /**
         * The Parcelable protocol requires this static CREATOR field; Android uses it to rebuild
         * items from a parcel, for example from Intent extras, and newArray sizes typed arrays.
         */
        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel source) {
                return new InfoEntity(source);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };

        public boolean isVideoShow() {
            return isVideoShow;
        }

        /**
         * The field is public as well, so it can also be set directly without this setter.
         */
        public void setIsVideoShow(boolean isVideoShow) {
            this.isVideoShow = isVideoShow;
        }
        /**
         * Creates an item with every string null, every int 0 and every flag false; the Parcel
         * constructor is the other way to build one.
         */
        public InfoEntity() {

        }

        /**
         * Table key, stored in column tid, and the first value in the parcel.
         */
        @Column(isId = true, name = "tid")
        private int id;
        /**
         * A String kept separate from the int key id.
         */
        @Column(name = "infoid")
        private String infoId;
        /**
         * Queries filter on this column, and the model's refresh deletes cached rows by the
         * resourceId of a group's first item.
         */
        @Column(name = "resourceid")
        private String resourceId;
        @Column(name = "resourcename")
        private String resName;
        @Column(name = "infotitle")
        private String infotitle;
        @Column(name = "summary")
        private String summary;
        @Column(name = "titlesubtext")
        private String titleSubtext;
        @Column(name = "subtitle")
        private String subTilte;
        @Column(name = "imageurl")
        private String imageurl;
        @Column(name = "source")
        private String source;
        /**
         * Sent back unchanged with topId and orderId when the next page is requested.
         */
        @Column(name = "time")
        private String time;
        @Column(name = "url")
        private String url;
        @Column(name = "contenturl")
        private String contentUrl;
        @Column(name = "downurl")
        private String downUrl;
        /**
         * The model's queries sort by topid descending, so items with a higher topId come first.
         */
        @Column(name = "topid")
        private int topId;
        /**
         * Second sort key, ascending among items with the same topid.
         */
        @Column(name = "orderid")
        private int orderId;
        @Column(name = "poitype")
        private String poitype;
        /**
         * The only column name here written in mixed case; the model's queries do not use it.
         */
        @Column(name = "poiLocation")
        private String poiLocation;
        @Column(name = "address")
        private String address;
        @Column(name = "infotype")
        private String infoType;
        @Column(name = "listtype")
        private String listType;
        @Column(name = "ztid")
        private String ztid;
        @Column(name = "zname")
        private String zname;
        /**
         * Stored and parcelled as an int, unlike most fields, which are strings.
         */
        @Column(name = "commentcount")
        private int commentcount;
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "sendtime")
        private String sendtime;
        @Column(name = "collectiontime")
        private String collectionTime;
        /**
         * The model only reads and deletes rows whose mark is "c", so rows with any other mark are
         * untouched by its cache refresh.
         */
        @Column(name = "mark")
        private String mark;
        @Column(name = "tagid")
        private String tagid;
        @Column(name = "audiourl")
        private String audiourl;
        @Column(name = "audiotime")
        private String audiotime;
        @Column(name = "tagcolor")
        private String tagcolor;
        @Column(name = "tagname")
        private String tagname;

        //是否已读
        private boolean isRead;
        //是否收藏
        private boolean isCollection;
        //是否播放视频
        public boolean isVideoShow;

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZname() {
            return zname;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        public String getTagcolor() {
            return tagcolor;
        }

        public void setTagcolor(String tagcolor) {
            this.tagcolor = tagcolor;
        }

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getAudiotime() {
            return audiotime;
        }

        public void setAudiotime(String audiotime) {
            this.audiotime = audiotime;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public boolean isCollection() {
            return isCollection;
        }

        /**
         * setCollection and setIsCollection both write the same isCollection field.
         */
        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public String getTagid() {
            return tagid;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public void setInfotitle(String infotitle) {
            this.infotitle = infotitle;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitleSubtext() {
            return titleSubtext;
        }

        public void setTitleSubtext(String titleSubtext) {
            this.titleSubtext = titleSubtext;
        }

        public String getSubTilte() {
            return subTilte;
        }

        public void setSubTilte(String subTilte) {
            this.subTilte = subTilte;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public int getTopId() {
            return topId;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getPoitype() {
            return poitype;
        }

        public void setPoitype(String poitype) {
            this.poitype = poitype;
        }

        public String getPoiLocation() {
            return poiLocation;
        }

        public void setPoiLocation(String poiLocation) {
            this.poiLocation = poiLocation;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public String getCollectionTime() {
            return collectionTime;
        }

        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }

        /**
         * setIsRead and setRead both write the same isRead field.
         */
        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        public void setIsCollection(boolean isCollection) {
            this.isCollection = isCollection;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

    }
}
