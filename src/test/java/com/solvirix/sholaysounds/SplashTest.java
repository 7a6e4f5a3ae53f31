/*
 * Robolectric tests that launch Splash with a faked theme length, move the main looper's clock,
 * send touches, keys or a pause, and then check which activity started, whether Splash is
 * finishing and what state its MediaPlayer shadow is in. launch records launchedAt, so every
 * idleUntil target is counted from launch, and launch must come first. All checks share the
 * application's queue of started intents.
 */
package com.solvirix.sholaysounds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** 10 s, plus the frame that Robolectric's clock moves on as the fade-in starts inside onCreate. */
    private static final int SPLASH_ENDS = 10100;
    /**
     * getNextStartedActivity takes an intent off this queue, so each intent is checked once and a
     * later null means nothing else started.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private long launchedAt;

    /** Opens the app from its launcher entry, with a theme of the given length. */
    private ActivityController<Splash> launch(int themeMs) {
        // The theme's length must be registered before setup, or the shadow player cannot prepare
        // the resource; the second argument is a preparation delay of zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.solvirix.sholaysounds/" + R.raw.theme),
                new ShadowMediaPlayer.MediaInfo(themeMs, 0));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvirix.sholaysounds");
        // Confirms that the launcher entry points at Splash and not at MainActivity.
        assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
        // Taken before setup, so time spent inside onCreate counts toward the deadlines.
        launchedAt = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(Splash.class, intent).setup();
    }

    private void idleUntil(long ms) {
        // Idles only the gap still left: launched at 100, now at 3100 and asked for 5000, it idles
        // 2000 ms.
        ShadowLooper.idleMainLooper(launchedAt + ms - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    private void assertMainMenuOpened(Splash splash) {
        // Taking the intent off the queue here is what lets assertLeft's null check catch a second
        // start.
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Nothing has changed: the splash still shows, the theme plays, and no activity started. */
    private void assertStaying(Splash splash) {
        assertFalse(splash.isFinishing());
        assertTrue(splash.splashSound.isPlaying());
        assertNull(app.getNextStartedActivity());
    }

    /** The splash closed and, once paused, released the player; the cancelled timer opens nothing afterwards. */
    private void assertLeft(Splash splash) {
        assertEquals(State.END, shadowOf(splash.splashSound).getState());
        assertTrue(splash.isFinishing());
        // This idles to 20200 ms after launch, well past the timer, so a timer left running would
        // start MainActivity here.
        idleUntil(2 * SPLASH_ENDS);
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void openShowsFadesAndHidesImageWhilePlayingTheme() {
        Splash splash = launch(60000).get();
        ImageView image = splash.findViewById(R.id.imageView);
        assertNotNull(image.getDrawable());
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertStaying(splash);
    }

    @Test
    public void themeEndingReleasesPlayerAndTimerStillOpensMainMenu() {
        Splash splash = launch(3000).get();
        // As on a device, isPlaying on the released player throws IllegalStateException.
        shadowOf(splash.splashSound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // By 5000 ms the 3000 ms theme has completed, which leaves only the timer to open the main
        // menu at SPLASH_ENDS.
        idleUntil(5000);
        assertEquals(State.END, shadowOf(splash.splashSound).getState());
        idleUntil(SPLASH_ENDS);
        assertMainMenuOpened(splash);
    }

    @Test
    public void afterTenSecondsThemeStopsAndMainMenuOpens() {
        Splash splash = launch(60000).get();
        idleUntil(9999);
        assertStaying(splash);
        idleUntil(SPLASH_ENDS);
        assertMainMenuOpened(splash);
        assertEquals(State.END, shadowOf(splash.splashSound).getState());
    }

    @Test
    public void pressOpensMainMenuOtherTouchesChangeNothing() {
        ActivityController<Splash> controller = launch(60000);
        Splash splash = controller.get();
        View image = splash.findViewById(R.id.imageView);
        // A release is consumed but changes nothing; only the press below leaves the splash.
        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
        assertStaying(splash);
        assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertMainMenuOpened(splash);
        // At this point the player is only stopped; it is released once the activity pauses.
        assertEquals(State.STOPPED, shadowOf(splash.splashSound).getState());
        assertLeft(controller.pause().get());
    }

    @Test
    public void backClosesWithoutMainMenuOtherKeysNotConsumed() {
        ActivityController<Splash> controller = launch(60000);
        Splash splash = controller.get();
        // A key other than back returns false, so it still passes on to default handling.
        assertFalse(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertStaying(splash);
        // Back is consumed and stops the theme, and assertLeft then checks that no main menu
        // starts.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(State.STOPPED, shadowOf(splash.splashSound).getState());
        assertLeft(controller.pause().get());
    }

    @Test
    public void leavingClosesWithoutMainMenu() {
        ActivityController<Splash> controller = launch(60000);
        // A pause alone, with no input, must also release the player and cancel the timer.
        assertLeft(controller.pause().get());
    }
}
