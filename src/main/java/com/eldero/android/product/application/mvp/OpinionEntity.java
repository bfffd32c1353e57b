/*
 * Holds one feedback entry built by OpinionModel.parserList, with every field kept as the string
 * read from its JSON item.
 */
package com.eldero.android.product.application.mvp;

public class OpinionEntity {

    private String iid;//编号
    private String siteid;//网站编号
    private String content;//留言内容
    private String contact;//联系方式
    /**
     * Stays a raw string from the server; nothing here parses it as a date.
     */
    private String createtime;//创建时间
    private String loginname;//登录名，留言当前登录用户名


    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIid() {
        return iid;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

}
