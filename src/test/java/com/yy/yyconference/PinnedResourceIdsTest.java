/*
 * Checks that resource ids written into code as literal numbers still resolve to the expected type
 * and entry names in the resources Robolectric loads. Every field of every nested class of
 * com.yy.pushsvc.R is read by reflection and checked, and two more literals are checked by hand.
 */
package com.yy.yyconference;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The literal ids in committed code (com.yy.pushsvc.R, MeetingLiveFragment$$ViewBinder) name the
 *  resources that public.xml pins in the package Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private void assertNames(int id, String type, String name) {
        assertEquals(type, res.getResourceTypeName(id));
        assertEquals(name, res.getResourceEntryName(id));
    }

    @Test
    public void committedLiteralIdsNameTheirResources() throws Exception {
        // Each nested class's simple name serves as the expected resource type, as
        // getResourceTypeName reports it.
        for (Class<?> type : com.yy.pushsvc.R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // getInt(null) reads a static int field; its field name must equal the resource's
                // entry name.
                assertNames(f.getInt(null), type.getSimpleName(), f.getName());
            }
        }
        assertNames(2131493284, "id", "vp_meetinglive_listview");
        assertNames(2131493252, "id", "tabStrip");
    }
}
