/*
 * Shows details and comments for the phone number passed in the "numer" intent extra, in a
 * two-page pager: page 0 holds counts, price, last-checked date and the comment list, and page 1
 * holds a comment box plus six radio buttons that choose the thread value. Creating page 0's view
 * starts GetData, whose onPostExecute fills the list and counters. Tapping the add icon moves to
 * page 1, and its send button posts through NewComment, which on success returns to page 0 and
 * runs GetData again. On the first launch and every third one after, counted in preferences, an
 * interstitial ad is also loaded and shown.
 */
package com.obnorex.whocalled;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.cinek.support.CustomViewPager;

public class NumberActivity extends ActionBarActivity implements View.OnClickListener {

  SharedPreferences sp;

  /**
   * num and loading come from the activity layout in onCreate; the rest are assigned only when the
   * pager fragments inflate their layouts, so they are null before that.
   */
  TextView

  num,
      searchCount,
      commentsCount,
      price,
      lastChecked,
      loading,
      no_comments,
      dodaj_komentarz2;

  EditText koment;

  ImageView dodaj_komentarz;

  CustomViewPager viewPager;

  ArrayList<Fragment> fragments = new ArrayList<Fragment>();

  CommentAdapter commentAdapter;

  Number numer;

  ListView comments;

  /**
   * Indexed by thread value, not by view id: radio[0] is R.id.radio2, radio[1] is radio0, radio[2]
   * is radio1, and radio[3] to radio[5] match their ids.
   */
  RadioButton radio[] = new RadioButton[6];

  /**
   * sdf formats dates for display, while sdf_parse reads only the first space-separated part of
   * the server's LastChecked string as unpadded month/day/year.
   */
  SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"),
      sdf_parse = new SimpleDateFormat("M/d/yyyy");

  /**
   * Sent as numberType with a new comment; it stays 2 (radio[2]) until radio() picks another
   * index.
   */
  int thread = 2;

  /**
   * ad_shown is true while the interstitial is on screen, and onBackPressed will not leave then;
   * all_features comes from a boolean resource and decides whether price is shown.
   */
  boolean ad_shown, all_features;

  InterstitialAd interstitialAds;

  @Override
  public void onCreate(Bundle savedInstantanceState) {
    // Passing null instead of the saved bundle keeps the fragment manager from restoring old
    // fragments, so the pager always uses the fragments built in SectionsPagerAdapter.
    super.onCreate(null);
    U.orientation(this);
    all_features = getResources().getBoolean(R.bool.all_features);
    sp = PreferenceManager.getDefaultSharedPreferences(this);
    setContentView(R.layout.numer);
    setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
    t.setScreenName(getString(R.string.tracker_details));
    t.send(new HitBuilders.AppViewBuilder().build());
    num = (TextView) findViewById(R.id.num);
    loading = (TextView) findViewById(R.id.loading);
    viewPager = (CustomViewPager) findViewById(R.id.pager);
    // Stays hidden behind the loading text until GetData's onPostExecute swaps their visibility.
    viewPager.setVisibility(View.INVISIBLE);
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    viewPager.setAdapter(new SectionsPagerAdapter());
    // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller using an
    // overshoot interpolator of tension 1; any failure is swallowed and the pager keeps its
    // default scroller.
    try {
      Field mScroller;
      mScroller = ViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);
      Interpolator sInterpolator = new OvershootInterpolator(1);
      FixedSpeedScroller scroller = new FixedSpeedScroller( viewPager.getContext(), sInterpolator );
      mScroller.set(viewPager, scroller);
    } catch( Exception e ){}

    // Launch counter: values 1, 4, 7 give remainder 1 under % 3, so the ad loads on those launches
    // only; commit writes before the check.
    int licznik = sp.getInt("licznik_ad", 0) + 1;
    sp.edit().putInt("licznik_ad", licznik).commit();

    if( licznik % 3 == 1 ) {
      interstitialAds = new InterstitialAd(this);
      interstitialAds.setAdUnitId( getString(R.string.ad_id_NNInterstitial));
      interstitialAds.setAdListener( new AdListener() {

        @Override
        public void onAdLoaded() {
          // The ad is shown as soon as it loads, and the flag blocks the back key until onAdClosed
          // clears it.
          if( interstitialAds.isLoaded() ) {
            interstitialAds.show();
            ad_shown = true;
          }
        }

        @Override
        public void onAdClosed() {
          ad_shown = false;
        }

      } );
      interstitialAds.loadAd( new AdRequest.Builder().build() );
    }

