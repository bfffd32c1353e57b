/*
 * Holds the reply to the user's-list request, which MyListResponseParser turns into this object,
 * with its nested ResourceBean also serving as the row of the my_subscribelist table.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = MyListResponseParser.class)
public class SubscribeMyEntity {

    private String message;
    private String result;
    private List<ResourceBean> resource ;

    public String getMessage() {
        return message;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public void setResult(String result) {
        this.result = result;
    }
    /**
     * One row per resourceid, which is the id column; the same class is the element type of the
     * server's resource list.
     */
    @Table(name = "my_subscribelist")
    public static class ResourceBean {

        /**
         * Epoch millis as text, set by SubscribeModel when subscribing and refreshed when merging
         * the server list.
         */
        @Column(name = "oprtime")
        private String oprtime;
        @Column(name = "resourceid",isId = true)
        private String resourceid;

        /**
         * 0 means unpinned; a pinned row gets one above the current maximum, and lists sort on it
         * descending.
         */
        @Column(name = "topid")
        private int topid;
        public String getOprtime() {
            return oprtime;
        }

        public String getResourceid() {
            return resourceid;
        }

        public int getTopid() {
            return topid;
        }

        public void setOprtime(String oprtime) {
            this.oprtime = oprtime;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }
    }
}
