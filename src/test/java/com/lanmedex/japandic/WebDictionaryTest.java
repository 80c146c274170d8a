/*
 * Tests that each dictionary button in the word menu opens WebActivity on its own tab with the
 * word's page, that the tab host and view pager stay in step either way, that a tab reloads only
 * for a changed word, and that the banner is left out for a paying user. lookUp drives MenuDlg;
 * page and loaded reach a tab's WebView through its fragment, and Robolectric's WebView shadow
 * reports the last URL given to loadUrl.
 */
package com.lanmedex.japandic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import com.android.billingclient.api.BillingClient;
import com.lanmedex.japandic.ui.MenuDlg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDictionaryTest {
  /**
   * One URL template per tab index; %s takes the percent-encoded UTF-8 bytes of the word, so 山
   * gives %E5%B1%B1.
   */
  static final String[] PAGES = {
    "http://m.jpdic.naver.com/search.nhn?&query=%s",
    "http://dic.daum.net/search.do?q=%s&dic=jp",
    "http://dic.search.yahoo.co.jp/search?p=%s&ei=UTF-8",
  };

  /** The word book's menu for word, and the dictionary button of that tab. */
  static WebActivity lookUp(MainActivity main, String word, int button) {
    Emulator.setString(word, false);
    MenuDlg menu = new MenuDlg(main, word);
    menu.show();
    menu.findViewById(button).performClick();
    // Pressing a dictionary button must also dismiss the menu.
    assertFalse(menu.isShowing());
    return Host.next(main, WebActivity.class);
  }

  static String loaded(WebActivity web, int page) {
    return shadowOf(page(web, page)).getLastLoadedUrl();
  }

  static WebView page(WebActivity web, int page) {
    // Every tab's fragment view holds its WebView under the same id, naverwebview.
    return web.mTabsAdapter.getItem(page).getView().findViewById(R.id.naverwebview);
  }

  @Test
  public void eachDictionaryButtonOpensItsTabOnTheWordAndAPageReloadsOnlyForANewWord() throws Exception {
    MainActivity main = Host.startApp();
    int[] buttons = {R.id.button_naver, R.id.button_daum, R.id.button_japan};
    for (int tab = 0; tab < 3; tab++) {
      WebActivity web = lookUp(main, "山", buttons[tab]);
      assertEquals(tab, web.mTabHost.getCurrentTab());
      assertEquals(tab, web.mViewPager.getCurrentItem());
      assertEquals(String.format(PAGES[tab], "%E5%B1%B1"), loaded(web, tab));
    }

    WebActivity web = lookUp(main, "川", R.id.button_naver);
    // Marks tab 1 with a blank page so that any reload on the swipe would replace it.
    page(web, 1).loadUrl("about:blank");
    // Moving the pager must move the tab host too; the word is still 川, so tab 1 keeps the blank
    // page.
    web.mViewPager.setCurrentItem(1); // a swipe
    assertEquals(1, web.mTabHost.getCurrentTab());
    assertEquals("about:blank", loaded(web, 1)); // the same word: no reload
    Emulator.setString(new String("川"), false);
    // Clicking a tab must move the pager, and tab 2 loads the page for 川.
    web.mTabHost.setCurrentTab(2); // a tab click
    assertEquals(2, web.mViewPager.getCurrentItem());
    assertEquals(String.format(PAGES[2], "%E5%B7%9D"), loaded(web, 2));
    // An unpaid user's WebActivity holds one banner view in adView.
    assertEquals(1, ((ViewGroup) web.findViewById(R.id.adView)).getChildCount());

    MenuDlg menu = new MenuDlg(main, "川");
    menu.show();
    // Cancel closes the menu without starting any activity.
    menu.findViewById(R.id.button_cancel).performClick();
    assertFalse(menu.isShowing());
    assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
  }

  @Test
  public void aPurchasedUserGetsNoBanner() throws Exception {
    // The purchase is set before startApp and cleared right after, because the purchase list is
    // static and would otherwise reach later tests.
    BillingClient.setTestPurchase(SplashActivity.PURCHASE_ITEM_ID);
    MainActivity main = Host.startApp();
    BillingClient.setTestPurchase(null);
    WebActivity web = lookUp(main, "山", R.id.button_naver);
    assertEquals(0, ((ViewGroup) web.findViewById(R.id.adView)).getChildCount());
  }
}
