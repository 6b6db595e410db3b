/*
 * Builds contact sort keys one char at a time with pinyin4j. It uses one shared output format, set
 * up once in the static block and only read afterwards.
 */
package com.yy.yyconference.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 联系人排序键: 汉字转为不带声调的小写拼音, 其他字符转小写原样保留
 */
public class SortKeyUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so 吕 gives "lv".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 例如 "张三" 为 "zhangsan", "Tom" 为 "tom"; 多音字取第一个读音.
     */
    public static String toSortKey(String name) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters that are not Chinese, and these fall
                // through to the lowercase branch.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式组合固定且有效
            }
            if (pinyins != null && pinyins.length > 0) {
                // Readings are joined with no separator, so "李a1" gives "lia1".
                key.append(pinyins[0]);
            } else {
                key.append(Character.toLowerCase(c));
            }
        }
        return key.toString();
    }
}
