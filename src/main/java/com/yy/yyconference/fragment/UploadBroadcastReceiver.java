package com.yy.yyconference.fragment;

import com.yy.yyconference.cloud.signal.SignalMessages;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.upload.FileInfo;
import com.yy.yyconference.utils.Logger2;

/**
 * Applies transfer state broadcasts to the matching uploaded file entry.
 */
class UploadBroadcastReceiver extends ChannelCloudBroadcast.NoOpListener {

    final UploadFragment fragment;

    UploadBroadcastReceiver(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransEvent(int what, SignalMessages.BroadcastEvent event) {
        // Only event code 40000 is handled, and its event is cast to TransResMsg.
        if (what == 40000) {
            String realName = ((SignalMessages.TransResMsg) event).realName;
            Logger2.info("single broadcast code = " + ((SignalMessages.TransResMsg) event).state + ", realName :" + realName);
            if (fragment.uploadFiles != null && fragment.uploadFiles.size() > 0) {
                for (FileInfo info : fragment.uploadFiles) {
                    // Matches on file name; only the first entry with that name is updated.
                    if (info.fileName.equals(realName)) {
                        info.fileState = ((SignalMessages.TransResMsg) event).state;
                        fragment.fileAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
