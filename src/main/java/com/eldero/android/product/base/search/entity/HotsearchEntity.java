/*
 * Persists one search term in the "hotsearch" table through xUtils annotations. The term is stored
 * with a timestamp string and a marker value. SearchHistoryBlf saves and reads these rows, and
 * SearchService builds them from a server response.
 */
package com.eldero.android.product.base.search.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The name column is declared the id, so a term has at most one row. Saving an existing term
 * through saveOrUpdate updates that row rather than adding a second one.
 */
@Table(name = "hotsearch")
public class HotsearchEntity implements Serializable {
    /**
     *collectiontime
     */

    @Column(name = "collectiontime")
    private String collectiontime;

    /**
     * mark
     */
    @Column(name = "mack")
    private String mack;

    /**
     * 资源名称
     */
    @Column(name = "name",isId = true)
    private String name;


    public String getCollectiontime() {
        return collectiontime;
    }

    public String getMack() {
        return mack;
    }

    public String getName() {
        return name;
    }

    public void setCollectiontime(String collectiontime) {
        this.collectiontime = collectiontime;
    }

    public void setMack(String mack) {
        this.mack = mack;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "HotsearchEntity{" +
                "name='" + name + '\'' +
                ", mack='" + mack + '\'' +
                ", collectiontime='" + collectiontime + '\'' +
                '}';
    }
}
