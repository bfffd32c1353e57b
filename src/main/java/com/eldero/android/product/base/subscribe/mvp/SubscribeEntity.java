/*
 * Holds a resource-list response made of a flag string and the resources. @HttpResponse ties it to
 * ListResponseParser, so an xUtils request typed with this class is filled by Gson. Each
 * ResourceBean is also mapped to the local subscribeinfo table through its @Column fields. Two
 * fields have no column: topid, which the my-subscriptions list reads to show a marker, and
 * isSubscribed, which the resource list adapter reads to pick the toggle button and flips through
 * changeItem and reserItem.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = ListResponseParser.class)
public class SubscribeEntity {

    private String flag;
    /**
     * Gson fills this from the JSON key resource; it is null when that key is absent.
     */
    private List<ResourceBean> resource;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    @Table(name = "subscribeinfo")
    public static class ResourceBean {

        /**
         * This and the other String columns are copied as Gson reads them, with no parsing or
         * defaults; a missing key leaves the field null.
         */
        @Column(name = "bannerid")
        private String bannerid;

        /**
         * Both resource adapters use this as the icon URL.
         */
        @Column(name = "cateimgurl")
        private String cateimgurl;

        @Column(name = "classid")
        private String classid;

        @Column(name = "commontype")
        private String commontype;

        @Column(name = "hudongtype")
        private String hudongtype;

        @Column(name = "hudongurl")
        private String hudongurl;

        @Column(name = "inventtype")
        private String inventtype;

        @Column(name = "iscomment")
        private String iscomment;

        @Column(name = "islogin")
        private String islogin;

        @Column(name = "issearch")
        private String issearch;

        @Column(name = "lightappurl")
        private String lightappurl;

        @Column(name = "orderid")
        private String orderid;

        @Column(name = "ordertype")
        private String ordertype;

        @Column(name = "parid")
        private String parid;

        /**
         * resourceid is the primary key of subscribeinfo and is the id handed to OnAddBtnClick
         * when a row's toggle is tapped.
         */
        @Column(name = "resourceid", isId = true)
        private String resourceid;

        /**
         * Shown as the row title in both resource adapters.
         */
        @Column(name = "resourcename")
        private String resourcename;

        @Column(name = "resourcetype")
        private String resourcetype;

        @Column(name = "weibotype")
        private String weibotype;

        private int topid;
        /**
         * Also without a column; the initializer leaves it false unless the JSON carries an
         * isSubscribed key or an adapter sets it.
         */
        private boolean isSubscribed = false;

        public boolean isSubscribed() {
            return isSubscribed;
        }

        /**
         * changeItem calls this with true for type 1 and false for type 2, and reserItem does the
         * reverse.
         */
        public void setSubscribed(boolean subscribed) {
            isSubscribed = subscribed;
        }

        public int getTopid() {
            return topid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getCateimgurl() {
            return cateimgurl;
        }

        public void setCateimgurl(String cateimgurl) {
            this.cateimgurl = cateimgurl;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getCommontype() {
            return commontype;
        }

        public void setCommontype(String commontype) {
            this.commontype = commontype;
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

        public String getIscomment() {
            return iscomment;
        }

        public void setIscomment(String iscomment) {
            this.iscomment = iscomment;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public String getIssearch() {
            return issearch;
        }

        public void setIssearch(String issearch) {
            this.issearch = issearch;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        /**
         * Read when the toggle is tapped, not when the row is bound.
         */
        public String getResourceid() {
            return resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public String getResourcename() {
            return resourcename;
        }

        public void setResourcename(String resourcename) {
            this.resourcename = resourcename;
        }

        public String getResourcetype() {
            return resourcetype;
        }

        public void setResourcetype(String resourcetype) {
            this.resourcetype = resourcetype;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }
    }




}
