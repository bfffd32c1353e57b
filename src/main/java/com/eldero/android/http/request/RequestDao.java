package com.eldero.android.http.request;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface RequestDao {

    @Insert
    void insert(RequestBean... bean);

    @Delete
    void delete(RequestBean... bean);

    @Update
    void update(RequestBean... bean);

    @Query("SELECT * FROM RequestBean WHERE flag = :flag")
    RequestBean query(String flag);
}
