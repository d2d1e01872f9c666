/*
 * Checks that ResourceUtil, once given the application by init, looks up colours, strings,
 * drawables and styleable arrays by name in the app's package, and how it answers a name that does
 * not exist.
 */
package com.fensatia.proxy.utils;

import static org.junit.Assert.*;

import com.pellalix.channelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {
    @Test
    public void resourcesResolveByNameInTheAppPackage() {
        ResourceUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(R.color.tip_blue, ResourceUtil.getResColorByName("tip_blue"));
        assertEquals(R.string.app_name, ResourceUtil.getResStringByName("app_name"));
        // An unknown name gives 0 rather than throwing.
        assertEquals(0, ResourceUtil.getResColorByName("no_such_colour"));
        assertNotNull(ResourceUtil.getDrawable("gamble_float_ball"));
        // A colour resource id still yields a drawable.
        assertNotNull(ResourceUtil.getDrawable(R.color.tip_blue));
        // Unlike the id lookups, a drawable name that is not found gives null.
        assertNull(ResourceUtil.getDrawable("no_such_drawable"));
        assertArrayEquals(new int[]{android.R.attr.textColor, android.R.attr.background}, ResourceUtil.getResStyleableByName("gamble_tip_colors"));
        assertNull(ResourceUtil.getResStyleableByName("no_such_styleable"));
    }
}
