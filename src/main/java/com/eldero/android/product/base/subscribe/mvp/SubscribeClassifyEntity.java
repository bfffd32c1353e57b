/*
 * Holds a category response made of a flag string and the list of categories. The @HttpResponse
 * annotation links it to ClassResponseParser, so an xUtils request typed with this class is
 * decoded by Gson into these fields. Each ClassesBean is also mapped to the local
 * subscribeclassify table.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = ClassResponseParser.class)
public class SubscribeClassifyEntity {

    private String flag;
    private List<ClassesBean> classes;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    @Table(name = "subscribeclassify")
    public static class ClassesBean {

        @Column(name = "classbgcolor")
        private String classbgcolor;
        /**
         * classid is the primary key of the subscribeclassify table.
         */
        @Column(name = "classid",isId = true)
        private String classid;
        @Column(name = "classname")
        private String classname;
        /**
         * orderid is kept as a string, exactly as Gson reads it.
         */
        @Column(name = "orderid")
        private String orderid;

        public String getClassbgcolor() {
            return classbgcolor;
        }

        public void setClassbgcolor(String classbgcolor) {
            this.classbgcolor = classbgcolor;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        /**
         * The category adapter shows this text as the row title.
         */
        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
