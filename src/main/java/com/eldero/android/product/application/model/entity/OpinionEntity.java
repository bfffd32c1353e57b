package com.eldero.android.product.application.model.entity;

/**
 * A feedback message of the older feedback screen, as OpinionBlf reads it from the list answer.
 */
public class OpinionEntity {

    private String i_id;//编号
    private String i_siteid;//网站编号
    private String vc_feedback;//留言内容
    private String c_contact;//联系方式
    private String vc_createtime;//创建时间
    private String vc_userloginname;//留言用户登录名

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public void setI_siteid(String i_siteid) {
        this.i_siteid = i_siteid;
    }

    public String getVc_feedback() {
        return vc_feedback;
    }

    public void setVc_feedback(String vc_feedback) {
        this.vc_feedback = vc_feedback;
    }

    public void setC_contact(String c_contact) {
        this.c_contact = c_contact;
    }

    public String getVc_createtime() {
        return vc_createtime;
    }

    public void setVc_createtime(String vc_createtime) {
        this.vc_createtime = vc_createtime;
    }

    public String getVc_userloginname() {
        return vc_userloginname;
    }

    public void setVc_userloginname(String vc_userloginname) {
        this.vc_userloginname = vc_userloginname;
    }
}
