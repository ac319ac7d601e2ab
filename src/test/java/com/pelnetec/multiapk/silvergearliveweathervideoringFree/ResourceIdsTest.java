/*
 * Runs under Robolectric with the app's resources and checks every int field of R's inner classes
 * against the loaded resource table by type and entry name. Fields with no loaded resource are
 * skipped. The number that matched is pinned, so adding or removing a compiled resource fails the
 * test until the count is changed.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Each resource that aapt compiled has the id that R.java gives it. */
    @Test
    public void compiledResourcesHaveTheIdsOfRJava() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int compiled = 0;
        // Each inner class of R is one resource type, such as layout or string, and its simple
        // name is the expected type name.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                try {
                    // getInt(null) reads the static field's id.
                    int id = field.getInt(null);
                    // Example: a field layout/foo must resolve to type layout and entry foo. Any
                    // other resource at that id fails, with the field's name in the message.
                    assertEquals(type.getSimpleName() + "/" + field.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                    compiled++;
                } catch (Resources.NotFoundException e) {
                    // only in R.java: nothing in the app uses this resource
                }
            }
        }
        // The pinned count of fields that matched a loaded resource.
        assertEquals(138, compiled);
    }
}
