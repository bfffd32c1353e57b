/*
 * Holds one survey list row as an xUtils table named "survey", with surveyid as its primary key,
 * so saving a row with an existing ID updates that row instead of adding one. Every field is a
 * text column filled by OnlineSurveyParserJson.parserOnline, which sets a field only when its JSON
 * key is present and non-null; otherwise the initial value written here is what gets stored.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "survey")
public class OnlineSurveyListEntity implements Serializable {

    /**
     * The ID is the primary key and starts non-null, so list entries whose JSON lacks surveyID are
     * all stored under this same key and overwrite one another.
     */
    @Id(column = "surveyid")
    private String surveyID = "1001";

    /**
     * Title, dates and state also start with non-empty values, which remain in the row when the
     * response omits those keys.
     */
    @Column(column = "titlestr")
    private String titleStr = "浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批";

    @Column(column = "starttime")
    private String startTime = "20140513";

    @Column(column = "endtime")
    private String endTime = "20140520";

    @Column(column = "surveystate")
    private String surveyState = "1";

    /**
     * These three start as empty strings rather than null, so reading them never yields null
     * unless a setter is given null.
     */
    @Column(column = "orderid")
    private String orderid = "";

    @Column(column = "topid")
    private String topid = "";

    @Column(column = "time")
    private String time = "";

    public String getSurveyID() {
        return surveyID;
    }

    public void setSurveyID(String surveyID) {
        this.surveyID = surveyID;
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

    public String getSurveyState() {
        return surveyState;
    }

    public void setSurveyState(String surveyState) {
        this.surveyState = surveyState;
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
