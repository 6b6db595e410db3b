/*
 * Handles the file server's responses for the meeting file screen. A list response rebuilds the
 * current meeting's entries, one per named file, then refreshes or empties the visible list and
 * ends the pull-to-refresh. An open response collects the converted page URLs and returns them as
 * the activity result. A delete response removes the named entry and refreshes the list.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.FileHttpSession;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MeetingFileHttpCallback extends FileHttpSession.EmptyFileSessionListener {

    MeetingFileActivity activity;

    MeetingFileHttpCallback(MeetingFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileReceived(int capacity, int maxParticipants, JSONObject metaInfo) {
        Meeting channel = ChannelManager.getInstance()
                .getCurrentChannelInfo();
        if (channel != null) {
            // Clearing first means the entries reflect only this response; a missing or empty
            // infos array leaves the list empty.
            channel.getMembers().clear();

            JSONArray infoArray = metaInfo.optJSONArray("infos");
            int len = infoArray != null ? infoArray.length() : 0;
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = infoArray.optJSONObject(i);
                if (jsonObject != null) {
                    String userName = jsonObject.optString("realName");
                    // Entries without a realName are skipped, since realName is also the key used
                    // to remove an entry on delete.
                    if (userName != null && userName.length() > 0) {
                        MeetingInfo member = channel.findOrAddMember(userName);
                        // The capacity and maxParticipants arguments are copied onto every entry.
                        // The per-file fields map as follows: showName to code, fileURL to
                        // description, fileTime to start time, fileSize to createdAt, fileType to
                        // duration, fileState to maxParticipants, and ownerUid to id.
                        member.setCapacity(capacity);
                        member.setState(maxParticipants);
                        member.setCode(jsonObject.optString("showName"));
                        member.setDescription(jsonObject.optString("fileURL"));
                        member.setStartTimeFromString(jsonObject.optString("fileTime"));
                        member.setCreatedAt((long) jsonObject.optInt("fileSize"));
                        member.setDuration(jsonObject.optInt("fileType"));
                        member.setMaxParticipants(jsonObject.optInt("fileState"));
                        member.setId(jsonObject.optLong("ownerUid"));
                    }
                }
            }
            // When no entries were built, the adapter receives the emptied list and the title view
            // is shown instead of refreshing.
            if (channel.getMembers().size() > 0) {
                activity.refreshFileList();
            } else {
                activity.fileList.clear();
                activity.fileAdapter.setData(activity.fileList);
                activity.titleView.setVisibility(View.VISIBLE);
            }
        }
        // This runs even when there is no current channel, so the refresh indicator stops in every
        // case.
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onFileOpened(JSONObject metaInfo) {
        try {
            // Any missing key or malformed pptResJsonStr throws JSONException, which ends in the
            // error toast and returns no result.
            String realName = metaInfo.getString("realName");
            int fileType = metaInfo.getInt("fileType");
            String pptResJsonStr = metaInfo.getString("pptResJsonStr");
            JSONObject root = new JSONObject(pptResJsonStr);
            // Only a cmd of "transformed" means the pages are ready; any other value shows the
            // still-converting toast and keeps the screen open.
            if (root.getString("cmd").equals("transformed")) {
                JSONObject data = root.getJSONObject("data");
                // These two reads discard their values, but they still throw JSONException when
                // totalpage or curpage is missing, which sends the flow to the error toast.
                data.getInt("totalpage");
                data.getInt("curpage");
                JSONArray pages = data.getJSONArray("pages");
                ArrayList<String> urlList = new ArrayList<>();
                // Page URLs keep array order, e.g. pages [{url:a},{url:b}] gives urllist [a, b].
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject page = pages.getJSONObject(i);
                    String url = page.getString("url");
                    urlList.add(url);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("urllist", urlList);
                intent.putExtra("realName", realName);
                intent.putExtra("type", fileType);
                // Result code 0 carries the extras urllist, realName and type back to the screen
                // that started this one.
                activity.setResult(0, intent);
                activity.exiting = true;
                activity.finish();

            } else {
                YYConferenceApplication.showToast(activity.getString(R.string.file_converting));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            YYConferenceApplication.showToast("播放文件出错了");
        }
    }

    @Override
    public void onFileDeleted(JSONObject metaInfo) {
        Logger2.info("onDelFile success");
        String realName = metaInfo.optString("realName");
        // A channel must exist for the current id. Its selected meeting id then picks the meeting
        // item whose entries hold the file list.
        ConferenceSession channel = ChannelManager.getInstance().getChannel(ChannelManager.getInstance
                ().getCurrentChannelId());
        Meeting item = channel.getItemById(channel.getSelectedMeetingId());
        // If the selected meeting is not found, nothing is removed, the list is not refreshed and
        // no toast appears.
        if (item != null) {
            item.removeMemberByName(realName);
            activity.refreshFileList();
            YYConferenceApplication.showToast(activity.getString(R.string.delete_file_success));
        }
    }
}
