/*
 * Presents an exit confirmation screen with a banner ad, a grid of promoted apps and an options
 * menu. onCreate requests the banner only when a network is reported, wires the views and creates
 * the ads-grid loader. The grid stays unfilled until onAdsLoaded, the AdsGridLoader.Callback
 * method, runs and finds a non-empty exitApps list. Choosing "no" just closes this screen, while
 * "yes" sends an "ACTION_CLOSE" broadcast and then finishes.
 */
package exito.photo.frame.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import carnival.MitUtils.AdsGridLoader;
import carnival.MitUtils.AdsGridAdapter;
import carnival.MitUtils.AppLinks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import exito.photo.frame.cloud.MitUtils.UnderlineTextView;
import exito.photo.frame.cloud.R;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener,AdsGridLoader.Callback {


    public TextView yesButton,noButton;
    public GridView adsGrid;
    public Activity activity;

    public LinearLayout adsTextLayout;
    public com.google.android.gms.ads.AdView bannerAd;
    public UnderlineTextView privacyText;
    public AdsGridLoader adsData;
    public ImageView optionMenuButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        activity = this;
        bannerAd = findViewById(R.id.adView);
        // The banner is only requested when isNetworkAvailable reports an active or connecting
        // network; otherwise no ad request is made at all.
        if (isNetworkAvailable()) {
            AdRequest request = new AdRequest.Builder()
                    .build();
            bannerAd.loadAd(request);
        }
        // Set an AdListener for the AdView.
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        bindViews();
        // onAdsLoaded reads adsData.exitApps, so this field has to be assigned before that
        // callback can run.
        adsData = new AdsGridLoader(activity);
        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.openPrivacyPolicy(activity);
            }
        });
        optionMenuButton = findViewById(R.id.option_menu);
        optionMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ExitActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.main_page_menu, popup.getMenu());
                // Only the more-apps item gets a rewritten title; the other menu titles come
                // straight from the menu resource.
                MenuItem itemad = popup.getMenu().findItem(R.id.menu_moreapp);
                // fromHtml turns the font tag into a red "(Ads)" suffix, and the two &nbsp;
                // entities keep its spacing.
                itemad.setTitle(Html.fromHtml("More Apps" + "&nbsp;&nbsp;" + "<font color='#EE0000'>(Ads)</font>"));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_moreapp:
                                // More-apps and rate-us do nothing when ConnectivityReceiver
                                // reports no connection, while the privacy policy item opens
                                // regardless of connectivity.
                                if (ConnectivityReceiver.isConnected()) {
                                    AppLinks.openMoreApps(activity);
                                }
                                break;

                            case R.id.menu_rateus:
                                if (ConnectivityReceiver.isConnected()) {
                                    AppLinks.rateApp(activity);
                                }
                                break;
                            case R.id.menu_privacy_policy:
                                AppLinks.openPrivacyPolicy(ExitActivity.this);
                                break;
                        }
                        // Returning true marks every menu click as handled, including ids the
                        // switch does not match.
                        return true;
                    }
                });
                popup.show();

        }
        });
    }
    /**
     * This method is used to initialize widgets
     */
    private void bindViews() {
        adsGrid = findViewById(R.id.ads_gridview);
        adsTextLayout = findViewById(R.id.layout_adstext);
        noButton = findViewById(R.id.txt_no);
        yesButton = findViewById(R.id.txt_yes);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_no:
                finish();
                break;
            case R.id.txt_yes:
                // The broadcast goes out before this screen finishes; activity holds this same
                // instance, set in onCreate.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                activity.finish();
                break;
        }

    }

    /*** This method will be used to run the internet check (on-off) */
    public boolean isNetworkAvailable() {
        // A null active network means none is available, and a connection still being set up
        // already counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Shows the ads grid once the ads list has been loaded.
     */
    @Override
    public void onAdsLoaded() {
        // With an empty list the grid and its label layout keep whatever visibility the layout
        // file gives them.
        if (adsData.exitApps.size() != 0) {
            adsGrid.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            // The adapter is built from the same exitApps list that the click handler later
            // indexes by position.
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(activity,
                    R.layout.ads_griditem,adsData.exitApps);
            adsGrid.setAdapter(adsGridAdapter);
            // ads grid item click
            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // The clicked position is looked up in the live exitApps, so the list has to
                    // keep the order the grid was built from.
                    String appurl = adsData.exitApps.get(position).getAppLink();
                    AppLinks.openStorePage(activity, appurl);
                }
            });
        }
    }

    // on activity back press.
    @Override
    public void onBackPressed() {
        // Back press finishes without the ACTION_CLOSE broadcast, the same as the "no" button.
        finish();
    }
}
