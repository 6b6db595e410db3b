/*
 * Builds and parses bracketed "[dy...]" tags in message text. Each tag pair becomes a pattern of
 * the open tag, one or more non-bracket characters, then the close tag. The find methods return
 * TagMatch records holding the whole tag's span and its inner text. A phone tag carries
 * "width:height". Separate helpers test for URLs and map a URL's last path segment to a file under
 * a media directory.
 */
package com.melvirex.duowan.mobile.im.media;

import android.graphics.BitmapFactory;

import com.melvirex.duowan.mobile.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富消息标签的解析与构建
 */
public class RichMessageTags {

    // imgTag
    private static final String IMG_OPEN_TAG = "[dyimg]";
    private static final String IMG_CLOSE_TAG = "[/dyimg]";
    // audioTag
    private static final String AUDIO_OPEN_TAG = "[dyimg][dysnd]";
    /**
     * The audio tag nests inside an image tag, so its open tag also begins with the image open
     * tag.
     */
    private static final String AUDIO_CLOSE_TAG = "[/dysnd][/dyimg]";
    // phoneTag
    private static final String PHONE_OPEN_TAG = "[dyphone]";
    private static final String PHONE_CLOSE_TAG = "[/dyphone]";
    // gameTag
    private static final String GAME_OPEN_TAG = "[dygame]";
    private static final String GAME_CLOSE_TAG = "[/dygame]";
    /**
     * The content excludes brackets, so nested tags never match an outer pattern;
     * "[dyimg]a.jpg[/dyimg]" matches, while "[dyimg][dysnd]x[/dysnd][/dyimg]" does not match
     * IMG_PATTERN.
     */
    private static final String CONTENT_REGEX = "[^\\[\\]]+";
    private static final Pattern PHONE_PATTERN;
    private static final Pattern IMG_PATTERN;
    private static final Pattern AUDIO_PATTERN;
    private static final Pattern GAME_PATTERN;
    /**
     * Needs at least one character between "[dy" and a later "]", so "[dy]" alone counts as plain
     * text but "[dyx]" does not.
     */
    private static final String TAG_REGEX = "\\[dy.+\\]";

