package com.lanmedex.japandic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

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
    ShadowSettings.setCanDrawOverlays(true);
    main.findViewById(R.id.btn_popup).performClick();
    Intent start = shadowOf(main.getApplication()).getNextStartedService();
    PopService service = Robolectric.buildService(PopService.class, start).create().startCommand(0, 1).get();
    Host.idle(50);
    return service;
  }

  @Test
  public void thePopupsPadWritesIntoItsFieldWithItsTranslation() {
    PopService popup = openPopup();
    Host.stroke(popup.mNoteView, 20, 40, 100, 42, 200, 44);
    Host.stroke(popup.mNoteView, 20, 80, 120, 81, 220, 82);
    assertTrue(Host.waitFor(5000, () -> popup.mWordEditText.getText().toString().equals("二")));
    assertTrue(Host.waitFor(5000, () -> popup.mWordResult.getText().toString().equals("둘")));
  }
}
