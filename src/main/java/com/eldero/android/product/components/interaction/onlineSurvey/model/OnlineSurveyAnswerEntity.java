package com.eldero.android.product.components.interaction.onlineSurvey.model;

import com.eldero.android.platform.BaseEntity;

/**
 * 调查题目的一个选项及其票数
 */
public class OnlineSurveyAnswerEntity extends BaseEntity {

    private String answerId;
    private String answerTitle;
    private int answerNum;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }
}
