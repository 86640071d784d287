/*
 * Starts an AdsGridLoader on creation and fills the grid only from its onAdsLoaded callback, so
 * the grid stays empty if the request fails. Only the splash list is shown, and a tap opens the
 * store page of the app at that position.
 */
package exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.AdsGridAdapter;
import carnival.MitUtils.AdsGridLoader;
import carnival.MitUtils.AppLinks;

import exito.photo.frame.cloud.R;

/**
 * Trending apps: the promoted apps in a grid; a tap opens that app's store page.
 */
public class TrendingAppActivity extends AppCompatActivity implements AdsGridLoader.Callback {
    public GridView adsGrid;
    public AdsGridLoader adsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        adsGrid = findViewById(R.id.ads_gridview);
        // The loader's constructor sends the request at once and keeps this activity, which it
        // calls back when the response arrives.
        adsData = new AdsGridLoader(this);
    }

    @Override
    public void onAdsLoaded() {
        // The adapter and the click handler read the same splashApps list, so a grid position is
        // also that list's index.
        adsGrid.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, adsData.splashApps));
        adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLinks.openStorePage(TrendingAppActivity.this, adsData.splashApps.get(position).getAppLink());
            }
        });
    }
}
