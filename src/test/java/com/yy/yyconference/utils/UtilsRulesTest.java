/*
 * Checks the day boundaries of StringUtils.toFriendlyTime and the suffix rule of
 * FileUtils.getFileType, using the JVM's default time zone and the current date.
 */
package com.yy.yyconference.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class UtilsRulesTest {

    @Test
    public void friendlyTimeSplitsAtMidnights() {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        // Today at 00:00:00 shows as the time alone, while one second earlier shows as yesterday
        // 23:59, so the split falls exactly at midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals("00:00", StringUtils.toFriendlyTime(full.format(c.getTime())));
        c.add(Calendar.SECOND, -1);
        assertEquals("昨天 23:59", StringUtils.toFriendlyTime(full.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, -1);
        // One more day back, the year decides the format. Run on 1 or 2 January, the instant falls
        // in the previous year, so the year must be shown.
        String older = c.get(Calendar.YEAR) == thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        assertEquals(new SimpleDateFormat(older).format(c.getTime()),
                StringUtils.toFriendlyTime(full.format(c.getTime())));
        // Input that cannot be parsed is returned unchanged.
        assertEquals("not a time", StringUtils.toFriendlyTime("not a time"));
    }

    @Test
    public void filePickerTypeIsTheLowerCaseSuffixOfTheName() {
        // Case is ignored (.PPTX matches pptx), a dot in a directory name does not count, and a
        // name without a dot gives an empty type.
        assertEquals(FileUtils.FILE_TYPES[1][1], FileUtils.getFileType("/sdcard/Docs/Plan.PPTX"));
        assertEquals(FileUtils.FILE_TYPES[0][1], FileUtils.getFileType("/sdcard/a.b/report.ppt"));
        assertEquals("", FileUtils.getFileType("/sdcard/a.b/README"));
    }
}
