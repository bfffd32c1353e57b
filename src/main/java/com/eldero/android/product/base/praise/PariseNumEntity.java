/*
 * Holds like, visit and comment counts plus a liked flag, all as strings decoded by Gson through
 * the parser named in the annotation. PhotoPresenter reads only commentnum and compares it as text
 * against "" and "0", so a numeric field type would change that check.
 */
package com.eldero.android.product.base.praise;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = PariseResponseParser.class)
public class PariseNumEntity {
    /**
     * 赞次数
     */
    private String goodnum;
    /**
     * 阅读数
     */
    private String visitnum;

    /**
     * 评论数
     */
    private String commentnum;


    /**
     * 是否已经点过赞
     */
    private String isgood;

    public String getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    public String getVisitnum() {
        return visitnum;
    }

    public void setVisitnum(String visitnum) {
        this.visitnum = visitnum;
    }
    

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getIsgood() {
        return isgood;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }
}
