/*
 * Maps bracketed emoticon tokens such as "[ok]" to drawable resources and turns them into image
 * spans. Each constant precomputes an escaped regex for its token. getCombinedRegex joins those
 * with "|" once and caches the result, and replaceWithIcons scans text with it and uses
 * getResIdByText to pick each match's drawable. buildFaceIcons turns every constant into a
 * Faceicon for a picker. Drawables are loaded through YYConferenceApplication.context(), so that
 * context must exist before any span is built.
 */
package com.yy.yyconference.data;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum FaceRule {

    /**
     * Three delete constants share one token and one drawable, and every lookup by text or
     * resource id stops at the first of them, BACK1.
     */
    WEIXIAO("[微笑]", R.drawable.face_weixiao),
    BIANZUI("[扁嘴]", R.drawable.face_bianzui),
    SE("[色]", R.drawable.face_se),
    DAI("[呆]", R.drawable.face_dai),
    DESE("[嘚瑟]", R.drawable.face_dese),
    KU("[哭]", R.drawable.face_ku),
    SAJIAO("[撒娇]", R.drawable.face_sajiao),
    XIXI("[嘻嘻]", R.drawable.face_xixi),
    BIZUI("[闭嘴]", R.drawable.face_bizui),
    DAKU("[大哭]", R.drawable.face_daku),
    SHENGQI("[生气]", R.drawable.face_shengqi),
    HAHA("[哈哈]", R.drawable.face_haha),
    CHIJING("[吃惊]", R.drawable.face_chijing),
    WOSHOU("[握手]", R.drawable.face_woshou),
    HEIXIAN("[黑线]", R.drawable.face_heixian),
    ZHUAKUANG("[抓狂]", R.drawable.face_zhuakuang),
    OUTU("[呕吐]", R.drawable.face_outu),
    WUZUI("[捂嘴]", R.drawable.face_wuzui),
    HEHE("[呵呵]", R.drawable.face_hehe),
    HENGHENG("[哼哼]", R.drawable.face_hengheng),
    OK("[ok]", R.drawable.face_ok),
    XINDONG("[心动]", R.drawable.face_xindong),
    MEIGUI("[玫瑰]", R.drawable.face_meigui),
    BACK1("[删除]", R.drawable.face_delete),
    JINGXIA("[惊吓]", R.drawable.face_jingxia),
    HAN("[汗]", R.drawable.face_han),
    DAXIAO("[大笑]", R.drawable.face_daxiao),
    WENHAO("[问号]", R.drawable.face_wenhao),
    KOUSHUI("[口水]", R.drawable.face_koushui),
    BAIYAN("[白眼]", R.drawable.face_baiyan),
    HASEN("[嗨森]", R.drawable.face_haisen),
    JINGXI("[惊喜]", R.drawable.face_jingxi),
    CHAN("[馋]", R.drawable.face_chan),
    BUGANKAN("[不敢看]", R.drawable.face_bugankan),
    YUN("[晕]", R.drawable.face_yun),
    SHUAI("[衰]", R.drawable.face_shuai),
    CHUIDA("[捶打]", R.drawable.face_chuida),
    BAIBAI("[拜拜]", R.drawable.face_baibai),
    CAHAN("[擦汗]", R.drawable.face_cahan),
    BISHI("[鼻屎]", R.drawable.face_bishi),
    JIANXIAO("[奸笑]", R.drawable.face_jianxiao),
    QINQIN("[亲亲]", R.drawable.face_qinqin),
    MAIMENG("[卖萌]", R.drawable.face_maimeng),
    KULOU("[骷髅]", R.drawable.face_kulou),
    KUXIAO("[苦笑]", R.drawable.face_kuxiao),
    DING("[顶]", R.drawable.face_ding),
    CAI("[踩]", R.drawable.face_cai),
    BACK2("[删除]", R.drawable.face_delete),
    TUXUE("[吐血]", R.drawable.face_tuxue),
    WEISUO("[猥琐]", R.drawable.face_weisuo),
    BAOZOU("[暴走]", R.drawable.face_baozou),
    TANHAO("[叹号]", R.drawable.face_tanhao),
    TIAOMEI("[挑眉]", R.drawable.face_tiaomei),
    KEAI("[可爱]", R.drawable.face_keai),
    KUN("[困]", R.drawable.face_kun),
    BIXUE("[鼻血]", R.drawable.face_bixue),
    GANGA("[尴尬]", R.drawable.face_ganga),
    DABIAN("[大便]", R.drawable.face_dabian),
    DANGAO("[蛋糕]", R.drawable.face_dangao),
    MAOMI("[猫咪]", R.drawable.face_maomi),
    XINSUI("[心碎]", R.drawable.face_xinsui),
    ZHUTOU("[猪头]", R.drawable.face_zhutou),
    BACK3("[删除]", R.drawable.face_delete);

    private int resId;
    private String text;
    private String regex;

    FaceRule(String text, int resId) {
        this.resId = resId;
        this.text = text;
        // Drops the outer brackets and adds them back escaped, e.g. "[ok]" becomes \[ok\]. The
        // inner text goes in unescaped, so it must hold no regex metacharacters, and the token
        // needs at least two characters.
        this.regex = "\\[" + text.substring(1, text.length() - 1) + "\\]";
    }

    public static List<Faceicon> buildFaceIcons() {
        // Makes one entry per constant in declaration order, delete entries included, and builds
        // each span now, so a drawable is loaded per entry; name and regex stay unset.
        List<Faceicon> faceicons = new ArrayList<Faceicon>(values().length);
        for (FaceRule value : values()) {
            Faceicon icon = new Faceicon();
            icon.setText(value.text);
            icon.setResId(value.resId);
            icon.setSpan(createSpannable(value.text, value.resId));
            faceicons.add(icon);
        }
        return faceicons;
    }

    public static int getResIdByText(final String text) {
        // 0 means no token matched, so callers that pass the result to getDrawable must not use it
        // in that case.
        int resId = 0;
        for (FaceRule rule : values()) {
            if (rule.text.equals(text)) {
                resId = rule.resId;
                break;
            }
        }
        return resId;
    }

    /**
     * Returns null for an unknown token; otherwise a new spannable over the given text.
     */
    public static CharSequence getSpannableByText(final String text) {
        for (FaceRule rule : values()) {
            if (rule.text.equals(text)) {
                return createSpannable(text, rule.resId);
            }
        }
        return null;
    }

    /**
     * Reverse lookup: face_delete yields the BACK1 token, and an unknown id yields null.
     */
    public static CharSequence getTextByResId(final int resId) {
        for (FaceRule rule : values()) {
            if (rule.resId == resId) {
                return rule.text;
            }
        }
        return null;
    }

    private static String cachedRegex = null;

    /**
     * Synchronized so concurrent first calls build the string once. The result has the form
     * \[微笑\]|\[扁嘴\]|... with one alternative per constant.
     */
    public static synchronized String getCombinedRegex() {
        if (cachedRegex == null) {
            cachedRegex = "";
            FaceRule[] faceRules = FaceRule.values();
            for (int i = 0; i < faceRules.length; i++) {
                cachedRegex += faceRules[i].regex;
                if (i != faceRules.length - 1)
                    cachedRegex += "|";
            }
        }
        return cachedRegex;
    }

    public static SpannableString replaceWithIcons(String text) {
        SpannableString ss = new SpannableString(text);
        // The pattern is recompiled on each call. Every match is one of the constants' tokens, so
        // getResIdByText below always finds a resource.
        Pattern p = Pattern.compile(getCombinedRegex());
        Matcher m = p.matcher(ss);
        while (m.find()) {
            String group = m.group();

            int resId = getResIdByText(group);
            Drawable to = YYConferenceApplication.context().getResources().getDrawable(resId);
            // Bounds give the span its size; a drawable's default bounds are empty, so without
            // this the icon would draw nothing.
            to.setBounds(0, 0, to.getIntrinsicWidth(), to.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(to, ImageSpan.ALIGN_BASELINE);
            // Exclusive on both ends, so text inserted next to an icon does not join its span.
            ss.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static boolean isDeleteIcon(Faceicon icon) {
        // Compares by drawable, so any of the three delete constants counts; null gives false.
        return icon != null && icon.getResId() == R.drawable.face_delete;
    }

    /**
     * Puts one span over the whole token, with a fresh drawable on each call.
     */
    private static CharSequence createSpannable(final String text, final int resId) {
        SpannableString spannable = new SpannableString(text);
        Drawable to = YYConferenceApplication.context().getResources().getDrawable(resId);
        to.setBounds(0, 0, to.getIntrinsicWidth(), to.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(to, ImageSpan.ALIGN_BASELINE);
        spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
