/*
 * Start screen: a button opens AppManager, a grid shows recommended apps parsed from a JSON array
 * cached in the "moreapps" preference, and a native ad card appears below. onCreate wires the
 * button, then configRecomdedApps sets the grid card's visibility from the cached string,
 * constructs GetWebserviceData and UpdateAppsDialog, and fills the grid. createAdvertise
 * initialises the mobile ads SDK before loading an ad. recomCardView, moreappsArray, myAdapter and
 * myPrefs are static so the static fillArrayList can read them without an instance, but
 * configRecomdedApps and recomdedApp must have assigned them first.
 */
package com.pellania.removechinaapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.pellania.extra.AdmobNativeAd;
import com.pellania.extra.ExpandableHeightGridView;
import com.pellania.extra.GetWebserviceData;
import com.pellania.extra.MyOptionMenu;
import com.pellania.extra.RecomndedAppsAdapter;
import com.pellania.extra.SetGet_Recomnded;
import com.pellania.extra.UpdateAppsDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Static so fillArrayList can reach it; it refers to the view of the most recently created
     * activity.
     */
    static CardView recomCardView;
    ExpandableHeightGridView gv;
    /**
     * fillArrayList clears and refills this list in place, so an adapter built on it keeps seeing
     * the same object.
     */
    public static ArrayList<SetGet_Recomnded> moreappsArray = new ArrayList<SetGet_Recomnded>();
    public static RecomndedAppsAdapter myAdapter;
    /**
     * Assigned in configRecomdedApps and again in onCreate; fillArrayList reads it outside its try
     * block, so it must be set before any call.
     */
    static SharedPreferences myPrefs;
    MyOptionMenu myOptionMenu = new MyOptionMenu(this);
    LinearLayout llAdvertise;
    CardView cardViewAd;
    private UnifiedNativeAd nativeAdmobAd;
    AdmobNativeAd loadNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        TextView tvStart = findViewById(R.id.tvStart);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the scan screen.
               startActivity(new Intent(MainActivity.this,AppManager.class));
            }
        });
        
        configRecomdedApps();

        createAdvertise();
        
        myPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Read under the key "disclosue" exactly as written; anything recording consent must use
        // the same key with a nonzero int, or the dialog reappears on every launch.
        int disclosureAgreed = myPrefs.getInt("disclosue",0);
        if(disclosureAgreed == 0) {
            myOptionMenu.disclosure();
        }
        
    }
    
    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void configRecomdedApps() {
        gv = findViewById(R.id.GridView1);
        gv.setExpanded(true);
        recomCardView = findViewById(R.id.recomCardView);
        
        myPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String data = myPrefs.getString("moreapps","");
        // A length of 2 or less covers the empty default "" and an empty array "[]", so the card
        // starts hidden until the cache holds at least one entry.
        if(data.length() <= 2) {
            recomCardView.setVisibility(View.GONE);
        } else {
            recomCardView.setVisibility(View.VISIBLE);
        }
        
        new GetWebserviceData(MainActivity.this);
        UpdateAppsDialog update = new UpdateAppsDialog(MainActivity.this);
        update.myAlertDialog();
        // Runs after the visibility check and reads whatever the preference holds at that moment.
        recomdedApp();
    }

    private void recomdedApp() {
        // fillArrayList runs before the adapter exists; if myAdapter is still null on this call,
        // its second try block absorbs the failure.
        fillArrayList();
        myAdapter = new RecomndedAppsAdapter(MainActivity.this,moreappsArray );
        gv.setAdapter(myAdapter);
        
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String appPackageName = moreappsArray.get(position).getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                i.setPackage("com.android.vending");
                startActivity(i);
            }
        });
        
    }

    /**
     * Rebuilds moreappsArray from the cached JSON: each element needs int fields id and my_id and
     * string fields app_name, app_icon, package_name and extra, and the list is then sorted by
     * SetGet_Recomnded's natural ordering. If parsing throws, the stack trace is printed and any
     * entries added before the failure stay, unsorted; an empty string fails at once and leaves
     * the list empty.
     */
    public static void fillArrayList() {
        moreappsArray.clear();
        String jsonString = myPrefs.getString("moreapps","");
        try {
            JSONArray jsonarr = new JSONArray(jsonString);
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject obj = jsonarr.getJSONObject(i);
                SetGet_Recomnded setGet = new SetGet_Recomnded();
                setGet.setId(obj.getInt("id"));
                setGet.setMyID(obj.getInt("my_id"));
                setGet.setAppName(obj.getString("app_name"));
                setGet.setIconUrl(obj.getString("app_icon"));
                setGet.setPackageName(obj.getString("package_name"));
                setGet.setDescription(obj.getString("extra"));
                moreappsArray.add(setGet);
            }
            Collections.sort(moreappsArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The card is only ever shown here, never hidden, so a list that later shrinks to empty
        // leaves it visible.
        try {
            if (moreappsArray.size()> 0) {
                recomCardView.setVisibility(View.VISIBLE);
            } 
            // Refreshes the grid with the rebuilt list; a null adapter throws here and is absorbed
            // by the catch.
            myAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        
    }

    
    private void createAdvertise() {
        cardViewAd = findViewById(R.id.cardViewAd);
        llAdvertise = findViewById(R.id.llAdvertise);

        // Initialises the SDK with the app id in the ADMOB_ID resource before the loader below is
        // built; setAppMuted mutes ad audio app-wide.
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.ADMOB_ID));
        MobileAds.setAppMuted(true);
        
        createAdmobNativelarge();
        // Sets a first visibility from connectivity straight away; the ad listener overrides it
        // when the load succeeds or fails.
        if(isNetworkAvailable(MainActivity.this)) {
            cardViewAd.setVisibility(View.VISIBLE);
        } else {
            cardViewAd.setVisibility(View.GONE);
        }

    }

    private void createAdmobNativelarge() {
        loadNativeAd = new AdmobNativeAd();
        // Same native ad request as the scan screen, using the Native_Small_ID unit id and the
        // large layout.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.Native_Small_ID));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        try {
                            // Only one ad is kept alive; unlike the scan screen, this callback
                            // leaves card visibility to onAdLoaded.
                            if (nativeAdmobAd != null) {
                                nativeAdmobAd.destroy();
                            }
                            nativeAdmobAd = nativeAd;

                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_native_large, null);
                            loadNativeAd.creatNativeLargeAdView(nativeAd, adView);
                            llAdvertise.removeAllViews();
                            llAdvertise.addView(adView);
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
                // Hides the card when the load fails, including after the connectivity check made
                // it visible.
                cardViewAd.setVisibility(View.GONE);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onDestroy() {
        if (nativeAdmobAd != null) {
            // Releases the last ad before the activity goes away.
            nativeAdmobAd.destroy();
        }
        super.onDestroy();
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
}
