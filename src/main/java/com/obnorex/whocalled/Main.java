/*
 * Runs the app's home screen. On first start a disclaimer dialog must be accepted, and only then
 * does initalize build the toolbar, ad banner, list adapters and a swipeable pager, and start
 * GetData to fill the online lists. Every page uses this activity as its click listener, so button
 * taps, list taps and all three number pickers come back into its methods. A picked number goes
 * either into the search field or into the stored blacklist, depending on the toBlackList flag set
 * when the picker opens. Shared preferences hold the one-time flags, the rate-prompt counter and
 * the blacklist.
 */
package com.obnorex.whocalled;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.cinek.support.CustomViewPager;

public class Main extends ActionBarActivity  implements View.OnClickListener, AdapterView.OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    static Main mThis;
    /**
     * Read from a resource flag in onCreate. When false, the premium adapter, its page and its
     * download are all skipped, so premiumNumbersAdapter stays null and every use of it is guarded
     * by this flag.
     */
    static boolean all_features;
    //zmienne
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Set by showNumberPicker and read later by selectNumber, which may run long after, for
     * example when the contact picker result arrives in onActivityResult.
     */
    boolean toBlackList;
    /**
     * Filled once by the SectionsPagerAdapter constructor; the order of this list is the order of
     * the pages and of the titles shown for them.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    //kontrolki
    EditText numer;
    /**
     * These widgets, along with numer, are assigned only when the first page creates its view, so
     * they stay null until that page has been built.
     */
    Button select,search;
    ImageView lang,logo;
    TextView copyright;
    CirclePageIndicator indicator;
    CustomViewPager viewPager;
    /**
     * Each of these is checked for null before use in onSharedPreferenceChanged.
     */
    View header, empty_blocked;
    TextView staty;
    //adaptery
    LastCommentedAdapter lastCommentedAdapter;
    LastSearchedAdapter lastSearchedAdapter;
    PremiumNumbersAdapter premiumNumbersAdapter;
    BlockedAdapter blockedAdapter;
    //obiekty
    SharedPreferences sp;
    ContentResolver contentResolver;
    ConnectivityManager cm;
    //reklamy
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstantanceState) {
        // The saved state is not handed to the superclass, so the framework has nothing to restore
        // and the activity always builds its pages from scratch.
        super.onCreate(null);
        U.orientation(this);
        mThis = this;
        all_features = getResources().getBoolean(R.bool.all_features);
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Until the disclaimer has been accepted once, this dialog cannot be dismissed: accepting
        // runs initalize and then stores the flag, and rejecting closes the activity without
        // initializing anything.
        if(!sp.getBoolean("privacy_read",false)) new MaterialDialog.Builder(this)
                .content(R.string.disclaimer_message)
                .positiveText(R.string.accept)
                .negativeText(R.string.reject)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        initalize();
                        sp.edit().putBoolean("privacy_read",true).commit();
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        finish();
                    }
                }).cancelable(false).show();
        else initalize();
    }

    public void initalize() {
        // One-time pass that rewrites every stored blacklist entry through U.valid_num and saves
        // the list back; the flag set afterwards keeps it from running on later starts.
        if(!sp.getBoolean("blocked_fixed",false)){
            ArrayList<String> list = U.getBlackList(sp);
            for(int i=0;i<list.size();i++) list.set(i,U.valid_num(list.get(i), false, all_features));
            U.saveBlackList(sp, list);
            sp.edit().putBoolean("blocked_fixed",true).commit();
        }
        // Lets preference writes, such as blacklist changes or blocked-call counters, update the
        // views in onSharedPreferenceChanged.
        sp.registerOnSharedPreferenceChangeListener(this);
        contentResolver = getContentResolver();
        U.threads = getResources().getStringArray(R.array.threads);
        //analytics
        Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
        t.setScreenName(getString(R.string.tracker_home));
        t.send(new HitBuilders.AppViewBuilder().build());
        setContentView(R.layout.main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.showOverflowMenu();
        setSupportActionBar(toolbar);

        //ocena
        if(sp.getBoolean("show_rate_proposition", true)){
            // The counter is raised on every initialization. When it reaches 3 the rate dialog
            // shows and the counter goes back to 0, so while the prompt is enabled it appears on
            // every third start: counts 1, 2, 3 show the dialog, and the next start counts 1
            // again.
            final int liczba_razy = 3;
            int licznik = sp.getInt("licznik", 0) + 1;
            sp.edit().putInt("licznik", licznik).commit();
            if(licznik>=liczba_razy){
                new MaterialDialog.Builder(this)
                        .title(R.string.rate)
                        .customView(R.layout.rate, true)
                        .positiveText(R.string.rate)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                U.openGooglePlay(Main.this, getPackageName());
                                sp.edit().putBoolean("show_rate_proposition", false).commit();
                            }
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Rating, or cancelling with the checkbox ticked, turns the prompt
                                // off for good; a plain cancel leaves it on, so it returns three
                                // starts later.
                                if(((CheckBox)dialog.getCustomView().findViewById(R.id.dont_show)).isChecked()) sp.edit().putBoolean("show_rate_proposition", false).commit();
                            }
                        }).cancelable(false).show();
                sp.edit().putInt("licznik", 0).commit();
            }
        }
        //reklama
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_id_NNHome));
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        ((RelativeLayout)findViewById(R.id.adView)).addView(adView);
        //adaptery
        list = U.getBlackList(sp);
        lastCommentedAdapter = new LastCommentedAdapter(this);
        lastSearchedAdapter = new LastSearchedAdapter(this);
        if(all_features) premiumNumbersAdapter = new PremiumNumbersAdapter(this);
        blockedAdapter = new BlockedAdapter(this);
        //viewpager
        viewPager = (CustomViewPager)findViewById(R.id.pager);
        // The adapters must exist before the pager is set, because the page fragments bind their
        // lists to them when their views are created.
        viewPager.setAdapter(new SectionsPagerAdapter());
        viewPager.setPagingEnabled(true);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setSnap(true);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // The titles array is indexed by page position, so it needs at least as many
                // entries as there are pages: five with all_features, four without.
                setTitle(getResources().getStringArray(R.array.titles)[position]);
            }
        });
        //title
        setTitle(getResources().getStringArray(R.array.titles)[0]);
        //dane
        if(checkConnection()) new GetData().execute();
	}

    /**
     * Returns the current connectivity. When offline it also shows a non-cancelable dialog whose
     * OK button closes the activity, so callers only need to skip their network work on false.
     */
    public boolean checkConnection() {
        boolean isConnected = U.isConnected(cm);
        if(!isConnected) new MaterialDialog.Builder(this)
                .title(R.string.no_network)
                .content(R.string.no_network_message)
                .positiveText(android.R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                }).cancelable(false).show();
        return isConnected;
    }

    @Override
    public void onPause(){
        // The banner is created in initalize, which has not run yet while the disclaimer dialog is
        // still open, so it can be null here.
        if(adView!=null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(adView!=null) adView.resume();
    }

    @Override
    public void onDestroy(){
        if(adView!=null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the toolbar's overflow menu and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            getSupportActionBar().openOptionsMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Rating from the menu also turns off the automatic rate prompt.
        if(id==R.id.rate) {
            U.openGooglePlay(this, getPackageName());
            sp.edit().putBoolean("show_rate_proposition",false).commit();
        } else if (item.getItemId() == R.id.share) startActivity(
                Intent.createChooser(
                        new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT,
                                        getString(R.string.share_text)), getString(R.string.share)
                ));
        else if(id==R.id.buy) U.openGooglePlay(this, getString(R.string.pro_package));
        else if(id==R.id.contact) startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_to)})
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject)),
                getString(R.string.contact)));
        else if(id==R.id.fb) startActivity(U.getFacebookIntent(this,getString(R.string.fb_id1),getString(R.string.fb_id2)));
        else if(id==R.id.privacy_policy) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
        else if(id==R.id.website) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url))));
        else if(id==R.id.settings) startActivity(new Intent(this, Settings.class));

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows in all three online lists are Number objects; the tapped number is passed to
        // NumberActivity under the "numer" extra, but only when online.
        if(checkConnection()) startActivity(new Intent(this, NumberActivity.class).putExtra("numer",((Number)parent.getAdapter().getItem(position)).number));
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // The contact picker is the only activity started for a result, so reqCode is not checked.
        if (resultCode == RESULT_OK) {
            // The picker returns a contact URI. Only a contact whose HAS_PHONE_NUMBER column is
            // "1" is used, and the number is taken from the first phone row found for that contact
            // id.
            Cursor c = contentResolver.query(data.getData(), null, null, null, null);
            if (c.moveToFirst() && "1".equals(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))) {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                phones.moveToFirst();
                selectNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                phones.close();
            }
            c.close();
        }
    }

    /**
     * Shows the dialog first and then fills its adapter from the call log, newest call first, with
     * each call's number and cached contact name; picking a row goes through selectNumber.
     */
    public void showCallLogPicker() {
        final NumberPickerAdapter numberPickerAdapter = new NumberPickerAdapter(this);
        new MaterialDialog.Builder(this)
                .title(R.string.select_number)
                .adapter(numberPickerAdapter, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        selectNumber(numberPickerAdapter.getItem(which));
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{
                CallLog.Calls._ID,
                CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME,
        }, null, null, CallLog.Calls.DATE + " desc");
        while (cursor.moveToNext())
            numberPickerAdapter.add(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)),cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
        cursor.close();
    }

    /**
     * Lists SMS senders. It first collects conversation thread ids, newest first, then takes the
     * address of the first inbox message in each thread; threads with no inbox message add
     * nothing.
     */
    public void showSmsPicker() {
        final NumberPickerAdapter numberPickerAdapter = new NumberPickerAdapter(this);
        new MaterialDialog.Builder(this)
                .title(R.string.select_number)
                .adapter(numberPickerAdapter, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        selectNumber(numberPickerAdapter.getItem(which));
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
        Cursor c = contentResolver.query(Uri.parse("content://sms/conversations/"), null, null, null, "date desc");
        ArrayList<String> thread_id = new ArrayList<String>();
        while(c.moveToNext())
            thread_id.add(c.getString(c.getColumnIndex("thread_id")));
        c.close();
        for(int i=0;i<thread_id.size();i++) {
            Cursor cursor = contentResolver.query(Uri.parse("content://sms/inbox/"), null, "thread_id="+thread_id.get(i), null, null);
            if(cursor.moveToFirst()) {
                String number = cursor.getString(cursor.getColumnIndex("address"));
                // The name stays empty when the contact lookup finds no match or throws.
                String name = "";
                Cursor cursorContacts = contentResolver.query(
                        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                        new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID},
                        null, null, null);

                try {
                    if (cursorContacts.moveToFirst())
                        name = cursorContacts.getString(cursorContacts.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                } catch(Exception e){}

                cursorContacts.close();
                numberPickerAdapter.add(number,name);
            }
            cursor.close();
        }
    }

    /**
     * Picker choices by index: 0 opens the call-log list, 1 opens the system contact picker, whose
     * result is handled in onActivityResult, and 2 opens the SMS list.
     */
    public void showNumberPicker(boolean toBlackList) {
        this.toBlackList = toBlackList;
        new MaterialDialog.Builder(this)
            .items(R.array.number_select)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    if(which==0) showCallLogPicker();
                    else if(which==1) startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                    else if(which==2) showSmsPicker();
                }
            })
            .show();
    }

    /**
     * Every picker ends here. In blacklist mode the number is added through U and the blocked list
     * is refreshed; otherwise it fills the search field, so that page's view must already exist.
     */
    public void selectNumber(String number) {
        if(toBlackList) {
            U.addToBlackList(sp,list,number,this, all_features);
            blockedAdapter.notifyDataSetChanged();
        } else numer.setText(number);
    }

    @Override
    public void onBackPressed() {
        // Back from any later page first returns to the first page; only on the first page does it
        // leave the activity.
        if(viewPager.getCurrentItem()!=0) viewPager.setCurrentItem(0);
        else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if(v==select) showNumberPicker(false);
        else if(v==search) {
            // A null result means the input is invalid and a toast is shown. Otherwise the
            // normalized number is looked up and the field is cleared for the next entry.
            String num = U.valid_num(numer.getText().toString(),true, all_features);
            if(num==null) Toast.makeText(this,R.string.invalid_number,Toast.LENGTH_SHORT).show();
            else {
                startActivity(new Intent(this, NumberActivity.class).putExtra("numer", num));
                numer.setText("");
            }
        } else if(v==logo || v==copyright) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url))));
    }

    /**
     * Reloads the three online lists. The adapters are cleared on the UI thread, the rows are read
     * in the background, and onPostExecute hands them to the adapters and refreshes them.
     */
    public class GetData extends AsyncTask<Void,Void,Void> {
        /**
         * Rows are collected here off the UI thread and only copied into the adapters in
         * onPostExecute, so the adapters are touched only on the UI thread.
         */
        ArrayList<Number> lastCommented = new ArrayList<Number>(), lastSearched = new ArrayList<Number>(), premiumNumbers = new ArrayList<Number>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first empties the lists on screen while the new data loads.
            lastCommentedAdapter.clear();
            lastSearchedAdapter.clear();
            if(all_features) premiumNumbersAdapter.clear();
            lastCommentedAdapter.notifyDataSetChanged();
            lastSearchedAdapter.notifyDataSetChanged();
            if(all_features) premiumNumbersAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A single try covers all three requests, so a failure stops the ones after it, but
            // rows already parsed stay in the lists and are still shown by onPostExecute.
            try {
                JSONArray jArray;
                //najnowsze komentarze
                jArray = U.getJSONFromUrl(Main.this, "GetLastCommented?count=20").getJSONArray("GetLastCommentedResult");
                for(int i=0;i<jArray.length();i++) {
                    JSONObject e = jArray.getJSONObject(i);
                    lastCommented.add(new Number(e.getString("Number"),e.getString("Comment"),e.getInt("Thread")));
                }
                //ostatnio szukane
                jArray = U.getJSONFromUrl(Main.this, "GetLastSearched?count=20").getJSONArray("GetLastSearchedResult");
                for(int i=0;i<jArray.length();i++) {
                    JSONObject e = jArray.getJSONObject(i);
                    lastSearched.add(new Number(e.getString("Number"),e.getInt("SearchCount")));

                }
                //numery premium
                if(all_features) {
                    jArray = U.getJSONFromUrl(Main.this, "GetPremiumNumbers?count=20").getJSONArray("GetPremiumNumbersResult");
                    for(int i=0;i<jArray.length();i++) {
                        JSONObject e = jArray.getJSONObject(i);
                        // The price arrives as text with a decimal comma: "2,46" becomes "2.46"
                        // and is parsed to 2.46.
                        premiumNumbers.add(new Number(e.getString("Number"),e.getString("Comment"),Double.parseDouble(e.getString("Price").replace(',','.'))));
                    }
                }
            } catch(Exception e){
                Log.e("e", "e");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            lastCommentedAdapter.data.addAll(lastCommented);
            lastSearchedAdapter.data.addAll(lastSearched);
            if(all_features) premiumNumbersAdapter.data.addAll(premiumNumbers);
            lastCommentedAdapter.notifyDataSetChanged();
            lastSearchedAdapter.notifyDataSetChanged();
            if(all_features) premiumNumbersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages in order: the search form, the last commented numbers, the last searched numbers, the
     * premium numbers when all_features is set, and a final page whose tap opens the store listing
     * of the pro package. getItem returns these same fragment instances rather than making new
     * ones.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter() {
            super(getSupportFragmentManager());
            fragments.add(new Fragment() {
                public View onCreateView(LayoutInflater infl, ViewGroup viewGroup, Bundle bundle){
                    // Creating the first page's view is what assigns the activity's widget fields
                    // and routes their clicks to onClick.
                    View v = infl.inflate(R.layout.fragment1, viewGroup, false);
                    lang = (ImageView)v.findViewById(R.id.lang);
                    logo = (ImageView)v.findViewById(R.id.logo);
                    numer = (EditText)v.findViewById(R.id.number);
                    select = (Button)v.findViewById(R.id.select);
                    search = (Button)v.findViewById(R.id.search);
                    copyright = (TextView)v.findViewById(R.id.copyright);
                    lang.setOnClickListener(Main.this);
                    logo.setOnClickListener(Main.this);
                    select.setOnClickListener(Main.this);
                    search.setOnClickListener(Main.this);
                    copyright.setOnClickListener(Main.this);
                    return v;
                }
            });
            fragments.add(new Fragment() {
                public View onCreateView(LayoutInflater infl, ViewGroup viewGroup, Bundle bundle){
                    ListView l = (ListView)infl.inflate(R.layout.fragment2, viewGroup, false);
                    l.setAdapter(lastCommentedAdapter);
                    l.setOnItemClickListener(Main.this);
                    return l;
                }
            });
            fragments.add(new Fragment() {
                public View onCreateView(LayoutInflater infl,ViewGroup viewGroup,Bundle bundle){
                    ListView l = (ListView)infl.inflate(R.layout.fragment2, viewGroup, false);
                    l.setAdapter(lastSearchedAdapter);
                    l.setOnItemClickListener(Main.this);
                    return l;
                }
            });
            if(all_features) fragments.add(new Fragment() {
                public View onCreateView(LayoutInflater infl,ViewGroup viewGroup,Bundle bundle){
                    ListView l = (ListView)infl.inflate(R.layout.fragment2, viewGroup, false);
                    l.setAdapter(premiumNumbersAdapter);
                    l.setOnItemClickListener(Main.this);
                    return l;
                }
            });
            fragments.add(new Fragment() {
                public View onCreateView(LayoutInflater infl,ViewGroup viewGroup,Bundle bundle){
                    View v = infl.inflate(R.layout.only_pro,viewGroup,false);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            U.openGooglePlay(Main.this,getString(R.string.pro_package));
                        }
                    });
                    return v;
                }
            });
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are left empty; the screen title is set from the titles array by the
            // page-change listener instead.
            return "";
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A blacklist change switches between the list header and the empty placeholder; a change
        // to either blocked counter rewrites the statistics text, with each count read as 0 when
        // unset.
        if(header!=null && empty_blocked!=null && key.equals("blackList")){
            header.setVisibility(blockedAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            empty_blocked.setVisibility(blockedAdapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
        else if(staty!=null && (key.equals("staty_calls") || key.equals("staty_sms"))) staty.setText("Zablokowane połączenia: "+sp.getInt("staty_calls", 0)+"\n\nZablokowane SMSy: "+sp.getInt("staty_sms",0));
    }
}
