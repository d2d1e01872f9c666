/*
 * Drives FloatBallService directly under Robolectric. The service is taken from its LocalBinder,
 * and the ball is taken to be the last view added to the activity's window manager. The ball's
 * state is read from the x of its layout params and the colour of one bitmap pixel. One test walks
 * through init, the small, hidden and full states, the red-bag image and page, destroy, and a
 * fresh init.
 */
package com.fensatia.center;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fensatia.center.service.FloatBallService;
import com.fensatia.proxy.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatBallServiceTest {
    /**
     * Ball colours as ARGB ints, compared exactly with a sampled pixel.
     */
    private static final int BLUE = 0xFF2196F3, RED = 0xFFE53935;

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.resetProcess();
    }

    private static List<View> views(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private static View ball(Activity activity) {
        return views(activity).get(views(activity).size() - 1);
    }

    private static int colour(View image) {
        // Samples the pixel at (24, 24), so the bitmap must be at least 25 px in each direction or
        // getPixel throws.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void ballGoesThroughItsStates() {
        FloatBallService service = ((FloatBallService.LocalBinder) Robolectric
                .buildService(FloatBallService.class).create().get().onBind(null)).getService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before init, the service reports the ball as gone.
        assertTrue(service.isDisappear());

        service.init(activity, false);
        View ball = ball(activity);
        // Kept as a reference: later steps read x from this same params object, so they see the
        // service's moves.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(BLUE, colour(ball));
        assertFalse(service.isDisappear());
        service.displaySmall();
        // Small mode moves the ball to x = -24, partly past the left edge; full mode puts it back
        // at 0.
        assertEquals(-24, params.x);
        service.disappear();
        assertTrue(service.isDisappear());
        service.displayFull(activity);
        assertEquals(0, params.x);
        assertFalse(service.isDisappear());

        service.setRedBagImage(activity, true);
        assertEquals(RED, colour(ball));
        service.showRedBagPage(activity);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        // The red-bag page shows the red ball image as the first child of its content view.
        assertEquals(RED, colour(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)));

        // destroy removes the view and marks the ball gone; the following init must add a new ball
        // in the normal colour, so the red-bag image does not survive destroy.
        service.destroy();
        assertFalse(views(activity).contains(ball));
        assertTrue(service.isDisappear());
        service.init(activity, false);
        assertEquals(BLUE, colour(ball(activity)));
    }
}
