package com.eldero.android.http.request;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * @Description:缓存数据，flag为主键
 */
@Entity
public class RequestBean {

    @PrimaryKey
    @NonNull
    private String flag;
    private String data;

    @NonNull
    public String getFlag() {
        return flag;
    }

    public void setFlag(@NonNull String flag) {
        this.flag = flag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
