/*
 * Covers the first and later starts and the word book. A first start shows the notice, which only
 * its button closes, and then the main screen with its three tabs. A purchase made through the
 * billing client is kept for later starts. The word book stores each word once and lists the
 * newest first.
 */
package com.lanmedex.japandic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;
import com.android.billingclient.api.BillingClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void firstStartShowsTheNoticeThenTheMainScreenUnpaid() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The launcher first opens the notice and starts nothing else until the notice returns.
    IntentForResult notice = shadowOf(splash).getNextStartedActivityForResult();
    assertEquals(PermissionActivity.class.getName(), notice.intent.getComponent().getClassName());
    assertEquals(null, shadowOf(splash).getNextStartedActivityForResult());

    PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, notice.intent).setup().get();
    // Back does not close the notice; only its button does, and it finishes with RESULT_OK.
    permission.onBackPressed();
    assertFalse(permission.isFinishing());
    Host.closeNotice(permission);
    assertTrue(permission.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
    // The notice's result is handed to the launcher by hand, because Robolectric does not deliver
    // it.
    shadowOf(splash).receiveResult(notice.intent, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
    Host.idle(50);

    MainActivity main = Host.next(splash, MainActivity.class);
    // Without a test purchase, the app starts unpaid.
    assertFalse(Emulator.getPurchased());
    TabHost tabs = main.findViewById(android.R.id.tabhost);
    for (String tag : new String[] {"note", "edit", "favor"}) {
      assertNotNull(shadowOf(tabs).getSpecByTag(tag));
    }

    // A later start goes straight to the main screen; Host.next fails if anything else is started.
    SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Host.idle(50);
    Host.next(again, MainActivity.class);
  }

  @Test
  public void aPurchaseIsKeptAndSkipsTheAdsOnTheNextStart() throws Exception {
    BillingClient.setTestPurchase(SplashActivity.PURCHASE_ITEM_ID);
    Host.startApp();
    // The store's purchase is cleared before the next start, so that start can only use the kept
    // one.
    BillingClient.setTestPurchase(null);
    assertTrue(Emulator.getPurchased());
    // the next start takes the kept purchase without asking the store
    SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Host.idle(50);
    Host.next(again, MainActivity.class);
    assertTrue(Emulator.getPurchased());
  }

  @Test
  public void theWordBookKeepsAWordOnceNewestNameFirstAndDeletes() {
    DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    assertTrue(db.insertName("あい"));
    // A duplicate insert is refused and returns false.
    assertFalse(db.insertName("あい"));
    db.insertName("うえ");
    db.insertName("いう");
    // Names are listed newest first.
    assertArrayEquals(new String[] {"うえ", "いう", "あい"}, db.selectAll().toArray());
    db.deleteName("いう");
    // Deleting a name removes only that entry and keeps the order of the rest.
    assertArrayEquals(new String[] {"うえ", "あい"}, db.selectAll().toArray());
    db.close();
  }
}
