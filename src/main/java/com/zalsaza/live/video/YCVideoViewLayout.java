/*
 * Hosts one video display view and picks its implementation at run time. clearAndCreateNewView
 * removes every child and adds the hardware H.264 view when it is enabled and H264DecRender is
 * available, otherwise the GL view when GLES 2.0 is supported, otherwise YCVideoView, keeping the
 * screen on in each case. Each constructor adds a plain SurfaceView that stays until that call
 * removes it. getExistingView returns the cached view, or the first child implementing
 * YCSpVideoView.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

public class YCVideoViewLayout extends FrameLayout {
    /**
     * Set by clearAndCreateNewView, or on first use by getExistingView.
     */
    YCSpVideoView  mVideoView=null;

    public YCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain SurfaceView, which getExistingView does not pick.
        addView(new SurfaceView(context));
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(new SurfaceView(context));
    }

     public YCVideoViewLayout(Context context) {
         super(context);
        addView(new SurfaceView(context));
     }

    /**
     * 功能：清除所有的显示相关的View ,并创建新的DisplayView。
     * @return  可用于显示的DisplayView
     */
    public YCSpVideoView clearAndCreateNewView()
    {
        removeAllViews();
        // Runs before the hardware setting is read, so the check below sees the configured value.
        Hw264Config.doH264ConfigOnce();
        if (Hw264Config.isHw264Enabled() && H264DecRender.IsAvailable()) {
            YCTXVideoView  view=new YCTXVideoView(getContext());
            addView(view);
            view.setKeepScreenOn(true);
            mVideoView=view;
            YCLog.info(this, "YSpVideoView: YTXVideoView selected");
        } else if (GLVersionUtils.isGLES20Supported()) {
            YCGLVideoView view = new YCGLVideoView(getContext());
            addView(view);
            view.setKeepScreenOn(true);
            mVideoView=view;
            YCLog.info(this, "YSpVideoView: YGLVideoView selected");
        } else {
            YCVideoView view = new YCVideoView(getContext());
            addView(view);
            view.setKeepScreenOn(true);
            mVideoView=view;
            YCLog.info(this, "YSpVideoView: YVideoView selected");
        }
        return mVideoView;
    }

    /**
     * 功能：返回当前已有的DisplayView
     * @return 当前显示的view
     */
    public YCSpVideoView getExistingView()
    {
        // Finds a display view added by other code when none was created here, and caches it.
        if(mVideoView==null)
        {
            int childCount=getChildCount();
            for(int i=0;i<childCount;i++)
            {
                if(getChildAt(i) instanceof YCSpVideoView)
                {
                    mVideoView=(YCSpVideoView)getChildAt(i);
                    return mVideoView;
                }
            }
            return null;
        }
        return mVideoView;
    }
}
