/*
 * Tests of the word book: the book button saves the field's word with an add_book toast and keeps
 * each word once, while the Favor tab (tab 2) lists saved words, deletes a row, keeps the change
 * across tab switches and opens a word's menu on a tap. A second test removes the Favor fragment
 * while its list is loading, so the load's result arrives with no activity. save and favorRows
 * wait, because the toast and the list both come asynchronously.
 */
package com.lanmedex.japandic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import com.lanmedex.japandic.misc.AsyncTask;
import com.lanmedex.japandic.ui.FragmentFavor;
import com.lanmedex.japandic.ui.MenuDlg;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
  MainActivity main;

  /** The book button on the word; whether it told that the word was saved. */
  boolean save(String word) {
    // Without the reset, the toast from an earlier save would satisfy the wait at once.
    ShadowToast.reset();
    Emulator.setEditTextWord(word);
    main.findViewById(R.id.main_book_btn).performClick();
    String told = main.getString(R.string.add_book);
    // True only if the add_book toast shows up within 2 s; an empty word gets none, so the call
    // waits out the 2 s and returns false.
    return Host.waitFor(2000, () -> told.equals(ShadowToast.getTextOfLatestToast()));
  }

  ListView list() {
    return main.findViewById(R.id.fav_data_list);
  }

  /** The rows that the Favor tab shows, once it shows count of them. */
  String[] favorRows(int count) {
    // The list may not exist until the tab is built; the wait's result is ignored, so the rows are
    // read even after a timeout.
    Host.waitFor(2000, () -> list() != null && list().getChildCount() == count);
    ListView list = list();
    // getCount asks the adapter, so rows outside the visible children are read too.
    String[] rows = new String[list.getCount()];
    for (int i = 0; i < rows.length; i++) rows[i] = (String) list.getItemAtPosition(i);
    return rows;
  }

  @Test
  public void theBookKeepsWordsOnceTheFavorTabListsDeletesAndOpensThem() throws Exception {
    main = Host.startApp();
    assertTrue(save("山"));
    assertTrue(save("川"));
    // Saving 山 again still toasts but adds no row: the tab below shows two words, with 川 first.
    assertTrue(save("山"));
    assertFalse(save(""));

    TabHost tabs = main.findViewById(android.R.id.tabhost);
    tabs.setCurrentTab(2);
    assertArrayEquals(new String[] {"川", "山"}, favorRows(2));
    // The delete control of row 0 removes 川.
    list().getChildAt(0).findViewById(R.id.del_history).performClick();
    assertArrayEquals(new String[] {"山"}, favorRows(1));

    // Leaving the tab and coming back must not bring the deleted word back.
    tabs.setCurrentTab(0);
    Host.idle(100);
    tabs.setCurrentTab(2);
    assertArrayEquals(new String[] {"山"}, favorRows(1));
    // Tapping a word's text opens MenuDlg on that word, which Emulator then holds.
    list().getChildAt(0).findViewById(R.id.textHistory).performClick();
    assertTrue(ShadowDialog.getLatestDialog() instanceof MenuDlg);
    assertEquals("山", Emulator.getString());
  }

  @Test
  public void aListLoadedAfterTheFavorTabLeftItsScreenIsDropped() throws Exception {
    main = Host.startApp();
    ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
    favorRows(0);
    FragmentFavor favor = (FragmentFavor) main.getSupportFragmentManager().findFragmentByTag("favor");
    // Starts another load of the list on the app's AsyncTask.
    favor.OnChangeView();
    CountDownLatch loaded = new CountDownLatch(1); // the tasks run in turn: this one runs after the load
    new AsyncTask<Void, Void, Void>() {
      protected Void doInBackground(Void... none) {
        loaded.countDown();
        return null;
      }
    }.execute();
    loaded.await();
    // commitNow removes the fragment at once, before the load's result is posted back.
    main.getSupportFragmentManager().beginTransaction().remove(favor).commitNow();
    Host.idle(100); // the load's result comes to a fragment with no activity
  }
}
