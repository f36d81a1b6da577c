/*
 * Checks a fresh start as the manifest drives it. The Robolectric application must be the instance
 * LocalApplication holds, the location service must exist, and there must be four usable function
 * modules. The version name must be 1.0, and the splash activity's first content view must be
 * painted in the splash background color.
 */
package framework.mobile.hybird;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import framework.mobile.context.LocalApplication;
import framework.mobile.hybird.activity.R;
import framework.mobile.hybird.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppHarness {

    @Test
    public void manifestStartsTheApplicationAndTheSplash() {
        assertSame(RuntimeEnvironment.getApplication(), LocalApplication.getInstance());
        assertNotNull(JHybirdApplication.getLocationService());
        assertEquals(4, JHybirdApplication.getAllUsableFunctions().size());
        assertEquals("1.0", app.getVersionName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Compares ARGB ints, so the color resource and the drawable must match exactly.
        assertEquals(splash.getColor(R.color.splash_background), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
    }
}