    public static final String URL_REGEX = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
    public static final Pattern URL_PATTERN = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);

    /**
     * wrapImage("a.jpg") gives "[dyimg]a.jpg[/dyimg]", which findImageTags parses back, provided
     * the content holds no brackets.
     */
    public static String wrapImage(String content) {
        return IMG_OPEN_TAG + content + IMG_CLOSE_TAG;
    }

    public static boolean isUrl(String text) {
        if (text == null)
            return false;
        // Anchored to the whole string and compiled on every call; a text with words around a URL
        // returns false.
        return Pattern.matches("^" + URL_REGEX + "$", text);
    }

    static {
        PHONE_PATTERN = buildPattern(PHONE_OPEN_TAG, PHONE_CLOSE_TAG);
        IMG_PATTERN = buildPattern(IMG_OPEN_TAG, IMG_CLOSE_TAG);
        AUDIO_PATTERN = buildPattern(AUDIO_OPEN_TAG, AUDIO_CLOSE_TAG);
        GAME_PATTERN = buildPattern(GAME_OPEN_TAG, GAME_CLOSE_TAG);
    }

    private static String escapeBrackets(String input) {
        // Escapes only brackets; the tag constants contain only letters and "/", which need no
        // escaping.
        return input.replace("[", "\\[").replace("]", "\\]");
    }

    private static Pattern buildPattern(String openTag, String closeTag) {
        return Pattern.compile(escapeBrackets(openTag) + CONTENT_REGEX + escapeBrackets(closeTag));
    }

    private static String extractContent(String content, int start, int end, String openTag,
            String closeTag) {
        // Cuts both tags off the match. For "[dyimg]a.jpg[/dyimg]" at 0 to 20 this is substring(7,
        // 12), "a.jpg".
        return content.substring(start + openTag.length(), end - closeTag.length());
    }

    private static List<TagMatch> findTags(String content, Matcher matcher, String openTag,
            String closeTag) {
        List<TagMatch> result = new ArrayList<TagMatch>();
        // Matches are found left to right and never overlap.
        while (matcher.find()) {
            String tagContent = extractContent(content, matcher.start(), matcher.end(), openTag,
                    closeTag);
            result.add(new TagMatch(matcher.start(), matcher.end(), tagContent));
        }
        return result;
    }

    public static boolean isPlainText(String content) {
        Pattern tagsPattern = Pattern.compile(TAG_REGEX);
        Matcher matcher = tagsPattern.matcher(content);
        return !matcher.find();
    }

    public static boolean hasPhoneTag(String content) {
        return PHONE_PATTERN.matcher(content).find();
    }

    /**
     * Reads only the first phone tag and parses the text before its first colon;
     * "[dyphone]320:480[/dyphone]" gives 320, while a missing colon or a non-numeric part gives 0.
     */
    public static int getPhoneWidth(String content) {
        int width = 0;

        Matcher matcher = PHONE_PATTERN.matcher(content);
        if (matcher.find()) {
            String widthHeightString = extractContent(content, matcher.start(), matcher.end(),
                    PHONE_OPEN_TAG,
                    PHONE_CLOSE_TAG);

            if (widthHeightString != null) {
                int index = widthHeightString.indexOf(":");
                if (index != -1) {
                    String widthString = widthHeightString.substring(0, index);
                    if (widthString != null) {
                        try {
                            width = Integer.valueOf(widthString);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }

        return width;
    }

    /**
     * buildPhoneTag(320, 480) gives "[dyphone]320:480[/dyphone]", which getPhoneWidth and
     * getPhoneHeight read back as 320 and 480.
     */
    public static String buildPhoneTag(int width, int height) {
        return PHONE_OPEN_TAG + width + ":" + height
                + PHONE_CLOSE_TAG;
    }

    public static int getPhoneHeight(String content) {
        int height = 0;

        Matcher matcher = PHONE_PATTERN.matcher(content);
        if (matcher.find()) {
            String widthHeightString = extractContent(content, matcher.start(), matcher.end(),
                    PHONE_OPEN_TAG,
                    PHONE_CLOSE_TAG);

            if (widthHeightString != null) {
                int index = widthHeightString.indexOf(":");
                if (index != -1) {
                    // Takes everything after the first colon, so "320:480:1" yields "480:1", which
                    // fails to parse and leaves height 0.
                    String heightString = widthHeightString.substring(index + 1,
                            widthHeightString.length());
                    if (heightString != null) {
                        try {
                            height = Integer.valueOf(heightString);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }

        return height;
    }

    public static boolean hasImageTag(String content) {
        return IMG_PATTERN.matcher(content).find();
    }

    public static List<TagMatch> findGameTags(String content) {
        return findTags(content, GAME_PATTERN.matcher(content), GAME_OPEN_TAG,
                GAME_CLOSE_TAG);
    }

    public static List<TagMatch> findImageTags(String content) {
        return findTags(content, IMG_PATTERN.matcher(content), IMG_OPEN_TAG, IMG_CLOSE_TAG);
    }

    public static boolean hasAudioTag(String content) {
        return AUDIO_PATTERN.matcher(content).find();
    }

    public static List<TagMatch> findAudioTags(String content) {
        return findTags(content, AUDIO_PATTERN.matcher(content), AUDIO_OPEN_TAG, AUDIO_CLOSE_TAG);
    }

    public static List<TagMatch> findUrls(String content) {
        List<TagMatch> urls = new ArrayList<TagMatch>();
        Matcher matcher = URL_PATTERN.matcher(content);
        while (matcher.find()) {
            // The content is the raw matched text and may include a leading "(".
            urls.add(new TagMatch(matcher.start(), matcher.end(), content.substring(
                    matcher.start(),
                    matcher.end())));
        }
        return urls;
    }

    public static String getFileName(String path) {
        return path != null ? path.substring(path.lastIndexOf(File.separator) + 1) : null;
    }

    public static String getPortraitPath(String url) {
        // Joins root, directory and file name; the directory string supplies the slashes on both
        // sides of the name.
        return FileUtils.getRootDir()
                + MediaDirectories.getPortraitDir() + getFileName(url);
    }

    public static String getImagePath(String url) {
        return FileUtils.getRootDir()
                + MediaDirectories.getImageDir() + getFileName(url);
    }

    public static String getVoicePath(String url) {
        return FileUtils.getRootDir()
                + MediaDirectories.getVoiceDir() + getFileName(url);
    }

    public static boolean isImageDecodable(String localPath) {
        BitmapFactory.Options optBefore = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated. A missing or undecodable file
        // leaves the bounds non-positive and returns false.
        optBefore.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath,
                optBefore);
        return (optBefore.outHeight > 0) && (optBefore.outWidth > 0);
    }

    /**
     * start and end cover the whole matched text, tags included, with end exclusive; content is
     * the text inside the tags, or the URL itself for findUrls.
     */
    public static class TagMatch {
        public int start;
        public int end;
        public String content;

        public TagMatch(int start, int end, String content) {
            this.start = start;
            this.end = end;
            this.content = content;
        }

    }

}
