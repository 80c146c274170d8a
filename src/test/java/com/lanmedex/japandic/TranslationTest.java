/*
 * Robolectric tests of the translation shown in word_result: written strokes or a word set in the
 * field are translated, an unknown word shows the no-result message, only the latest of two quick
 * edits is shown, and a new edit is not held up by a slow request. Each test starts the app afresh
 * and then polls the result text under a time limit, because answers arrive asynchronously.
 */
package com.lanmedex.japandic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
  MainActivity main;
  TextView result;

  @Before
  public void start() throws Exception {
    main = Host.startApp();
    Emulator.clearBuff(); // the buffer is the process's: empty it of other tests' strokes
    result = main.findViewById(R.id.word_result);
  }

  @Test
  public void aWrittenWordIsTranslatedAndAnEmptyFieldClearsIt() {
    View pad = main.findViewById(R.id.noteView);
    // Two roughly horizontal strokes; the recogniser picks candidates by stroke count, and the
    // translation of the first two-stroke candidate is the text awaited below.
    Host.stroke(pad, 20, 40, 100, 42, 200, 44);
    Host.stroke(pad, 20, 120, 120, 121, 220, 122);
    assertTrue(Host.waitFor(5000, () -> result.getText().toString().equals("둘")));

    // Clearing the field must also clear the result rather than leave the last translation behind.
    main.findViewById(R.id.clear_text).performClick();
    Host.idle(20);
    assertEquals("", Emulator.getEditTextWord());
    assertEquals("", result.getText().toString());
  }

  @Test
  public void anUnknownWordShowsTheNoResultMessage() {
    // The test expects no translation for this character, so the result takes the result_msg2 text
    // instead of staying empty.
    Emulator.setEditTextWord("入");
    String none = main.getString(R.string.result_msg2);
    assertTrue(Host.waitFor(5000, () -> result.getText().toString().equals(none)));
  }

  @Test
  public void ofTwoQuickEditsOnlyTheLatestIsShown() {
    List<String> shown = new ArrayList<>();
    // Records every text the result view takes, so an answer for the first edit would show up even
    // if it were overwritten at once.
    result.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      public void afterTextChanged(Editable s) {
        shown.add(s.toString());
      }
    });
    Emulator.setEditTextWord("山");
    Emulator.setEditTextWord("川");
    assertTrue(Host.waitFor(5000, () -> !shown.isEmpty()));
    // After the first text appears, 700 ms more lets a late answer for 山 arrive; the list must
    // still hold only the answer for 川.
    Host.idle(700);
    assertEquals(List.of("강"), shown);
  }

  @Test
  public void anEditWhileATranslationIsUnderWayDoesNotWaitForIt() {
    // Each server answer now takes 3 s; the field is static and shared by the whole run, so the
    // finally block resets it.
    StubServer.delay = 3000;
    try {
      Emulator.setEditTextWord("山");
      Host.idle(1000); // the request is on its way
      long start = System.currentTimeMillis();
      main.startTranslate("川");
      // The request for 山 still has about 2 s to go, so startTranslate must return without waiting
      // for it.
      assertTrue(System.currentTimeMillis() - start < 1000);
    } finally {
      StubServer.delay = 0;
    }
    // 8 s covers the 3 s delay of the new request.
    assertTrue(Host.waitFor(8000, () -> result.getText().toString().equals("강")));
  }
}
