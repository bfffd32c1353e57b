package com.eldero.android.product.components.interaction.report.model;

import java.io.Serializable;

/**
 * 报料分类
 */
public class ReportSortsEntity implements Serializable {

    private String classid;  // 分类 id（数字，用作分类按钮的 id）
    private String classname;  // 分类名

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
