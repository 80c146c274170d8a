/*
 * Drives the Edit tab's key buttons against the main word field. Each press is followed by a short
 * run of the main looper, and the test then checks the field's text and selection. It covers
 * cursor moves, shift-extended selection, deletes, the system clipboard, and the translation that
 * follows an edit.
 */
package com.lanmedex.japandic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditKeysTest {
  MainActivity main;
  EditText field;

  @Before
  public void start() throws Exception {
    main = Host.startApp();
    field = main.findViewById(R.id.edit_message);
    ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
    // Lets the Edit tab's fragment build its key views before they are looked up.
    Host.idle(50);
  }

  /** Presses the key; the field as "text[start,end]". */
  String press(int key) {
    main.findViewById(key).performClick();
    // Key handling may post work to the main looper, so the looper is run before the field is
    // read.
    Host.idle(10);
    return field.getText() + "[" + field.getSelectionStart() + "," + field.getSelectionEnd() + "]";
  }

  @Test
  public void theKeysMoveSelectAndEditTheMainField() {
    Emulator.setEditTextWord("山川");
    assertEquals("山川[0,0]", press(R.id.btn_home));
    assertEquals("山川[0,0]", press(R.id.btn_left));
    assertEquals("山川[1,1]", press(R.id.btn_right));
    assertEquals("山川[2,2]", press(R.id.btn_end));
    // At the end of the text, right appends a space and moves past it.
    assertEquals("山川 [3,3]", press(R.id.btn_right));
    assertEquals("山川 [2,2]", press(R.id.btn_left));

    main.findViewById(R.id.toggle_shift).performClick();
    // With shift on, the moves extend the selection from the anchor at 0 instead of moving a bare
    // cursor.
    assertEquals("山川 [0,2]", press(R.id.btn_home));
    assertEquals("山川 [0,3]", press(R.id.btn_end));
    assertEquals("山川 [0,2]", press(R.id.btn_left));
    assertEquals("山川 [0,3]", press(R.id.btn_right));
    main.findViewById(R.id.toggle_shift).performClick();

    assertEquals("山川 [3,3]", press(R.id.btn_end));
    // Back removes the character before the cursor, and delete at the end has nothing to remove.
    assertEquals("山川[2,2]", press(R.id.btn_back));
    assertEquals("山川[2,2]", press(R.id.btn_delete));
    press(R.id.btn_home);
    assertEquals("山川[0,0]", press(R.id.btn_back));
    assertEquals("川[0,0]", press(R.id.btn_delete));
    TextView result = main.findViewById(R.id.word_result);
    // After the edit the word is translated, and the result arrives asynchronously within three
    // seconds.
    assertTrue(Host.waitFor(3000, () -> result.getText().toString().equals("강")));
  }

  @Test
  public void copyCutAndPasteGoThroughTheClipboard() {
    ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
    Emulator.setEditTextWord("山川");
    // Pasting with an empty clipboard leaves the text and cursor unchanged.
    assertEquals("山川[2,2]", press(R.id.btn_paste)); // nothing on the clipboard yet
    assertEquals("山川[0,2]", press(R.id.btn_all));
    press(R.id.btn_copy);
    assertEquals("山川", clipboard.getText().toString());
    press(R.id.btn_end);
    assertEquals("山川山川[4,4]", press(R.id.btn_paste));
    press(R.id.btn_all);
    // Cut of the whole selection empties the field and puts the text on the clipboard.
    assertEquals("[0,0]", press(R.id.btn_cut));
    assertEquals("山川山川", clipboard.getText().toString());
  }
}
