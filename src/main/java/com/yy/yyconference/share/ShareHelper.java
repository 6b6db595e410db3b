/*
 * Shares a title, message, image and link to a social platform through the Umeng share SDK. share2
 * is the entry point and wraps doShare. On its first run doShare calls initPlatform, which stores
 * the Context in appContext and registers the platform keys. handleActivityResult later passes
 * activity results to the SDK through that stored appContext, so it only has a Context after a
 * share has run. doShare turns the image argument into a UMImage, logs the inputs, then starts a
 * ShareAction for the chosen platform.
 */
package com.yy.yyconference.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

public class ShareHelper {
    static boolean initialized = false;
    static Context appContext = null;
    public static enum Type {
        WeiXin("weixin"),
        Circle("circle"),
        QQ("qq"),
        QZone("qzone"),
        SinaWeibo("sinaweibo"),
        ;

        public String value;

        private Type(String v){
            this.value = v;
        }
    }

    /**
     * @param imgUrlLeft 可以为空 string name or drawable res
     */
    public synchronized static void share2(Type platform,
                                           Context act,
                                           String title,
                                           String msg,
                                           Object imgUrlLeft,
                                           String webUrl) {
        // Synchronized on the class, so two shares never run doShare, and its first-time setup, at
        // once. Any exception is printed and dropped, so the caller gets no error; examples are a
        // ClassCastException when act is not an Activity, or when the image is neither an Integer
        // nor a String.
        try {
            doShare(platform, act, title, msg, imgUrlLeft, webUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void doShare(Type platform, Context act, String title, String message,  Object imageUrloObject, String webUrl) {
        if(!initialized){
            initPlatform(act);
        }

        Logger2.debug("shareByUmeng: type:"
                + platform
                + ", snapshotUrl: "
                + imageUrloObject +
                ", url: "
                + webUrl
                +", title: "
                +title
                +", message: "
                +message);

        UMImage image = null;
        // Image choice: null, or an Integer of 0 or less, gives default_head_rect. A positive
        // Integer is used as a drawable id, and any other object is cast to String and loaded as a
        // URL.
        if(imageUrloObject==null){
            image = new UMImage(act, R.drawable.default_head_rect);
        }else if(imageUrloObject instanceof Integer){
            Integer drawableResID = (Integer)imageUrloObject;
            if(drawableResID.intValue()>0){
                image = new UMImage(act, ((Integer) imageUrloObject).intValue());
            }else{
                image = new UMImage(act, R.drawable.default_head_rect);
            }
        }else{
            String imageUrl = (String) imageUrloObject;
            if(imageUrl == null){
                image = new UMImage(act, R.drawable.default_head_rect);
            } else{
                // loadImageSync blocks the calling thread until the bitmap, decoded toward a 54x54
                // target, is loaded, so share2 can take as long as the download.
                ImageSize imageSize = new ImageSize(54, 54);
                UMImage umImage = new UMImage(act, ImageLoader.getInstance().loadImageSync( imageUrl, imageSize,
                        YYConferenceApplication.getSimpleOptions()));
                image = umImage;
            }

        }

        // A null or empty message is replaced by a single space before it reaches withText.
        if(message==null || message.length() == 0)
            message = " ";

        Logger2.debug("shareByUmeng 2 : type:"
                + platform
                + ", snapshotUrl: "
                + imageUrloObject +
                ", url: "
                + webUrl
                +", title: "
                +title
                +", message: "
                +message);

        // Only WeiXin and QQ start a share. Circle, QZone and SinaWeibo match no case, so nothing
        // is sent for them and no error is raised.
        switch (platform){
            case WeiXin:
                new ShareAction((Activity)act).setPlatform(SHARE_MEDIA.WEIXIN).
                        withText(message).withTitle(title).
                        withMedia(image).withTargetUrl(webUrl).
                        share();
                break;
            case QQ:
                new ShareAction((Activity)act).setPlatform(SHARE_MEDIA.QQ).
                        withText(message).withTitle(title).
                        withMedia(image).withTargetUrl(webUrl).
                        share();

                break;
        }

    }

    /**
     * appContext is set only by initPlatform, so results are routed with the Context of the first
     * share.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data){
        UMShareAPI.get(appContext).onActivityResult(requestCode, resultCode, data);
    }

    private static void initPlatform(Context act){
        appContext = act;
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        initialized = true;
        Logger2.debug("shareByUmeng: init");
    }
}
