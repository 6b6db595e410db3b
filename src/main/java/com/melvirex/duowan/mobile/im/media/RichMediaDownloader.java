/*
 * When Wi-Fi is active, scans each message for image and audio tags and schedules a download for
 * every tag whose content is a URL, into a path under the image or voice directory. Images already
 * present and decodable locally are skipped. Without Wi-Fi, nothing is scheduled.
 */
package com.melvirex.duowan.mobile.im.media;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper;
import com.melvirex.duowan.mobile.im.im.UploadImCommon;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.Logger2;
import com.melvirex.duowan.mobile.utils.NetworkUtils;

import java.util.Collection;
import java.util.List;

public class RichMediaDownloader {

    private static final String TAG = "dingning";

    /**
     * 下载消息中携带的富媒体文件
     */
    public static void downloadRichMessage(Collection<String> contentList) {
        if (NetworkUtils.isWifiActive()) {
            Logger2.debug(TAG, "downloadRichMessage, wifi is active");
            for (String content : contentList) {
                // Messages with no "[dy...]" tag skip both tag scans.
                if (!RichMessageTags.isPlainText(content)) {
                    // An audio tag such as "[dyimg][dysnd]u[/dysnd][/dyimg]" is not caught by the
                    // image scan, because image content may not contain brackets.
                    downloadMedia(RichMessageTags.findImageTags(content),
                            UploadImCommon.MediaType.SCREEN_SHOT);
                    downloadMedia(RichMessageTags.findAudioTags(content),
                            UploadImCommon.MediaType.AUDIO);
                }
            }
        } else {
            Logger2.debug(TAG, "downloadRichMessage, no wifi");
        }
    }

    public static void downloadMedia(List<RichMessageTags.TagMatch> tagMatches,
            UploadImCommon.MediaType mediaType) {
        // A null or empty match list schedules nothing.
        if (!CollectionUtils.isEmpty(tagMatches)) {
            for (RichMessageTags.TagMatch tagMatch : tagMatches) {
                // Only tag content that is a whole URL, as defined by RichMessageTags.isUrl, is
                // downloaded; other content is ignored.
                if (RichMessageTags.isUrl(tagMatch.content)) {
                    if (shouldDownload(tagMatch.content, mediaType)) {
                        if (mediaType == UploadImCommon.MediaType.SCREEN_SHOT) {
                            Logger2.debug(TAG, "downloadRichMessage, try to download image");
                            new YyHttpRequestWrapper.DownloadRequest(tagMatch.content, getLocalPath(tagMatch.content,
                                    mediaType), YyHttpRequestWrapper.YyHttpRequestPriority.Default, 1).schedule();
                        } else {
                            Logger2.debug(TAG, "downloadRichMessage, try to download voice");
                            YyHttpRequestWrapper.DownloadRequest request = new YyHttpRequestWrapper.DownloadRequest(
                                    tagMatch.content,
                                    getLocalPath(tagMatch.content, mediaType),
                                    YyHttpRequestWrapper.YyHttpRequestPriority.Default, 1);
                            // Voice requests differ from image ones only in having fileNames
                            // cleared before scheduling.
                            request.fileNames = null;
                            request.schedule();
                        }
                    }
                }
            }
        }
    }

    /**
     * Always true for audio. For images it is true unless the target file already decodes with a
     * positive width and height.
     */
    private static boolean shouldDownload(String url, UploadImCommon.MediaType type) {
        return !(type == UploadImCommon.MediaType.SCREEN_SHOT && RichMessageTags
                .isImageDecodable(getLocalPath(url, type)));
    }

    /**
     * Any media type other than SCREEN_SHOT or AUDIO gives a null path.
     */
    private static String getLocalPath(String url, UploadImCommon.MediaType type) {
        String localPath = null;
        switch (type) {
            case SCREEN_SHOT:
                localPath = RichMessageTags.getImagePath(url);
                break;
            case AUDIO:
                localPath = RichMessageTags.getVoicePath(url);
                break;
        }
        return localPath;
    }
}
