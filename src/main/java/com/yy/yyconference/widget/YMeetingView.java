/*
 * Frame for one video stream in a meeting layout. It either inflates a layout containing a video
 * view and a title label, or hosts a preview view supplied later. It keeps the stream info
 * attached to the frame, and updateStreamTitle writes text into whichever title label it currently
 * holds. setVideoPreview swaps the hosted preview and adds a title label at the top centre above
 * it.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCVideoPreview;
import com.yy.yyconference.R;

public class YMeetingView extends FrameLayout {

    private Context mContext = null;
    private YCMessage.VideoStreamInfo mStreamInfo = null;

    private MyYCVideoView mMeetingYCVideoView = null;
    private YCVideoPreview mVideoPreview = null;
    private TextView mStreamTitle = null;

    /**
     * Centred layout parameters reused each time a preview is added.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public YMeetingView(Context context, boolean inflatelayout) {
        super(context);
        mContext = context;
        layoutParams.gravity = Gravity.CENTER;

        // Without inflation, the video view and the title label stay null until setVideoPreview
        // supplies a preview and a label, and getMeetingYCVV returns null.
        if (inflatelayout) {
            // Passing this frame as the root attaches the inflated layout as its child. The
            // returned view is the frame itself, so the lookups below search the whole frame.
            View view = LayoutInflater.from(context).inflate(R.layout.yvideo_meeting, YMeetingView.this);
            mMeetingYCVideoView = (MyYCVideoView) view.findViewById(R.id.my_yc_video_view);
            mStreamTitle = (TextView) view.findViewById(R.id.stream_id_textView);
        }

        this.setBackgroundResource(R.drawable.meeting_video_bk);
        this.setVisibility(View.VISIBLE);
    }

    public MyYCVideoView getMeetingYCVV() {
        return mMeetingYCVideoView;
    }

    public YCMessage.VideoStreamInfo getStreamInfo() { return mStreamInfo; }

    public void updateStreamTitle(String stream) {
        if(mStreamTitle != null) {
            mStreamTitle.setText(stream);
        }
    }

    public void setStreamInfo(YCMessage.VideoStreamInfo streamInfo) {
        mStreamInfo = streamInfo;
    }

    public YCVideoPreview getVideoPreview() {
        return mVideoPreview;
    }

    public void setVideoPreview(YCVideoPreview videoPreview) {
        // The old preview is removed only if it is still a child of this frame.
        if(mVideoPreview != null)
            if(this.indexOfChild(mVideoPreview)>=0) {
                this.removeView(mVideoPreview);
            }

        // A null argument removes the current preview without adding anything.
        if(videoPreview != null) {
            mVideoPreview = videoPreview;
            this.addView(mVideoPreview, layoutParams);
            mVideoPreview.setVisibility(VISIBLE);

            // Each non-null call adds a new title label and points mStreamTitle at it, so
            // updateStreamTitle then writes to the newest label.
            mStreamTitle = new TextView(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because it is added after the preview, the label is drawn on top of the preview, at
            // the top centre.
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.addView(mStreamTitle, lp);
        }
    }

    /**
     * Detaches the preview view but keeps the reference, so isVideoPreview and getVideoPreview
     * still report the preview afterwards.
     */
    public void removeVideoPreview() {
        if(mVideoPreview != null) {
            if(this.indexOfChild(mVideoPreview)>=0) {
                this.removeView(mVideoPreview);
            }
        }
    }

    public boolean isVideoPreview() {
        return (mVideoPreview != null);
    }

    private static final String TAG = "MeetingFrameLayoutView";
}
