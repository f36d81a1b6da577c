/*
 * Runs the app's start under Robolectric and prints what a person would see: the splash screen's
 * texts, any toast, any dialog still showing, and then the screen the splash started. It asserts
 * nothing; a splash that starts no screen only prints a line. The next screen is built from the
 * very intent the splash sent, so its extras arrive as they would on a device.
 */
package framework.mobile.hybird;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import framework.mobile.hybird.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on Robolectric (it stands for the phone): the splash from the manifest, then the screen it
 * routes to, each printed with its texts. Start the back end's replacement first (see README).
 */
public class Launcher extends AppHarness {

    @Test
    public void start() throws Exception {
        System.out.println("app: " + app.getClass().getName() + " against " + JHybirdApplication.BASE_PATH);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(splash);
        Intent[] next = new Intent[1];
        try {
            // getNextStartedActivity removes the intent from Robolectric's queue, so the condition
            // stops polling once next[0] holds one; the await's AssertionError is caught so the
            // output still appears when nothing starts.
            await(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            System.out.println("no next screen");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            texts(dialog.getWindow().getDecorView());
        }
        if (next[0] != null) {
            // The activity class is looked up by the intent's component name; asSubclass throws if
            // that class is not an Activity.
            print(Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get());
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. WebView is tested before ViewGroup because a WebView is
     * also a ViewGroup, and the check prints its URL instead of walking its children. A TextView,
     * which includes fields and buttons, prints its text, or its hint in brackets when the text is
     * empty.
     */
    private static void texts(View view) {
        if (view instanceof WebView) {
            System.out.println("  page: " + ((WebView) view).getUrl());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  text: " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
