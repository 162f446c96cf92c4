/*
 * Checks that the Application Robolectric builds from the manifest is the same object
 * BaseApplication.getInstance returns, and that its isBackground flag turns false while an
 * activity is resumed and true again once that activity is paused and stopped.
 */
package com.alvevo.wedding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void theManifestApplicationTracksWhetherTheAppIsInTheForeground() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        // Before any activity has started, the app counts as in the background.
        assertTrue(app.isBackground());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(app.isBackground());
        controller.pause().stop();
        assertTrue(BaseApplication.mContext.isBackground());
    }
}
