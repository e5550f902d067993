package com.solvovan.mifm.download;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.solvovan.mifm.data.models.jsondata.AlbumInfo;
import com.solvovan.mifm.ui.adapter.managedelete.Managable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载任务：专辑（表 album：id, album_info, create_time）。
 * Java：调用方既写 album.isPrepare 又写 album.prepare。
 */
public class TasksAlbumModel implements Managable {
    public int id;
    public AlbumInfo albumInfo;
    public long createTime;
    public Map<String, TasksAudioModel> audioMap = new LinkedHashMap<>();
    public boolean prepare;

    private boolean manage;
    private boolean delete;

    public boolean isPrepare() {
        return prepare;
    }

    public void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }

    @Override
    public boolean getManage() {
        return manage;
    }

    @Override
    public void setManage(boolean manage) {
        this.manage = manage;
    }

    @Override
    public boolean getDelete() {
        return delete;
    }

    @Override
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public boolean getOperable() {
        return true;
    }

    public ContentValues toContentValues() {
        if (createTime == 0) createTime = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("album_info", new Gson().toJson(albumInfo));
        cv.put("create_time", createTime);
        return cv;
    }
}
