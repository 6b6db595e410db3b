/*
 * Turns upload-server JSON replies into actions on UploadFragment. Both file-list replies build
 * FileInfo objects from file_list and read has_next. The first page replaces the list and later
 * pages are appended. A deletion reloads the first page, and opening a file may send the host
 * back.
 */
package com.yy.yyconference.fragment;

import android.util.Log;

import com.yy.yyconference.upload.FileInfo;
import com.yy.yyconference.upload.UploadFileHttpSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadFileListCallback extends UploadFileHttpSession.EmptyUploadListener {

    final UploadFragment fragment;

    UploadFileListCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileListLoaded(JSONObject response) {
        List<FileInfo> fileList = new ArrayList<>();
        JSONArray array = response.optJSONArray("file_list");
        // Any non-zero has_next counts as true; a missing key reads as 0, so the list is treated
        // as complete.
        boolean hasNext = response.optInt("has_next") != 0;
        if (array != null && array.length() > 0) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = array.optJSONObject(i);
                fileList.add(new FileInfo(json));
            }
        }
        // A missing or empty file_list still reaches the fragment, as an empty list.
        fragment.showFileList(fileList, hasNext);
        Log.e("xiaoming", "onGetFileList");
    }

    @Override
    public void onNextFileListLoaded(JSONObject response) {
        List<FileInfo> fileList = new ArrayList<>();
        JSONArray array = response.optJSONArray("file_list");
        boolean hasNext = response.optInt("has_next") != 0;
        if (array != null && array.length() > 0) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = array.optJSONObject(i);
                fileList.add(new FileInfo(json));
            }
        }
        Log.e("xiaoming", "onLoadMoreFiles");
        fragment.appendFileList(fileList, hasNext);
    }

    @Override
    public void onFileDeleted(JSONObject response) {
        Log.e("xiaoming", "onDelFile");
        fragment.loadFirstPage();
    }

    @Override
    public void onFileOpened(int result) {
        // Only fragments of type 0 react; then a result of 0 with a host listener attached sends
        // the host back.
        if (fragment.type != 0) return;
        if (result == 0 && fragment.cloudDiskHostListener != null) {
            fragment.cloudDiskHostListener.onBack();
        }
    }
}
