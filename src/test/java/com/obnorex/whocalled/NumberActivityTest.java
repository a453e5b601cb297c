/*
 * Opens NumberActivity the way the app does, by searching in Main and building the activity from
 * the intent that Main started, then waits for the service's answers. Checks cover the search and
 * comment counts, comment order, prices under pl, adding comments and the reload of Main's lists,
 * refused comments, sharing, back and up navigation, and the interstitial shown on every third
 * screen.
 */
package com.obnorex.whocalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class NumberActivityTest extends AppTestBase {

  /** Searches the number in Main and opens the details screen that it starts. */
  static NumberActivity open(String number) throws Exception {
    Main main = startMain();
    main.numer.setText(number);
    main.search.performClick();
    // started() returns Main's details intent, so the activity gets the numer extra exactly as
    // Main sent it.
    NumberActivity details = Robolectric.buildActivity(NumberActivity.class, started()).setup().get();
    // settle lets the activity's loads reach the service and fill its views.
    settle();
    return details;
  }

  static String comment(NumberActivity details, int i) {
    // Builds row i fresh from the adapter and reads only the comment text.
    return ((TextView) details.commentAdapter.getView(i, null, details.comments).findViewById(android.R.id.text1)).getText().toString();
  }

  @Test
  public void detailsComeFromTheService() throws Exception {
    // 1500 checks plus the one that open() makes must be shown abbreviated as 1k.
    for( int i = 0; i < 1500; i++ )
      ask("JsonCheckNumber?number=600100200&pageSize=20");
    ask("JsonNewComment?number=600100200&comment=First&numberType=3");
    ask("JsonNewComment?number=600100200&comment=Second+one&numberType=5");
    NumberActivity details = open("600100200");
    assertEquals("600100200", details.num.getText().toString());
    assertEquals("1k", details.searchCount.getText().toString());
    assertEquals("2", details.commentsCount.getText().toString());
    // The newer comment comes first.
    assertEquals("Second one", comment(details, 0));
    assertEquals("First", comment(details, 1));
    // Type 5 is shown as Dangerous.
    assertEquals("Dangerous", ((TextView) details.commentAdapter.getView(0, null, details.comments).findViewById(android.R.id.text2)).getText().toString());
    assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), details.lastChecked.getText().toString());
    assertEquals(View.INVISIBLE, details.no_comments.getVisibility());
    // Without the pl qualifier the price view stays null.
    assertNull(details.price);
  }

  @Test
  public void aNewNumberHasNoComments() throws Exception {
    NumberActivity details = open("600100200");
    // The search made by open() itself counts as the first search.
    assertEquals("1", details.searchCount.getText().toString());
    assertEquals("0", details.commentsCount.getText().toString());
    assertEquals(View.VISIBLE, details.no_comments.getVisibility());
    assertEquals(View.VISIBLE, details.viewPager.getVisibility());
    assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), details.lastChecked.getText().toString());
  }

  @Test
  @Config(qualifiers = "pl")
  public void pricesShowWithAllFeatures() throws Exception {
    ask("JsonCheckNumber?number=72000&pageSize=20");
    assertEquals(string(R.string.price_template, 2.46), open("72000").price.getText().toString());
    ask("JsonCheckNumber?number=70000&pageSize=20");
    assertEquals(string(R.string.free), open("70000").price.getText().toString());
    ask("JsonCheckNumber?number=600100200&pageSize=20");
    // With all_features, valid_num removes the spaces from +48 600 100 200 and keeps the last nine
    // digits, 600100200, whose price line reads no_price.
    assertEquals(string(R.string.no_price), open("+48 600 100 200").price.getText().toString());
  }

  @Test
  public void addingACommentReloadsDetailsAndMainLists() throws Exception {
    NumberActivity details = open("600100200");
    // dodaj_komentarz switches to the form on page 1.
    details.dodaj_komentarz.performClick();
    assertEquals(1, details.viewPager.getCurrentItem());
    // radio() receives the row that holds radio 4; it checks that button and leaves the others,
    // such as 2, unchecked.
    details.radio((View) details.radio[4].getParent());
    assertTrue(details.radio[4].isChecked());
    assertFalse(details.radio[2].isChecked());
    details.koment.setText("Sells insurance");
    // dodaj_komentarz2 sends the comment, and settle waits for the send and for the reloads that
    // follow it.
    details.dodaj_komentarz2.performClick();
    settle();
    assertEquals(string(R.string.comment_added), ShadowToast.getTextOfLatestToast());
    assertEquals(0, details.viewPager.getCurrentItem());
    assertEquals("", details.koment.getText().toString());
    assertEquals("Sells insurance", comment(details, 0));
    assertEquals("1", details.commentsCount.getText().toString());
    // Main.mThis is the running Main, whose last-commented list must also have been reloaded with
    // the type-4 comment.
    assertEquals("Sells insurance", Main.mThis.lastCommentedAdapter.getItem(0).comment);
    assertEquals(4, Main.mThis.lastCommentedAdapter.getItem(0).thread);
  }

  @Test
  public void blankOrRefusedCommentsAreNotAdded() throws Exception {
    NumberActivity details = open("600100200");
    details.dodaj_komentarz.performClick();
    // Text that is only whitespace is refused with write_comment.
    details.koment.setText(" \n\t");
    details.dodaj_komentarz2.performClick();
    settle();
    assertEquals(string(R.string.write_comment), ShadowToast.getTextOfLatestToast());
    // The app lets a form feed through; the service finds it blank and refuses it.
    details.koment.setText("\f");
    details.dodaj_komentarz2.performClick();
    settle();
    assertEquals(string(R.string.comment_not_added), ShadowToast.getTextOfLatestToast());
    // A refused comment leaves the form on page 1 and adds nothing to Main's list.
    assertEquals(1, details.viewPager.getCurrentItem());
    assertEquals(0, Main.mThis.lastCommentedAdapter.getCount());
  }

  @Test
  public void shareUpBackAndEveryThirdInterstitial() throws Exception {
    NumberActivity details = open("600100200");
    // The first details screen has interstitialAds, the second and third do not, and the fourth
    // has it again.
    assertNotNull(details.interstitialAds);
    shadowOf(details).clickMenuItem(R.id.share);
    // Share goes through a chooser, and the wrapped intent carries share_number_text filled with
    // the number.
    Intent share = (Intent) started().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(string(R.string.share_number_text, "600100200"), share.getStringExtra(Intent.EXTRA_TEXT));
    details.viewPager.setCurrentItem(1);
    // Back from page 1 returns to page 0; only the next back finishes the screen.
    details.onBackPressed();
    assertEquals(0, details.viewPager.getCurrentItem());
    assertFalse(details.isFinishing());
    details.onBackPressed();
    assertTrue(details.isFinishing());
    NumberActivity second = open("600100200");
    // The up button finishes the screen just as back does.
    shadowOf(second).clickMenuItem(android.R.id.home);
    assertTrue(second.isFinishing());
    assertNull(second.interstitialAds);
    assertNull(open("600100200").interstitialAds);
    assertNotNull(open("600100200").interstitialAds);
  }
}
