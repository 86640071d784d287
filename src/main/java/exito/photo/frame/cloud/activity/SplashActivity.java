/*
 * Entry screen that shows banner and interstitial ads, a grid of promoted apps, and buttons to
 * start the main flow, open the privacy policy or view trending apps. onCreate registers
 * CloseReceiver, initialises ads, binds views, takes the server base URL from LoadMakSekure and
 * then calls checkAppVersion. That call posts this app's package and version code and may show an
 * update dialog. The remind-later choice is kept in PreferenceStore and holds the dialog back for
 * seven days. Back leads to ExitActivity, after the interstitial closes when one is loaded.
 */
package exito.photo.frame.cloud.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.AdsGridAdapter;
import carnival.MitUtils.AdsGridLoader;
import carnival.MitUtils.AppLinks;
import carnival.MitUtils.PreferenceStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.AppController;
import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import exito.photo.frame.cloud.MitUtils.LoadMakSekure;
import exito.photo.frame.cloud.MitUtils.UnderlineTextView;
import exito.photo.frame.cloud.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, AdsGridLoader.Callback {

    /**
     * The dialog and the first-launch time are static, so all instances in the process share them.
     * firstLaunchDate starts at 0 in each new process, whatever the stored preference holds.
     */
    private static AlertDialog updateDialog;
    private static final int remindLaterDays = 7;
    private static long firstLaunchDate;
    /**
     * Broadcast action that makes CloseReceiver finish this screen.
     */
    public static final String closeAction = "ACTION_CLOSE";
    public ImageView startButton, privacyPolicyButton, trendingAppButton;
    public GridView adsGrid;
    public AdsGridLoader adsData;
    public Activity activity;
    public LinearLayout adsLayout;
    public UnderlineTextView privacyLink;
    public boolean updateRequired;
    public Boolean isRemindMeLater;
    public CloseReceiver closeReceiver;
    public InterstitialAd interstitialAd;
    public AdView adView;
    private LoadMakSekure makSekureLoader;
    /**
     * Server root set from LoadMakSekure in onCreate. checkAppVersion appends the endpoint name,
     * so it must run after this is assigned.
     */
    private String baseUrl = "";

    private void initViews() {
        adsGrid = findViewById(R.id.ads_gridview);
        adsLayout = findViewById(R.id.layout_adstext);
        startButton = findViewById(R.id.btn_start);
        privacyPolicyButton = findViewById(R.id.btn_privacypolicy);
        trendingAppButton = findViewById(R.id.btn_trendingapp);

        // Button Listener
        startButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        trendingAppButton.setOnClickListener(this);
    }

    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows the update prompt over the given activity. Update clears is_remind_me_later
     * and opens the store page for this package. Remind Me Later stores the current time and sets
     * the flag only while firstLaunchDate is still 0, so a second tap in the same process keeps
     * the earlier time.
     */
    public static void showUpdateDialog(final Activity context) {
        updateDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceStore.getInstance().putBoolean("is_remind_me_later", false);
                        AppLinks.openStorePage(context, context.getPackageName());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Check first Launch
                        if (firstLaunchDate == 0) {
                            firstLaunchDate = System.currentTimeMillis();
                            PreferenceStore.getInstance().putLong("date_first_launch", firstLaunchDate);
                            PreferenceStore.getInstance().putBoolean("is_remind_me_later", true);
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        //Set if dialog is cancelable or not
        updateDialog.setCancelable(true);
        updateDialog.show();
    }

    /**
     * Sends a form POST with package_name and version_code 20 through the AppController queue. A
     * response flag of true shows the update dialog, unless remind-later is set and the stored
     * time plus seven days has not yet passed. Network errors are ignored, and a response that is
     * not JSON with a boolean flag only prints a stack trace.
     */
    public void checkAppVersion() {
        try {
            String url = baseUrl + "check_version_code";
            // POST together with getParams and the form content type sends the parameters as a
            // form-encoded body.
            StringRequest sr = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                updateRequired = jsonObject.getBoolean("flag");

                                isRemindMeLater = PreferenceStore.getInstance().getBoolean("is_remind_me_later");
                                // With a stored time of 0, the comparison below is against
                                // 604,800,000 ms, which the current clock already exceeds, so the
                                // dialog shows.
                                Long firstLaunch = PreferenceStore.getInstance().getLong("date_first_launch", 0);
                                // A splash that was closed or destroyed meanwhile shows no dialog.
                                if (updateRequired && !isFinishing() && !isDestroyed()) {
                                    //Check Remind Me.....
                                    if (isRemindMeLater) {
                                        // Example: remindLaterDays 7 gives 7 * 86,400,000 =
                                        // 604,800,000 ms, so the dialog reappears a week after the
                                        // stored remind-later time. The L suffixes keep the
                                        // product in long arithmetic.
                                        if (System.currentTimeMillis() >= (firstLaunch + (remindLaterDays * (24L * 60L * 60L * 1000L)))) {
                                            showUpdateDialog(activity);
                                        }

                                    } else {
                                        showUpdateDialog(activity);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("package_name", activity.getPackageName());
                    params.put("version_code", String.valueOf(20));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

            };
            AppController.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false with no active network, and true when one is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onAdsLoaded() {
        // Only a non-empty splashApps list reveals the grid and its heading layout. The click
        // handler indexes that same list by position.
        if (adsData.splashApps.size() != 0) {
            adsGrid.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(activity, R.layout.ads_griditem, adsData.splashApps);
            adsGrid.setAdapter(adsGridAdapter);

            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String applink = adsData.splashApps.get(position).getAppLink();
                    AppLinks.openStorePage(activity, applink);
                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        // The splash is not finished here. ExitActivity is started directly, or by the
        // interstitial's close listener once the ad is dismissed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(SplashActivity.this, ExitActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Start opens MainActivity on top of the splash, which stays in the back stack.
            case R.id.btn_start:
                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(main);
                break;
            case R.id.btn_privacypolicy:
                AppLinks.openPrivacyPolicy(activity);
                break;
            case R.id.btn_trendingapp:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The receiver is registered first, so it is in place for the screen's whole life.
        // onDestroy unregisters it; dropping either side would leak the receiver or make
        // unregisterReceiver throw.
        IntentFilter intentFilter = new IntentFilter(closeAction);
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, intentFilter);
        // Initialises the ads SDK with the app id before any banner or interstitial request is
        // made.
        MobileAds.initialize(this, getString(R.string.APP_ID));
        adView = findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // InterstitialAD
        interstitialAd = new InterstitialAd(this);
        // When isAdVisible is false, no interstitial is requested, so back always starts
        // ExitActivity directly.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent exitactivity = new Intent(SplashActivity.this, ExitActivity.class);
                    startActivity(exitactivity);
                    // A fresh interstitial is requested after each close, so a later back press
                    // can show one again.
                    requestInterstitialAd();
                }

                @Override
                public void onAdLoaded() {
                }
            });
            requestInterstitialAd();
        }

        // activity must be set before AdsGridLoader, LoadMakSekure and any of the click listeners
        // use it.
        activity = SplashActivity.this;
        initViews();
        adsData = new AdsGridLoader(activity);
        privacyLink = findViewById(R.id.privacy);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.openPrivacyPolicy(activity);
            }
        });

        // Server
        makSekureLoader = new LoadMakSekure(activity);
        baseUrl = makSekureLoader.MitAdsService();

        checkAppVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }


    public class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only for the close action; any other intent delivered to this receiver is
            // ignored.
            if (intent.getAction().equals(closeAction)) {
                finish();
            }
        }
    }
}
