package com.obnorex.whocalled;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Helpers shared by the screens: the web service, the blacklist, number cleaning and outside links.
 */
public class U {
    // Comment type names, in NumberActivity's radio order; set by Main.
    static String[] threads;
    // One colour per comment type. 3, 4 and 5 are also the price bands: free, up to 5, above 5.
    static final int[] colors = {0xFF1565C0, 0xFF6A1B9A, 0xFF616161, 0xFF2E7D32, 0xFFE65100, 0xFFC62828};
    // Operator codes (MCC+MNC) of the operators 0, 1 and 2 whose SMS OperatorInfo sends; others are 3.
    static final String[] operators = {"26001", "26002", "26003"};
    static final int[] help = {R.string.help_0, R.string.help_1, R.string.help_2, R.string.help_3};
    static final int[] help_positiveText = {R.string.send_sms, R.string.send_sms, R.string.send_sms, android.R.string.ok};

    /**
     * Keeps the screen in portrait: the pagers keep their pages' views in fields, which a rotation
     * would lose.
     */
    public static void orientation(Activity a) {
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isConnected(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GETs the service's base URL (a string resource) followed by path and query. Failures throw.
     */
    public static JSONObject getJSONFromUrl(Context c, String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(c.getString(R.string.service_url) + path).openConnection();
        try {
            InputStream in = con.getInputStream();
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            con.disconnect();
        }
    }

    /**
     * The store app's page of the package, else the store's web page.
     */
    public static void openGooglePlay(Context c, String pkg) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * The Facebook app's page (id1) where it is installed, else the web page (id2).
     */
    public static Intent getFacebookIntent(Context c, String id1, String id2) {
        try {
            c.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id1));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + id2));
        }
    }

    public static ArrayList<String> getBlackList(SharedPreferences sp) {
        String saved = sp.getString("blackList", "");
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(saved.split(",")));
    }

    public static void saveBlackList(SharedPreferences sp, ArrayList<String> list) {
        sp.edit().putString("blackList", TextUtils.join(",", list)).commit();
    }

    /**
     * Adds the cleaned number to the list and saves it; an invalid number is refused with a toast.
     */
    public static void addToBlackList(SharedPreferences sp, ArrayList<String> list, String number, Context c, boolean all_features) {
        String num = valid_num(number, true, all_features);
        if (num == null) Toast.makeText(c, R.string.invalid_number, Toast.LENGTH_SHORT).show();
        else if (!list.contains(num)) {
            list.add(num);
            saveBlackList(sp, list);
        }
    }

    /**
     * Drops spaces, dashes, brackets, dots and every + but a leading one; with all_features also
     * the Polish prefix +48 / 0048 of an 11-digit number. With reject, anything but 3 to 15 digits
     * (after an optional +) gives null.
     */
    public static String valid_num(String number, boolean reject, boolean all_features) {
        String num = number.replaceAll("[\\s\\-().]", "").replaceAll("(?<!^)\\+", "");
        if (all_features && num.matches("(\\+|00)48\\d{9}")) num = num.substring(num.length() - 9);
        return reject && !num.matches("\\+?\\d{3,15}") ? null : num;
    }

    /**
     * 0 to 2 for the operators in {@link #operators}, 3 for any other SIM.
     */
    public static int getOperatorIndex(Context c) {
        String operator = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        int i = Arrays.asList(operators).indexOf(operator);
        return i < 0 ? 3 : i;
    }
}
