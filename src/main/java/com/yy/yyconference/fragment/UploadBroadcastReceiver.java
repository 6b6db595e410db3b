/*
 * Updates the upload list's file states from broadcast trans events with code 40000; other codes
 * are ignored.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.cloud.protocol.message.BroadcastEvent;
import com.yy.yyconference.cloud.protocol.message.TransResMsg;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.upload.FileInfo;
import com.yy.yyconference.utils.Logger2;

class UploadBroadcastReceiver extends ChannelCloudBroadcast.NoOpListener {

    final UploadFragment fragment;

    UploadBroadcastReceiver(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransEvent(int what, BroadcastEvent event) {
        if (what == 40000) {
            String realName = ((TransResMsg) event).realName;
            Logger2.info("single broadcast code = " + ((TransResMsg) event).state + ", realName :" + realName);
            // The first file whose name equals the event's realName takes the event's state, and
            // the adapter redraws. The loop stops there, so later files with the same name keep
            // their old state. No match or an empty list changes nothing.
            if (fragment.uploadFiles != null && fragment.uploadFiles.size() > 0) {
                for (FileInfo info : fragment.uploadFiles) {
                    if (info.fileName.equals(realName)) {
                        info.fileState = ((TransResMsg) event).state;
                        fragment.fileAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
