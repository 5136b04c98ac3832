/*
 * Robolectric tests of MainActivity against a local HTTP server on port 8089 that answers the
 * more-apps request. The first test walks through the disclosure, the grid refill in my_id order,
 * a grid tap and the update prompt on the next start. The others check an empty cache with a
 * failed refresh, every options-menu intent on both screens, and the ad card online and offline.
 * serve starts the server inside a test, and stopServer stops it after each one.
 */
package com.pellania.removechinaapps;

import static com.pellania.removechinaapps.AppManagerTest.settle;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pellania.extra.SetGet_Recomnded;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the store-page URLs that the expected intents use.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Stays null when a test serves nothing, which stopServer checks for.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, freeing port 8089 for the next test's serve.
            server.stop(0);
        }
    }

    /** Answers at the address of R.string.moreapps_url. */
    private void serve(String answer) throws Exception {
        // The fixed port means serve can run only once per test; a second bind while the first
        // server is up fails because the port is in use.
        server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        // Every request to /moreapps.json gets the same answer, with status 200 and its exact byte
        // length.
        server.createContext("/moreapps.json", exchange -> {
            byte[] body = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static String app(int myId, String name) {
        // id runs opposite to my_id through 10 - myId, so my_id 1, 2, 3 get ids 9, 8, 7, and
        // sorting by id would give the reverse order.
        return "{\"id\":" + (10 - myId) + ",\"my_id\":" + myId + ",\"app_name\":\"" + name
                + "\",\"app_icon\":\"http://localhost:8089/" + name + ".png\",\"package_name\":\"com.example." + name + "\",\"extra\":\"\"}";
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Joins the action and the data, for example a VIEW action followed by a store URL; an
        // intent without data prints null.
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void firstStartDisclosesRefillsGridInMyIdOrderAndNextStartOffersUpdate() throws Exception {
        // The entries arrive as c, a, b, and version_code 2 is the value the second start must
        // find newer than the installed code.
        serve("{\"version_code\":2,\"moreapps\":[" + app(3, "c") + "," + app(1, "a") + "," + app(2, "b") + "]}");
        MainActivity first = start();
        // With no disclosue flag stored yet, the first start shows the disclosure dialog.
        AlertDialog disclosure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.disclosure_text), message(disclosure));
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = first.findViewById(R.id.GridView1);
        // The grid fills only after the background fetch has stored the answer and its result has
        // reached the main thread, so the test waits for three items.
        settle(() -> grid.getAdapter().getCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(((SetGet_Recomnded) grid.getAdapter().getItem(i)).getAppName());
        }
        // "abc" shows the entries were sorted by my_id, and not by id or by arrival order.
        assertEquals("abc", names.toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.recomCardView).getVisibility());
        assertEquals(1, prefs.getInt("disclosue", 0));
        // Tapping the first cell must open the store page of its package, com.example.a.
        grid.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_VIEW + " " + STORE + "com.example.a", next(first));

        // The next start shows the update prompt, and no disclosure after it.
        MainActivity second = start();
        // The latest dialog must be the update prompt, since the stored flag keeps the disclosure
        // from showing again.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.update_text), message(update));
        // The positive button goes through rateIt, so the intent names this app's own store page.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW + " " + STORE + "com.pellania.removechinaapps", next(second));
    }

    @Test
    public void emptyCacheHidesCardAndFailedRefreshKeepsIt() throws Exception {
        // A non-JSON answer makes the refresh fail, so the seeded cache must stay unchanged.
        serve("not json");
        // Seeds an empty list and the disclosure flag, so neither grid content nor the disclosure
        // should appear.
        prefs.edit().putString("moreapps", "[]").putInt("disclosue", 1).commit();
        MainActivity activity = start();
        // The condition is never true, so this waits the full 3 s to give the failed fetch time to
        // end before the checks.
        settle(() -> false);
        assertEquals(View.GONE, activity.findViewById(R.id.recomCardView).getVisibility());
        assertEquals("[]", prefs.getString("moreapps", null));
        // version_code is unset and reads as 0, so no update prompt appears either.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuItemsStartTheirIntentsOnBothScreens() throws Exception {
        // Both screens must give the same intents for the same menu ids.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, AppManager.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            shadow.clickMenuItem(R.id.action_share);
            // A chooser intent carries no data, so its data string prints as null.
            assertEquals(Intent.ACTION_CHOOSER + " null", next(activity));
            shadow.clickMenuItem(R.id.action_pp);
            assertEquals(Intent.ACTION_VIEW + " " + context.getString(R.string.privacy_policy), next(activity));
            shadow.clickMenuItem(R.id.action_moreapps);
            assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=Pellania", next(activity));
            shadow.clickMenuItem(R.id.action_rate);
            assertEquals(Intent.ACTION_VIEW + " " + STORE + "com.pellania.removechinaapps", next(activity));
            shadow.clickMenuItem(R.id.action_feedback);
            assertEquals(Intent.ACTION_SENDTO + " mailto:" + context.getString(R.string.feedback_email), next(activity));
            // The disclosure opens a dialog rather than an intent, so it is detected by the count
            // of shown dialogs going up by one.
            int shown = ShadowDialog.getShownDialogs().size();
            shadow.clickMenuItem(R.id.action_disclosure);
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            assertEquals(context.getString(R.string.disclosure_text), message(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void adCardShowsStandInAdOnlineAndIsHiddenOffline() throws Exception {
        for (Activity activity : Arrays.asList(start(), Robolectric.buildActivity(AppManager.class).setup().get())) {
            // Waits until the ad loader's callback has added a view to llAdvertise.
            settle(() -> ((LinearLayout) activity.findViewById(R.id.llAdvertise)).getChildCount() > 0);
            // The headline shown must be the one carried by the loaded ad.
            assertEquals("Stand-in ad", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewAd).getVisibility());
        }

        // Clearing the active network makes the ad load fail with a network error.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = start();
        // The card is already hidden right after start, before any queued work runs.
        assertEquals(View.GONE, offline.findViewById(R.id.cardViewAd).getVisibility());
        // Even after queued work runs, no ad view is added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.llAdvertise)).getChildCount());
    }
}
