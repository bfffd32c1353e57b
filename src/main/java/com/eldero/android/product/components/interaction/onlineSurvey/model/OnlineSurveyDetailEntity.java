package com.eldero.android.product.components.interaction.onlineSurvey.model;

import com.eldero.android.platform.BaseEntity;

import java.util.ArrayList;

/**
 * 调查的一道题：题目、类型（1 单选，2 多选）、总票数及各选项
 */
public class OnlineSurveyDetailEntity extends BaseEntity {

    private String titleId;
    private String titleName;
    private int total;
    private String type;
    private ArrayList<OnlineSurveyAnswerEntity> answerEntities = new ArrayList<OnlineSurveyAnswerEntity>();

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<OnlineSurveyAnswerEntity> getAnswerEntities() {
        return answerEntities;
    }

    public void setAnswerEntities(ArrayList<OnlineSurveyAnswerEntity> answerEntities) {
        this.answerEntities = answerEntities;
    }
}
