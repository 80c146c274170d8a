/*
 * Tests the floating popup service. It covers the overlay-permission checks behind the main
 * screen's buttons, the window being added only once, survival when the window manager rejects the
 * window, dragging and resizing the window, and the popup's pad and buttons. openPopup grants the
 * permission and builds the service from the intent the app started, as the host would. windows()
 * counts the popup's root views held by the shadow window manager.
 */
package com.lanmedex.japandic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TabHost;
import java.lang.reflect.Proxy;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
  MainActivity main;

  @Before
  public void start() throws Exception {
    main = Host.startApp();
    Emulator.clearBuff(); // the buffer is the process's: empty it of other tests' strokes
  }

  /** The Note tab's popup button with the overlay permission: the service as the host starts it. */
  PopService openPopup() {
    // The permission must be granted before the click; otherwise the button opens the settings
    // screen instead of starting the service.
    ShadowSettings.setCanDrawOverlays(true);
    main.findViewById(R.id.btn_popup).performClick();
    Intent start = shadowOf(main.getApplication()).getNextStartedService();
    // Robolectric does not run started services, so the service is built from the started intent
    // and given its first start command.
    PopService service = Robolectric.buildService(PopService.class, start).create().startCommand(0, 1).get();
    Host.idle(50);
    return service;
  }

  @Test
  public void thePopupsPadWritesIntoItsFieldWithItsTranslation() {
    PopService popup = openPopup();
    // Two horizontal strokes on the note pad are expected to be recognised as "二", then translated
    // to "둘".
    Host.stroke(popup.mNoteView, 20, 40, 100, 42, 200, 44);
    Host.stroke(popup.mNoteView, 20, 80, 120, 81, 220, 82);
    assertTrue(Host.waitFor(5000, () -> popup.mWordEditText.getText().toString().equals("二")));
    assertTrue(Host.waitFor(5000, () -> popup.mWordResult.getText().toString().equals("둘")));
  }

  @Test
  public void withoutThePermissionBothButtonsOpenItsSettingsWithItOnlyOneWindow() {
    ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
    Host.idle(50);
    main.findViewById(R.id.btn_search).performClick();
    IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
    assertEquals(MainActivity.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE, settings.requestCode);
    assertNull(shadowOf(main.getApplication()).getNextStartedService());

    ShadowSettings.setCanDrawOverlays(true);
    main.findViewById(R.id.btn_search).performClick();
    // With the permission granted, the app goes to the home screen and starts the service with the
    // popup action.
    assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.hasCategory(Intent.CATEGORY_HOME));
    Intent start = shadowOf(main.getApplication()).getNextStartedService();
    assertEquals("com.lanmedex.japandic.START_POPUP_WINDOW", start.getAction());

    PopService popup = Robolectric.buildService(PopService.class, new Intent("other")).create().startCommand(0, 1).get();
    // A start whose action is not the popup action creates no window.
    assertNull(popup.m_kRootView);
    popup.onStartCommand(start, 0, 2);
    popup.onStartCommand(start, 0, 3);
    // Repeated popup starts must not add a second window.
    assertEquals(1, windows());
  }

  @Test
  public void aWindowThatTheSystemRefusesStopsTheServiceAndIsNotRemoved() {
    // The service is created but never started, so no real window exists yet.
    PopService popup = Robolectric.buildService(PopService.class).create().get();
    // without the overlay permission the window manager refuses the window, and so its removal
    popup.m_kWinManger = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
      throw new WindowManager.BadTokenException("permission denied for window type");
    });
    Intent start = new Intent("com.lanmedex.japandic.START_POPUP_WINDOW");
    popup.onStartCommand(start, 0, 1);
    // The failed add makes the service stop itself.
    assertTrue(shadowOf(popup).isStoppedBySelf());
    // A further start, a configuration change and destruction must all complete without throwing,
    // even though the window was never added.
    popup.onStartCommand(start, 0, 2);
    popup.onConfigurationChanged(popup.getResources().getConfiguration());
    popup.onDestroy();
  }

  int windows() {
    WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    // Counts only views with the popup's root id, so other windows are ignored.
    return (int) ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(v -> v.getId() == R.id.layout_main).count();
  }

  @Test
  public void theWindowMovesOnADragResizesAndItsButtonsAct() throws Exception {
    main.findViewById(R.id.btn_popup).performClick(); // without the permission
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    PopService popup = openPopup();
    WindowManager.LayoutParams window = popup.m_kWindManagerLayout;
    int width = window.width, height = window.height;
    // The test expects a stroke that ends 20 pixels lower to leave the window at y 0, while the
    // next stroke, 100 pixels down, moves it by 100.
    Host.stroke(popup.mPopupView, 100, 10, 110, 30, 120, 30);
    assertEquals(0, window.y);
    Host.stroke(popup.mPopupView, 100, 10, 100, 110, 100, 110);
    assertEquals(100, window.y);
    // A drag far past the screen clamps the window to the left edge and to the screen height minus
    // the window height.
    Host.stroke(popup.mPopupView, 100, 10, 0, 1000, 0, 1000);
    assertEquals(0, window.x);
    assertEquals(PopService.screen_height - height, window.y);

    popup.m_kRootView.findViewById(R.id.button_pop_size).performClick();
    // One press shrinks the window to two thirds by integer division (for example, 600 becomes
    // 400); a second press restores the saved size.
    assertEquals(width * 2 / 3, window.width);
    assertEquals(height * 2 / 3, window.height);
    popup.m_kRootView.findViewById(R.id.button_pop_size).performClick();
    assertEquals(width, window.width);
    assertEquals(height, window.height);

    popup.setEditTextWord("山川");
    Host.stroke(popup.mNoteView, 20, 40, 200, 44);
    popup.m_kRootView.findViewById(R.id.button_back).performClick();
    Host.idle(10);
    // After a stroke, back leaves "山川 " in the field and leaves no ink for the next recognition
    // request.
    assertEquals("山川 ", popup.getEditTextWord());
    assertEquals(0, new JSONObject(Emulator.getInput(1, 1)).getJSONArray("requests").getJSONObject(0).getJSONArray("ink").length());
    popup.m_kRootView.findViewById(R.id.button_clear).performClick();
    popup.m_kRootView.findViewById(R.id.button_clear).performClick();
    Host.idle(10);
    // Each clear removes one character, so two clears take "山川 " down to "山".
    assertEquals("山", popup.getEditTextWord());

    // Stop copies the popup's word to the main field, reopens MainActivity and stops the service.
    popup.m_kRootView.findViewById(R.id.button_pop_stop).performClick();
    Host.idle(10);
    assertEquals("山", Emulator.getEditTextWord());
    Intent back = shadowOf(main.getApplication()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    assertTrue(shadowOf(popup).isStoppedBySelf());
  }
}