    numer = new Number(getIntent().getStringExtra("numer"));
    num.setText(numer.number);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.numer, menu);
    menu.removeItem(R.id.block);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if( id == R.id.block ) {
      U.addToBlackList(sp, Main.mThis.list, numer.number, this, all_features);
      Main.mThis.blockedAdapter.notifyDataSetChanged();
    }
    else if( id == R.id.share )
      startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.share_number_text, numer.number)), getString(R.string.share)));
    else if( id == android.R.id.home )
      finish();

    return super.onOptionsItemSelected(item);
  }

  /**
   * Back from the comment page returns to page 0 first; on page 0 it closes the screen only while
   * no interstitial is showing.
   */
  public void onBackPressed() {
    if( viewPager.getCurrentItem() != 0 )
      viewPager.setCurrentItem(0);
    else if( !ad_shown )
      super.onBackPressed();
  }

  /**
   * Accepts a click on a radio button or on its parent view, checks the matching button, unchecks
   * the other five, and stores the matched index in thread.
   */
  public void radio(View v) {
    for( int i = 0; i < radio.length; i++ )
      if( v == radio[i] || v == radio[i].getParent() ) {
        radio[i].setChecked(true);
        thread = i;
      }
      else
        radio[i].setChecked(false);
  }

  @Override
  public void onClick(View v) {
    // The icon on page 0 opens the comment page; the send button on page 1 validates the text
    // first.
    if( v == dodaj_komentarz )
      viewPager.setCurrentItem(1);
    else {
      if( v == dodaj_komentarz2 ) {
        String kom = koment.getText().toString();
        // Spaces, newlines, carriage returns and tabs are stripped only to test for emptiness, so
        // " \n\t" shows the write_comment toast, while the text actually posted keeps its
        // whitespace.
        if( kom.replace(" ", "").replace("\n", "").replace("\r", "").replace("\t", "").length() > 0 )
          new NewComment().execute(kom);
        else
          Toast.makeText(this, R.string.write_comment, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Requests up to 20 entries (pageSize=20) for the number and fills page 0; it runs when page 0's
   * view is created and again after a comment is posted.
   */
  public class GetData extends AsyncTask<Void, Void, JSONArray> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // A fresh adapter each run means a reload replaces the old list instead of appending to it.
      commentAdapter = new CommentAdapter(NumberActivity.this);
      comments.setAdapter(commentAdapter);
    }

    @Override
    protected JSONArray doInBackground(Void... params) {
      // Any exception while fetching or reading the JsonCheckNumberResult key leaves null;
      // onPostExecute then throws at checkNumber.length(), lands in its catch, and still updates
      // the counters and visibility.
      JSONArray checkNumber = null;
      try {
        JSONObject json = U.getJSONFromUrl(NumberActivity.this, "JsonCheckNumber?number=" + URLEncoder.encode(numer.number, "UTF-8") + "&pageSize=20");
        checkNumber = json.getJSONArray("JsonCheckNumberResult");
      } catch( Exception e ) {}
      return checkNumber;
    }

    @Override
    protected void onPostExecute(JSONArray checkNumber) {
      super.onPostExecute(checkNumber);
      try {
        // An empty result calls numer.set with only the current time.
        if( checkNumber.length() == 0 )
          numer.set(new Date());
        // Each entry with a non-empty Comment adds a Comment with its Thread value. Only entry 0
        // supplies LastChecked, Price and SearchCount, with the comma in Price turned into a dot
        // ("1,50" becomes 1.5) and 0 passed instead when all_features is false. An exception
        // part-way through stops the loop, keeping the entries already added.
        for( int i = 0; i < checkNumber.length(); i++ ) {
          // This local shadows the numer field, which is why the field is reached through
          // NumberActivity.this below.
          JSONObject numer = checkNumber.getJSONObject(i);
          if(numer.getString("Comment").length() > 0) {
            commentAdapter.add(new Comment(numer.getString("Comment"), numer.getInt("Thread")));
            commentAdapter.notifyDataSetChanged();
          }
          if( i == 0 )
            NumberActivity.this.numer.set(sdf_parse.parse(numer.getString("LastChecked").split(" ")[0]), all_features?Double.parseDouble(numer.getString("Price").replace(',', '.')):0, numer.getInt("SearchCount"));
        }
      } catch( Exception e ) {}

      no_comments.setVisibility(commentAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
      // Counts under 1000 show in full; larger ones use integer thousands, so 999 shows "999" and
      // 1500 shows "1k".
      searchCount.setText( (numer.searchCount < 1000) ? numer.searchCount+"" : numer.searchCount / 1000 +"k");
      commentsCount.setText(commentAdapter.data.size()+"");
      // price is assigned only when all_features is true, hence the guard; -1 shows no_price, 0
      // shows free, anything else goes into price_template.
      if (all_features)  {
        if (numer.price==-1)
          price.setText(R.string.no_price);
        else if(numer.price == 0)
          price.setText(R.string.free);
        else
          price.setText(getString( R.string.price_template, numer.price));
      }
      // lastChecked can still be null if no set call filled it, in which case the field keeps its
      // layout text.
      if (numer.lastChecked!=null)
        lastChecked.setText(sdf.format(numer.lastChecked));
      viewPager.setVisibility(View.VISIBLE);
      loading.setVisibility(View.INVISIBLE);
    }

  }
  /**
   * Posts the number and the comment URL-encoded as UTF-8. On success it reloads this screen and
   * the list in Main.mThis.
   */
  public class NewComment extends AsyncTask<String, Void, Boolean> {
    /**
     * thread is sent as numberType; the result stays false on any exception or missing key.
     */
    @Override
    protected Boolean doInBackground(String... params) {
      boolean added = false;
      try {
        JSONObject json = U.getJSONFromUrl(NumberActivity.this, "JsonNewComment?number=" + URLEncoder.encode(numer.number, "UTF-8") + "&comment=" + URLEncoder.encode(params[0], "UTF-8") + "&numberType=" + thread);
        added = json.getBoolean("JsonNewCommentResult");
      } catch( Exception e ) {}
      return added;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      if( result ) {
        viewPager.setCurrentItem(0);
        koment.setText("");
        Toast.makeText(NumberActivity.this, R.string.comment_added, Toast.LENGTH_SHORT).show();
        // New task instances are created here, because each AsyncTask can run only once.
        new GetData().execute();
        Main.mThis.new GetData().execute();
      }
      else
        Toast.makeText(NumberActivity.this, R.string.comment_not_added, Toast.LENGTH_SHORT).show();
    }

  }
  /**
   * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Builds the two pages once into the activity's fragments list; getItem returns them by
     * position, so 0 is the details page and 1 the comment form. A second construction would
     * append two more pages.
     */
    public SectionsPagerAdapter() {
      super(getSupportFragmentManager());
      fragments.add(new Fragment() {

        @Override
        public View onCreateView(LayoutInflater infl, ViewGroup viewGroup, Bundle bundle) {
          View v = infl.inflate(R.layout.numer_fragment1, viewGroup, false);
          searchCount = (TextView) v.findViewById(R.id.searchCount);
          commentsCount = (TextView) v.findViewById(R.id.commentsCount);
          // Without all_features, the price container is removed from its table row and price
          // stays null.
          if (all_features)
            price = (TextView) v.findViewById(R.id.price);
          else {
            TableRow price_tablerow = (TableRow) v.findViewById(R.id.price_tablerow);
            LinearLayout price_ll = (LinearLayout) v.findViewById(R.id.price_ll);
            price_tablerow.removeView(price_ll);
          }
          lastChecked = (TextView) v.findViewById(R.id.lastChecked);
          comments = (ListView) v.findViewById(R.id.comments);
          no_comments = (TextView) v.findViewById(R.id.no_comments);
          dodaj_komentarz = (ImageView) v.findViewById(R.id.dodaj_komentarz);
          dodaj_komentarz.setOnClickListener(NumberActivity.this);
          // comments is assigned just above, which GetData's onPreExecute needs before it sets the
          // adapter; each re-creation of this view fetches the data again.
          new GetData().execute();

          return v;
        }

      });

      fragments.add(new Fragment() {

        @Override
        public View onCreateView(LayoutInflater infl, ViewGroup viewGroup, Bundle bundle) {
          View v = infl.inflate(R.layout.numer_fragment2, viewGroup, false);
          koment = (EditText) v.findViewById(R.id.koment);
          dodaj_komentarz2 = (TextView) v.findViewById(R.id.dodaj_komentarz2);
          dodaj_komentarz2.setOnClickListener(NumberActivity.this);
          // This order sets which index, and so which thread value, each button stands for.
          radio[0] = (RadioButton) v.findViewById(R.id.radio2);
          radio[1] = (RadioButton) v.findViewById(R.id.radio0);
          radio[2] = (RadioButton) v.findViewById(R.id.radio1);
          radio[3] = (RadioButton) v.findViewById(R.id.radio3);
          radio[4] = (RadioButton) v.findViewById(R.id.radio4);
          radio[5] = (RadioButton) v.findViewById(R.id.radio5);
          return v;
        }

      });
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return "";
    }

  }

}
