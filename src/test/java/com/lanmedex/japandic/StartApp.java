package com.lanmedex.japandic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import stubs.StubServer;

/**
 * Not a test: starts the app under Robolectric as the host would.
 * mvn -q test -Dtest=StartApp [-Dstart.seconds=N]   (surefire's default includes skip this name)
 * It launches the manifest's launcher activity, builds each activity of the app that one starts,
 * hands results back when one finishes, closes the first run's notice as its user would, and
 * saves the front screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    StubServer.start();
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
    Deque<Activity> stack = new ArrayDeque<>();
    // The activities form a stack whose front is the one started last and not yet finished.
    stack.push(launch(launch.setClassName(app, info.activityInfo.name)));

    long end = System.currentTimeMillis() + Long.getLong("start.seconds", 3) * 1000;
    while (System.currentTimeMillis() < end && !stack.isEmpty()) {
      // 16 ms per step, in both looper time and real time; the real sleep lets background threads
      // finish.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Thread.sleep(16);
      Activity front = stack.peek();
      // The notice is closed the way its button closes it, so the run does not wait on it.
      if (front instanceof PermissionActivity && !front.isFinishing()) {
        ((PermissionActivity) front).mOnClose(null);
      }
      // A finished activity is popped and its result handed to the one below it.
      if (front.isFinishing()) {
        stack.pop();
        if (!stack.isEmpty()) {
          shadowOf(stack.peek()).receiveResult(front.getIntent(),
              shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
        }
        // The new front is checked on the next step.
        continue;
      }
      IntentForResult next = shadowOf(front).getNextStartedActivityForResult();
      // Intents with no component, such as the settings or home screen, are not built.
      if (next != null && next.intent.getComponent() != null) {
        System.out.println("Starting " + next.intent.getComponent().getClassName());
        stack.push(launch(next.intent));
      }
    }

    // If the stack emptied before the time ran out, peek returns null and this throws.
    View root = stack.peek().getWindow().getDecorView();
    // createBitmap throws for a zero width or height, so the decor view must already be laid out.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(stack.peek().getClass().getSimpleName() + " saved to target/start.png");
  }

  static Activity launch(Intent intent) throws Exception {
    // Loads whatever activity class the intent names, so any activity of the app can be built.
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(cls, intent).setup().get();
  }
}
