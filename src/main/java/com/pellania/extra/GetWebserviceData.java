package com.pellania.extra;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.pellania.removechinaapps.MainActivity;
import com.pellania.removechinaapps.R;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/**
 * Refreshes the cached recommended apps from the web service at R.string.moreapps_url, off the UI
 * thread. The answer is {"version_code": N, "moreapps": [...]}: the array's text is stored under
 * "moreapps" and N under "version_code", then the grid is refilled. On failure the cache stays.
 */
public class GetWebserviceData {
    Context mContext;

    public GetWebserviceData(Context context) {
        mContext = context;
        new DownloadData().execute(context.getString(R.string.moreapps_url));
    }

    private class DownloadData extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try (Scanner scanner = new Scanner(new URL(params[0]).openStream(), "UTF-8")) {
                JSONObject answer = new JSONObject(scanner.useDelimiter("\\A").next());
                return PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                        .putString("moreapps", answer.getJSONArray("moreapps").toString())
                        .putInt("version_code", answer.getInt("version_code"))
                        .commit();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean stored) {
            if (stored) {
                MainActivity.fillArrayList();
            }
        }
    }
}
