package com.lanmedex.japandic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import stubs.StubServer;

/** What the host does for the tests: starting activities, running the main looper, touches. */
public class Host {
  /** Builds the activity that from started last, which must be of class cls. */
  public static <T extends Activity> T next(Activity from, Class<T> cls) {
    // Takes the next started intent, so each call uses up one start; NullPointerException when
    // nothing was started.
    Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(cls, intent).setup().get();
    idle(50);
    return activity;
  }

  /** A first start: the launcher, its notice closed, to the main screen. */
  public static MainActivity startApp() throws Exception {
    StubServer.start();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The splash starts the notice for a result; Robolectric does not run it, so it is built here
    // from that intent.
    IntentForResult notice = shadowOf(splash).getNextStartedActivityForResult();
    PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, notice.intent).setup().get();
    closeNotice(permission);
    // Hands the notice's result back to the splash, which then starts the main screen that next
    // checks.
    shadowOf(splash).receiveResult(notice.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
    idle(50);
    return next(splash, MainActivity.class);
  }

  /** Taps the notice's button. */
  public static void closeNotice(PermissionActivity permission) {
    // Relies on the layout: the content's first child is the notice, and that layout's first child
    // is its button.
    ViewGroup layout = (ViewGroup) ((ViewGroup) permission.findViewById(android.R.id.content)).getChildAt(0);
    layout.getChildAt(0).performClick();
  }

  /** Runs the main looper in real time for ms milliseconds. */
  public static void idle(long ms) {
    // Never done, so it always runs the full time and returns false.
    waitFor(ms, () -> false);
  }

  /** Runs the main looper until done says so, or ms milliseconds. */
  public static boolean waitFor(long ms, BooleanSupplier done) {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      // Runs posted main-looper work for 10 ms of looper time, then sleeps 10 ms of real time so
      // background threads can post their results.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      // Checked after each slice, so even a condition that is already true costs one slice.
      if (done.getAsBoolean()) return true;
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    return false;
  }

  /** A stroke through the points {x, y, x, y, ...} of the view. */
  public static void stroke(View view, float... xy) {
    long t = System.currentTimeMillis();
    for (int i = 0; i < xy.length; i += 2) {
      // The first pair is DOWN, the last UP and the rest MOVE: 3 points give DOWN, MOVE, UP, and a
      // single pair gives only DOWN.
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // Event times step 2 ms per point from one base time.
      MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
      view.dispatchTouchEvent(event);
      event.recycle();
    }
  }
}
