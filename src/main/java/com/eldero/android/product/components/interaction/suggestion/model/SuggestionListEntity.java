/*
 * A row of the "suggestion" table mapped by xUtils, keyed by the solicitationid column, with eight
 * stored columns. SuggestionBlf.getIdeaLevyList reads these rows page by page, sorted on topid and
 * orderid. The three @Transient fields have no column, so they are held only in memory on objects
 * built from a response and are "" on rows read back from the database. The class implements
 * Serializable, so instances can be put in a Bundle or Intent.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * The table name must match the name other code uses for this data.
 */
@Table(name = "suggestion")
public class SuggestionListEntity implements Serializable {

    /**
     * The primary key is the solicitation id, so it identifies a stored row. The non-empty
     * defaults here and below remain in any instance whose setters are not called.
     */
    @Id(column = "solicitationid")
    private String solicitationID = "10559";
    @Column(column = "titlestr")
    private String titleStr = "浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批";
    @Column(column = "starttime")
    private String startTime = "20140513";
    @Column(column = "endtime")
    private String endTime = "20140520";
    @Column(column = "state")
    private String state = "";
    /**
     * orderid and topid are the sort keys used by getIdeaLevyList.
     */
    @Column(column = "orderid")
    private String orderid = "";
    @Column(column = "topid")
    private String topid = "";
    /**
     * Stored in the "time" column.
     */
    @Column(column = "time")
    private String time = "";
    /**
     * This and the next two fields are skipped by the mapper, so reading from the database always
     * gives their "" defaults.
     */
    @Transient
    private String titleName = "";
    @Transient
    private String opinionTime = "";
    @Transient
    private String personName = "";

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getOpinionTime() {
        return opinionTime;
    }

    public void setOpinionTime(String opinionTime) {
        this.opinionTime = opinionTime;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getSolicitationID() {
        return solicitationID;
    }

    public void setSolicitationID(String solicitationID) {
        this.solicitationID = solicitationID;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
