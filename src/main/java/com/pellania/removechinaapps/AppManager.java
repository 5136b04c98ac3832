/*
 * Lists installed apps whose package names appear in the bundled database's chinaApps table, and
 * lets the user uninstall one by tapping its row. onCreate opens the database through MyDatabase,
 * starts a ScanInstalledApps task that fills sgArray off the main thread, and spins the scan icon
 * until onPostExecute shows the count, binds sgArray to appAdapter and swaps the icons. The
 * adapter wraps the same sgArray object the click listener indexes, so row positions map straight
 * to its entries. A native ad loads in parallel, and the loader callbacks show or hide its card.
 */
package com.pellania.removechinaapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.pellania.extra.AdmobNativeAd;
import com.pellania.extra.ExpandableHeightListview;
import com.pellania.extra.MyOptionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManager extends AppCompatActivity {
    /**
     * Built only once the scan ends, around sgArray itself.
     */
    appAdapter myAdapter;
    /**
     * Filled by getInstalledApps on the background thread and read on the main thread after the
     * task finishes, by the adapter and by the row click listener.
     */
    ArrayList<SetGet> sgArray = new ArrayList<SetGet>();
    MyOptionMenu myOptionMenu = new MyOptionMenu(this);
    ExpandableHeightListview lvMyListView;
    private Toolbar toolbar;
    TextView tvTotalApps;
    ImageView ivIcon,ivIcon1;
    LinearLayout llShare;
    /**
     * Spin loop: each rotation's end action runs this runnable again, until the animation is
     * cancelled.
     */
    Runnable runnable;
    MyDatabase db;
    LinearLayout llAdvertise;
    CardView cardViewAd;
    /**
     * Most recently loaded native ad, kept so it can be destroyed when it is replaced or when the
     * activity ends.
     */
    private UnifiedNativeAd nativeAdmobAd;
    AdmobNativeAd loadNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manager);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        tvTotalApps = findViewById(R.id.tvTotalApps);
        ivIcon = findViewById(R.id.ivIcon);
        ivIcon1 = findViewById(R.id.ivIcon1);
        llShare = findViewById(R.id.llShare);
        
        lvMyListView = findViewById(R.id.myListView);
        lvMyListView.setExpanded(true);
        
        db = new MyDatabase(this);
        // This sets the static handle that getAllChinaAppsList reads. It must run before
        // ScanInstalledApps starts, including when the database file already existed and the
        // constructor did not open it.
        MyDatabase.openDataBase();

        // Runs getInstalledApps on the AsyncTask executor; nothing is shown until onPostExecute.
        new ScanInstalledApps().execute();
        
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOptionMenu.shareApp();
                
            }
        });

        lvMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // ACTION_DELETE with a "package:" URI asks the system to uninstall that app, e.g.
                // "com.example.app" becomes "package:com.example.app".
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + sgArray.get(position).getPackageName())));
            }
        });

        // Keeps the scan icon spinning until the scan finishes
        runnable = new Runnable() {
            @Override
            public void run() {
                // Turns 360 degrees over 5000 ms at constant speed, then the end action starts the
                // next turn.
                ivIcon.animate().rotationBy(360).withEndAction(runnable).setDuration(5000).setInterpolator(new LinearInterpolator()).start();
            }
        };
        runnable.run();

        createAdvertise();

    }

    /**
     * Keeps only installed packages whose name is in the database list; the contains check scans
     * data linearly for each installed package. Each entry's size is the length of the APK at
     * publicSourceDir formatted by StorageSize.formatSize, e.g. 5,242,880 bytes gives "5.0M".
     */
    private void getInstalledApps(boolean getSysPackages) {
        // Clearing first keeps a repeated scan from duplicating entries.
        sgArray.clear();
        ArrayList<String> data = new ArrayList<String>();
        // Reads through MyDatabase.checkDB, so the database must already be open; onCreate does
        // this before starting the task.
        data.addAll(db.getAllChinaAppsList());

        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            if(data.contains(p.packageName)) {
                // Packages without a version name are only listed when system packages are requested
                if(!getSysPackages && p.versionName == null) {
                    continue ;
                }
                SetGet newInfo = new SetGet();
                newInfo.setAppName(p.applicationInfo.loadLabel(getPackageManager()).toString());
                newInfo.setPackageName(p.packageName);
                newInfo.setPackageInfo(p);
                newInfo.setAppSize(StorageSize.formatSize(new File(p.applicationInfo.publicSourceDir).length()));
                sgArray.add(newInfo);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                myOptionMenu.shareApp();
                return true;
            case R.id.action_pp:
                // Opens the address held in the privacy_policy string resource with any app that
                // handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy))));
                return true;
            case R.id.action_moreapps:
                myOptionMenu.moreApps();
                return true;
            case R.id.action_rate:
                myOptionMenu.rateIt();
                return true;
            case R.id.action_disclosure:
                myOptionMenu.disclosure();
                return true;
            case R.id.action_feedback:
                myOptionMenu.feedback();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private class ScanInstalledApps extends AsyncTask<Object, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Object doInBackground(Object... params) {
            // false drops packages with no version name.
            getInstalledApps(false);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // e.g. 3 matches shows "3 China Apps Found"; zero matches shows the not-found message
            // instead.
            if (sgArray.size()> 0) {
                tvTotalApps.setText(Html.fromHtml("<html><body><font size=15 color=#000000>" + sgArray.size() + " China Apps Found</font></body><html>"));
            } else {
                tvTotalApps.setText(Html.fromHtml("<br/><br/>No China Apps Found in Your Device.<br/>"));
            }
            
            // The adapter is created only here, after the background loop has finished adding
            // entries.
            myAdapter = new appAdapter(AppManager.this, sgArray);
            lvMyListView.setAdapter(myAdapter);
            
            // ViewPropertyAnimator.cancel() stops the running rotation and the one queued on this
            // same line, and a cancelled animation does not run its end action, so the spin loop
            // ends here.
            ivIcon.animate().rotationBy(90).withEndAction(runnable).setDuration(0).setInterpolator(new LinearInterpolator()).cancel();
            ivIcon.setVisibility(View.GONE);
            ivIcon1.setVisibility(View.VISIBLE);
            
            super.onPostExecute(result);
        }
    }

    private void createAdvertise() {
        cardViewAd = findViewById(R.id.cardViewAd);
        llAdvertise = findViewById(R.id.llAdvertise);

        createAdmobNativelarge();

    }

    private void createAdmobNativelarge() {
        loadNativeAd = new AdmobNativeAd();
        // Requests a native ad for the unit id in the Native_Small_ID resource, then renders it
        // with the large layout.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.Native_Small_ID));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        try {
                            // Destroying the previous ad before storing the new one leaves one
                            // live ad object at a time.
                            if (nativeAdmobAd != null) {
                                nativeAdmobAd.destroy();
                            }
                            nativeAdmobAd = nativeAd;

                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_native_large, null);
                            loadNativeAd.creatNativeLargeAdView(nativeAd, adView);
                            // Clearing first makes a reloaded ad replace the old view instead of
                            // stacking under it.
                            llAdvertise.removeAllViews();
                            llAdvertise.addView(adView);
                            cardViewAd.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }

                    }
                });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                cardViewAd.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hides the card when no ad could be loaded, so no empty frame stays on screen.
                cardViewAd.setVisibility(View.GONE);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onDestroy() {
        // Releases the last ad; earlier ones were destroyed as they were replaced.
        if (nativeAdmobAd != null) {
            nativeAdmobAd.destroy();
        }
        super.onDestroy();
    }
}
