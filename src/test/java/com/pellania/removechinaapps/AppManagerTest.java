/*
 * Robolectric tests of the AppManager screen. install registers fake packages, each backed by a
 * temporary APK file of a chosen size, and startAndScan launches the activity and waits for its
 * scan to finish. The tests then check the found count, each row's label and size, the uninstall
 * intent for a tapped row and the share link, and they check that a second start reads the copied
 * database again.
 */
package com.pellania.removechinaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Idles the main looper, for at most 3 s, while background work (AsyncTask, Glide) ends. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Sixty rounds of 50 ms make the 3 s limit. The loop stops early once done holds, and on
        // timeout it returns without failing, which leaves the failure to the assertion that
        // follows.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            // Runs work posted to the main thread, such as AsyncTask results; the sleep gives
            // background threads time to post it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void install(String packageName, String versionName, int apkBytes) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label becomes "Label " plus the package name, which is the text the rows are matched
        // by.
        info.applicationInfo.nonLocalizedLabel = "Label " + packageName;
        // The APK file's length is what the size column reports, so apkBytes controls it: 1536
        // bytes shows as 1.5K.
        File apk = File.createTempFile("base", ".apk");
        Files.write(apk.toPath(), new byte[apkBytes]);
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static AppManager startAndScan() throws InterruptedException {
        AppManager activity = Robolectric.buildActivity(AppManager.class).setup().get();
        // The scan counts as finished once ivIcon1 is visible, and ivIcon must then be gone.
        settle(() -> activity.findViewById(R.id.ivIcon1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ivIcon).getVisibility());
        return activity;
    }

    private static String total(AppManager activity) {
        return ((TextView) activity.findViewById(R.id.tvTotalApps)).getText().toString().trim();
    }

    @Test
    public void listsInstalledListedAppsAndUninstallsTappedOne() throws Exception {
        install("com.tencent.mm", "1.0", 1536);
        install("com.sina.weibo", "2.0", 500);
        install("video.like", "3.0", 2048);
        install("com.example.notes", "1.0", 10);
        // Five packages are installed, but only the first three are expected as rows;
        // com.example.notes and com.kwai.video, which has a null versionName, are not counted.
        install("com.kwai.video", null, 10);

        AppManager activity = startAndScan();
        assertEquals("3 China Apps Found", total(activity));
        ListView list = activity.findViewById(R.id.myListView);
        Map<String, String> rows = new HashMap<>();
        // Rows are collected into a map, so the check does not depend on the list's order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.tvAppName)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvSize)).getText().toString());
        }
        Map<String, String> expected = new HashMap<>();
        // The sizes follow the byte counts: 1536/1024 = 1.5K, 2048/1024 = 2.0K, and 500 stays in
        // bytes as 500B.
        expected.put("Label com.tencent.mm", "1.5K");
        expected.put("Label com.sina.weibo", "500B");
        expected.put("Label video.like", "2.0K");
        assertEquals(expected, rows);

        // Whichever app sits at position 1, the DELETE intent must carry its package as the data.
        list.performItemClick(null, 1, 1);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + ((SetGet) list.getAdapter().getItem(1)).getPackageName(), uninstall.getDataString());

        activity.findViewById(R.id.llShare).performClick();
        // The share goes through a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.pellania.removechinaapps"));
    }

    @Test
    public void noneFoundThenSecondStartReusesCopiedDatabase() throws Exception {
        // With no listed package installed, the total shows the none-found text.
        assertEquals("No China Apps Found in Your Device.", total(startAndScan()));

        // A row added to the copied file only shows if the second start does not copy it again.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(context.getApplicationInfo().dataDir + "/rca.db", null, SQLiteDatabase.OPEN_READWRITE);
        copy.execSQL("insert into chinaApps (packageName) values (?)", new Object[] {"com.example.added"});
        copy.close();
        // Installed after the insert, so the second scan finds both the new row and its package.
        install("com.example.added", "1.0", 10);
        assertEquals("1 China Apps Found", total(startAndScan()));
    }
}
