/*
 * Robolectric test of the Android launcher activity: it starts the activity, takes the
 * RelativeLayout under the content view, and drives the activity's trackScreen and trackEvent
 * calls to check the banner and interstitial ads. AsyncTask background work goes to a paused
 * executor, so each step runs in a fixed order: main looper, then background tasks, then main
 * looper again. The ad stubs post their load results to the main looper, which is why a background
 * run alone never finishes a load. The interstitial is private, so it is read by reflection.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.narutogames.nejifightgame.R;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest {
    /** Holds the AsyncTasks' background work until idle() runs it on its own thread. */
    private final PausedExecutorService background = new PausedExecutorService();
    private SuperPlatformerAndroid activity;
    private RelativeLayout mainLayout;

    @Before
    public void setUp() {
        // Must come before buildActivity, so that any AsyncTask started during startup is queued
        // on the paused executor rather than run on its own.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // setup() takes the activity through create, start and resume, so its layout and game view
        // already exist here.
        activity = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the layout the activity set as its content; the cast
        // fails if that root is ever changed to another view type.
        mainLayout = (RelativeLayout) content.getChildAt(0);
        // Finishes work queued during startup, so each test begins from a settled state.
        idle();
    }

    /** Handles the messages sent, then the tasks' background work, then what that posted back. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InterstitialAd interstitial() throws Exception {
        // Throws NoSuchFieldException if the field is renamed; the value stays null until the
        // activity creates the interstitial.
        Field field = SuperPlatformerAndroid.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    @Test
    public void gameViewStartsAndBannerShowsOnMenuOnly() {
        // At first the layout holds only the libGDX GL view, with no banner.
        assertEquals(1, mainLayout.getChildCount());
        assertTrue(mainLayout.getChildAt(0) instanceof GLSurfaceView20);

        // Screen 2 is the menu, the first screen SuperPlatformerTest sees tracked.
        activity.trackScreen(2);
        idle();
        // The banner is added as a second child: a ViewGroup that wraps the AdView.
        assertEquals(2, mainLayout.getChildCount());
        ViewGroup banner = (ViewGroup) mainLayout.getChildAt(1);
        AdView adView = (AdView) banner.getChildAt(0);
        assertEquals(activity.getString(R.string.admob_banner_id), adView.getAdUnitId());

        activity.trackScreen(1);
        idle();
        // Screen 1, a running level, removes the banner again; the null parent shows the container
        // was detached, not just hidden.
        assertEquals(1, mainLayout.getChildCount());
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialComesAfterTwoLevelsAndShowsOnLeavingResult() throws Exception {
        // The first finished level (event, then result screen 3) is not enough for an
        // interstitial.
        activity.trackEvent(101);
        activity.trackScreen(3);
        idle();
        assertNull(interstitial());

        activity.trackEvent(102);
        activity.trackScreen(3);
        // Stepping by hand: after the background run the field is still null, which shows the ad
        // is made in a callback posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        assertNull("made on the main thread, not in the background", interstitial());
        // This idle creates the ad; the stub's posted load task runs in the same idle, so it
        // reports loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial().isLoaded());

        // Event 105, leaving the result screen, shows the ad; the stub's show clears loaded, so
        // false shows show was called.
        activity.trackEvent(105);
        idle();
        assertFalse(interstitial().isLoaded());
    }
}
