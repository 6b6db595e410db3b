package com.yy.yyconference.widget;

import com.zalsaza.live.YCConstant;

/**
 * Scales the video preview view through scaleX and scaleY so the picture's aspect ratio suits its
 * surface. AspectFit shrinks one axis so the whole picture shows. ClipToBounds stretches one axis
 * past 1 to fill the surface, cropping the overflow. Any other mode resets both scales to 1.
 * Nothing changes unless all four sizes are positive.
 */
class PreviewScaleTask implements Runnable {
    final MyYCVideoPreview preview;
    PreviewScaleTask(MyYCVideoPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        float yScale = 1;
        float xScale = 1;
        double wRatio = 1, hRatio = 1;
        if (preview.mPicHeight > 0 && preview.mPicWidth > 0 &&
                preview.mSurfaceWidth > 0 && preview.mSurfaceHeight > 0) {
            // For example, a 640x480 picture (ratio 1.333) on a 1080x1920 surface (0.5625):
            // AspectFit gives xScale 1 and yScale 0.5625/1.333 = 0.42, while ClipToBounds gives
            // xScale 1.333/0.5625 = 2.37 and yScale 1.
            wRatio = preview.mPicWidth * 1.0 / preview.mPicHeight;
            hRatio = preview.mSurfaceWidth * 1.0 / preview.mSurfaceHeight;
            if (preview.mScaleMode == YCConstant.ScaleMode.AspectFit) {
                if (wRatio > hRatio) {
                    xScale = 1;
                    yScale = (float) (hRatio / wRatio);
                } else {
                    yScale = 1;
                    xScale = (float) (wRatio / hRatio);
                }
            } else if (preview.mScaleMode == YCConstant.ScaleMode.ClipToBounds) {
                if (wRatio > hRatio) {
                    xScale = (float) (wRatio / hRatio);
                    yScale = 1;
                } else {
                    xScale = 1;
                    yScale = (float) (hRatio / wRatio);
                }
            }
            preview.setScaleX(xScale);
            preview.setScaleY(yScale);
        }
    }
}
