/*
 * Drives Main through Robolectric against the service that AppTestBase starts. Data is seeded with
 * ask() before each start so that Main's loads see it. The tests cover the first-run disclaimer,
 * the rating prompt counted over starts, the home pager's lists, searching, picking numbers from
 * the call log, contacts and SMS through a test provider, the menu's outgoing intents, back
 * navigation, the no-network dialog and the blacklist. Started intents are read back in order with
 * started(), and the latest dialog with dialog().
 */
package com.obnorex.whocalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTestBase {

  @Test
  public void firstStartShowsTheDisclaimerAndAcceptBuildsTheScreen() throws Exception {
    // Saved entries with spaces, dashes, brackets and dots are expected back as bare digits after
    // acceptance; for example "(22) 333.44.55" loses its brackets, space and dots and becomes
    // 223334455. blocked_fixed is then set.
    prefs().edit().putString("blackList", "600 100-200,(22) 333.44.55").commit();
    // Without privacy_read, the start stops at the disclaimer dialog and builds no pager, so
    // viewPager is still null.
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    assertEquals(string(R.string.disclaimer_message), dialog().getContentView().getText().toString());
    assertNull(main.viewPager);
    dialog().getActionButton(DialogAction.POSITIVE).performClick();
    // settle runs the background loads that the accept click queued, before the pager is checked.
    settle();
    assertEquals(0, main.viewPager.getCurrentItem());
    assertTrue(prefs().getBoolean("privacy_read", false));
    assertEquals(Arrays.asList("600100200", "223334455"), U.getBlackList(prefs()));
    assertTrue(prefs().getBoolean("blocked_fixed", false));

    // Later starts skip the dialog.
    assertEquals(0, Robolectric.buildActivity(Main.class).setup().get().viewPager.getCurrentItem());
  }

  @Test
  public void rejectingTheDisclaimerClosesTheApp() {
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    // The negative button must finish Main without setting privacy_read.
    dialog().getActionButton(DialogAction.NEGATIVE).performClick();
    assertTrue(main.isFinishing());
    assertFalse(prefs().getBoolean("privacy_read", false));
  }

  @Test
  public void everyThirdStartAsksForARating() throws Exception {
    startMain();
    startMain();
    // Two starts leave no dialog at all, because startMain sets privacy_read first, so the
    // disclaimer never appears either.
    assertNull(dialog());
    startMain();
    // The third start shows the rate dialog; accepting it opens the app's store page and turns
    // show_rate_proposition off.
    assertEquals(string(R.string.rate), dialog().getTitleView().getText().toString());
    dialog().getActionButton(DialogAction.POSITIVE).performClick();
    assertEquals(Uri.parse("market://details?id=com.obnorex.whocalled"), started().getData());
    assertFalse(prefs().getBoolean("show_rate_proposition", true));
  }

  @Test
  public void cancellingTheRatingWithDontShowStopsIt() throws Exception {
    // With licznik preset to 2, this single start shows the rate dialog, as the third start does
    // above.
    prefs().edit().putInt("licznik", 2).commit();
    startMain();
    ((CheckBox) dialog().getCustomView().findViewById(R.id.dont_show)).setChecked(true);
    // Cancelling with dont_show checked must clear show_rate_proposition, just as accepting does.
    dialog().getActionButton(DialogAction.NEGATIVE).performClick();
    assertFalse(prefs().getBoolean("show_rate_proposition", true));
  }

  /** Shows page i and returns the views of its first row. */
  static View row(Main main, int i) {
    main.viewPager.setCurrentItem(i);
    // Idling the main looper lets the pager create page i's fragment view and run the page-change
    // work, such as the title the tests then read.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    ListView list = (ListView) main.fragments.get(i).getView();
    // Builds a fresh row from the adapter instead of reading a laid-out child, so the list needs
    // no layout pass.
    return list.getAdapter().getView(0, null, list);
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void homeListsComeFromTheService() throws Exception {
    // Two checks of 600100200 around one comment give it a search count of 2 and a last comment of
    // type 4, which the rows on pages 1 and 2 must show.
    ask("JsonCheckNumber?number=600100200&pageSize=20");
    ask("JsonNewComment?number=600100200&comment=Sells+insurance&numberType=4");
    ask("JsonCheckNumber?number=600100200&pageSize=20");
    Main main = startMain();
    // Without the pl qualifier the home pager has four pages; under pl it has five, as the next
    // test shows.
    assertEquals(4, main.viewPager.getAdapter().getCount());

    View commented = row(main, 1);
    assertEquals("Last commented", main.getTitle());
    assertEquals("600100200", text(commented, R.id.number));
    assertEquals("Sells insurance", text(commented, R.id.comment));
    // On this row the price view carries the type name, here the name of type 4.
    assertEquals("Annoying", text(commented, R.id.price));

    View searched = row(main, 2);
    assertEquals("Last searched", main.getTitle());
    assertEquals("600100200", text(searched, android.R.id.text1));
    assertEquals(string(R.string.search_count, 2), text(searched, android.R.id.text2));

    // A reload, as after a new comment, keeps a shown list in step with its adapter while the rows
    // load; a list out of step fails at its next layout.
    ask("JsonNewComment?number=600100200&comment=Calls+at+night&numberType=5");
    // Keeps the list that was shown before the reload, so the same list can be checked afterwards.
    ListView list = (ListView) main.fragments.get(1).getView();
    main.new GetData().execute();
    // Runs only the load's background work on its own thread without idling the main looper, so
    // its result has not been delivered yet when the two counts are compared.
    Thread load = new Thread(background.remove(0));
    load.start();
    load.join();
    assertEquals(list.getAdapter().getCount(), list.getCount());
    // settle delivers the result; the number now has two comments, and the newest one heads the
    // list.
    settle();
    assertEquals(2, list.getCount());
    assertEquals("Calls at night", text(row(main, 1), R.id.comment));

    main.viewPager.setCurrentItem(3);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("Pro version", main.getTitle());
    // The last page is a single view, and a click on it opens the pro app's store page.
    main.fragments.get(3).getView().performClick();
    assertEquals(Uri.parse("market://details?id=com.obnorex.whocalled.pro"), started().getData());
  }

  @Test
  @Config(qualifiers = "pl")
  public void premiumNumbersShowTheirPriceBand() throws Exception {
    // Under pl, checking 76000, 74000 and 70000 fills the premium list with three entries;
    // 600100200 is checked too, but it must not be counted there.
    for( String number : new String[] {"76000", "74000", "70000", "600100200"} )
      ask("JsonCheckNumber?number=" + number + "&pageSize=20");
    // A comment of type 2 on 74000 still appears on its premium row, where the price view shows
    // the price band instead of the comment type.
    ask("JsonNewComment?number=74000&comment=Quiz&numberType=2");
    Main main = startMain();
    assertEquals(5, main.viewPager.getAdapter().getCount());
    assertEquals(3, main.premiumNumbersAdapter.getCount());

    View free = row(main, 3);
    assertEquals("Numery premium", main.getTitle());
    assertEquals("70000", text(free, R.id.number));
    assertEquals(string(R.string.free), text(free, R.id.price));
    // A free number gets colors[3], the first of the price bands.
    assertEquals(U.colors[3], ((ColorDrawable) free.findViewById(R.id.price).getBackground()).getColor());
    ListView list = (ListView) main.fragments.get(3).getView();
    View cheap = main.premiumNumbersAdapter.getView(1, null, list);
    assertEquals("Quiz", text(cheap, R.id.comment));
    // 4.92 is at most 5, so the cheap row falls in band 4 and takes colors[4]; the third row,
    // priced above 5, takes colors[5].
    assertEquals(string(R.string.price_template, 4.92), text(cheap, R.id.price));
    assertEquals(U.colors[4], ((ColorDrawable) cheap.findViewById(R.id.price).getBackground()).getColor());
    View dear = main.premiumNumbersAdapter.getView(2, null, list);
    assertEquals(U.colors[5], ((ColorDrawable) dear.findViewById(R.id.price).getBackground()).getColor());
  }

  @Test
  public void searchOpensAValidNumberAndRefusesAnInvalidOne() throws Exception {
    Main main = startMain();
    // Spaces and dashes are stripped before the number goes out as the numer extra, and the field
    // is emptied once the details screen starts.
    main.numer.setText("600 100-200");
    main.search.performClick();
    Intent details = started();
    assertEquals(NumberActivity.class.getName(), details.getComponent().getClassName());
    assertEquals("600100200", details.getStringExtra("numer"));
    assertEquals("", main.numer.getText().toString());

    // Searching again with the emptied field starts nothing and shows the invalid_number toast.
    main.search.performClick();
    assertNull(started());
    assertEquals(string(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
    // Two digits are below valid_num's three-digit minimum, so 12 is refused in the same way.
    main.numer.setText("12");
    // Clearing the toasts first shows that the next toast comes from this second refusal.
    ShadowToast.reset();
    main.search.performClick();
    assertEquals(string(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
  }

  /** The host's call log, contacts and SMS, one row each. */
  public static class Phone extends ContentProvider {
    /**
     * Answers every query with a one-row table chosen by the URI's first path segment, ignoring
     * the projection and sort order, so each lookup finds exactly one row.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      String[][] table;
      switch( uri.getPathSegments().get(0) ) {
        case "calls": table = new String[][] {{"_id", "number", "name"}, {"1", "500600700", "Ann"}}; break;
        // Contact 7 has a phone number, and the data row supplies it as 511222333.
        case "contacts": table = new String[][] {{"_id", "has_phone_number"}, {"7", "1"}}; break;
        case "data": table = new String[][] {{"data1"}, {"511222333"}}; break;
        case "phone_lookup": table = new String[][] {{"display_name", "_id"}, {"Bob", "7"}}; break;
        case "conversations": table = new String[][] {{"thread_id"}, {"3"}}; break;
        // Any other segment, such as an SMS path, gets an address column; only the selection
        // thread_id=3, matching the conversations row, yields a number, and anything else yields
        // "?".
        default: table = new String[][] {{"address"}, {"thread_id=3".equals(selection) ? "+48 522 333 444" : "?"}};
      }
      // table[0] names the columns and table[1] is the only data row.
      MatrixCursor cursor = new MatrixCursor(table[0]);
      cursor.addRow(table[1]);
      return cursor;
    }

    /**
     * The remaining operations do nothing, because the tests only read from this provider.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** Opens the picker and picks source `which`; in a list of numbers, its first entry. */
  static void pick(Main main, int which, boolean fromList) {
    main.select.performClick();
    MaterialDialog sources = dialog();
    // Clicks the source by position; the item view can be null because only the position and id
    // are used.
    sources.getListView().performItemClick(null, which, which);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    if( fromList ) {
      // A list source must replace the source dialog with a new dialog that lists the numbers.
      assertFalse(sources == dialog());
      dialog().getListView().performItemClick(null, 0, 0);
    }
  }

  @Test
  public void numbersArePickedFromCallLogContactsAndSms() throws Exception {
    // Registers one provider class under the call log, contacts and SMS authorities, so a single
    // table serves all three sources.
    for( String authority : new String[] {"call_log", "com.android.contacts", "sms"} )
      Robolectric.setupContentProvider(Phone.class, authority);
    Main main = startMain();

    // Source 0 lists the call log, and picking its one entry puts 500600700 in the field.
    pick(main, 0, true);
    assertEquals("500600700", main.numer.getText().toString());

    // Source 1 fires an ACTION_PICK intent instead of showing a list, and the test returns contact
    // 7 as its result.
    pick(main, 1, false);
    Intent picker = started();
    assertEquals(Intent.ACTION_PICK, picker.getAction());
    shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
    assertEquals("511222333", main.numer.getText().toString());

    // Source 2 lists SMS conversations, naming each from phone_lookup; picking one fills the field
    // with the address unchanged, including the spaces and the +48.
    pick(main, 2, false);
    assertEquals("Bob", text(dialog().getListView().getAdapter().getView(0, null, null), android.R.id.text1));
    dialog().getListView().performItemClick(null, 0, 0);
    assertEquals("+48 522 333 444", main.numer.getText().toString());
  }

  @Test
  public void tappingAListEntryOpensItsDetails() throws Exception {
    ask("JsonNewComment?number=600100200&comment=Hi&numberType=0");
    Main main = startMain();
    // row() shows page 1 first, so its list view exists before the click.
    row(main, 1);
    ListView list = (ListView) main.fragments.get(1).getView();
    // Tapping the first commented entry starts the details screen with that entry's number as the
    // numer extra.
    list.performItemClick(null, 0, 0);
    assertEquals("600100200", started().getStringExtra("numer"));
  }

  static Intent menu(Main main, int item) {
    shadowOf(main).clickMenuItem(item);
    Intent intent = started();
    // When an item opens a chooser, the wrapped intent is returned instead, so every item's target
    // can be checked the same way.
    return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
  }

  @Test
  public void menuLinksAndBack() throws Exception {
    Main main = startMain();
    assertEquals(Uri.parse("market://details?id=com.obnorex.whocalled"), menu(main, R.id.rate).getData());
    // Rating from the menu also turns the automatic rating prompt off.
    assertFalse(prefs().getBoolean("show_rate_proposition", true));
    assertEquals(string(R.string.share_text), menu(main, R.id.share).getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.parse("market://details?id=com.obnorex.whocalled.pro"), menu(main, R.id.buy).getData());
    assertEquals(string(R.string.mail_to), menu(main, R.id.contact).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    // No Facebook app is installed under Robolectric, so getFacebookIntent falls back to the web
    // page.
    assertEquals(Uri.parse("https://www.facebook.com/whocalled"), menu(main, R.id.fb).getData());
    assertEquals(Uri.parse(string(R.string.privacy_url)), menu(main, R.id.privacy_policy).getData());
    assertEquals(Uri.parse(string(R.string.url)), menu(main, R.id.website).getData());
    assertEquals(Settings.class.getName(), menu(main, R.id.settings).getComponent().getClassName());
    main.logo.performClick();
    assertEquals(Uri.parse(string(R.string.url)), started().getData());
    main.copyright.performClick();
    assertEquals(Uri.parse(string(R.string.url)), started().getData());

    main.viewPager.setCurrentItem(2);
    // Back on a later page first returns to page 0; only back on page 0 finishes Main.
    main.onBackPressed();
    assertEquals(0, main.viewPager.getCurrentItem());
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void withoutNetworkADialogClosesTheApp() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes U.isConnected false, and Main must answer with the no_network
    // dialog.
    shadowOf(cm).setActiveNetworkInfo(null);
    Main main = startMain();
    assertEquals(string(R.string.no_network), dialog().getTitleView().getText().toString());
    dialog().getActionButton(DialogAction.POSITIVE).performClick();
    assertTrue(main.isFinishing());
  }

  @Test
  public void blacklistTakesCleanNewValidNumbers() throws Exception {
    Main main = startMain();
    // In picker mode for the blacklist, selectNumber adds numbers to the blacklist and leaves the
    // search field empty.
    main.showNumberPicker(true);
    main.selectNumber("600-100-200");
    // The second spelling cleans to the same digits, so the list keeps a single entry.
    main.selectNumber("600 100 200");
    assertEquals(Arrays.asList("600100200"), U.getBlackList(prefs()));
    assertEquals("600100200", main.blockedAdapter.getItem(0));
    // 12 is refused with a toast and leaves the list unchanged.
    main.selectNumber("12");
    assertEquals(string(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
    assertEquals(1, main.blockedAdapter.getCount());
    assertEquals("", main.numer.getText().toString());
  }
}
