/*
 * Settings screen that wires a toolbar, four action buttons, a privacy link and a grid of promoted
 * apps. onCreate inflates the layout, binds views through initViews, creates an AdsGridLoader and
 * sets up the toolbar. onAdsLoaded, the loader callback, fills the grid from settingsApps. Rate,
 * more-apps and the privacy button act only when ConnectivityReceiver reports a connection, while
 * share always opens a chooser. Listeners read the activity field when they are clicked, so it
 * only has to be set before the first click, not before initViews.
 */
package exito.photo.frame.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import carnival.MitUtils.AdsGridAdapter;
import carnival.MitUtils.AdsGridLoader;
import carnival.MitUtils.AppConstants;
import carnival.MitUtils.AppLinks;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import exito.photo.frame.cloud.MitUtils.UnderlineTextView;
import exito.photo.frame.cloud.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, AdsGridLoader.Callback {

    public TextView rateNowButton, privacyButton, shareButton;
    public LinearLayout moreAppsButton, adsLayout;
    public GridView adsGrid;
    public Activity activity;
    public Toolbar toolbar;
    public AdsGridLoader adsData;
    public UnderlineTextView privacyLink;

    /**
     * Looks up every view and attaches the listeners. It must run after setContentView, because
     * the views come from the inflated layout, and before setSupportActionBar, which needs
     * toolbar.
     */
    private void initViews() {
        toolbar = findViewById(R.id.setting_toolbar);
        rateNowButton = findViewById(R.id.btn_ratenowST);
        moreAppsButton = findViewById(R.id.btn_moreappsST);
        privacyButton = findViewById(R.id.btn_privacyST);
        shareButton = findViewById(R.id.btn_shareST);
        adsLayout = findViewById(R.id.layout_adsview_setting);
        adsGrid = findViewById(R.id.ads_gridview);

        // Button Listener
        rateNowButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Opens the privacy_url string resource in whatever app handles ACTION_VIEW. With no
        // connection the tap does nothing and shows no message.
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityReceiver.isConnected()) {
                    Uri uri = Uri.parse(getString(R.string.privacy_url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAdsLoaded() {
        // An empty settingsApps list leaves the ads layout and grid at their layout visibility;
        // only a non-empty list reveals them and builds an adapter.
        if (adsData.settingsApps.size() != 0) {
            adsLayout.setVisibility(View.VISIBLE);
            adsGrid.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(activity, R.layout.ads_griditem, adsData.settingsApps);
            adsGrid.setAdapter(adsGridAdapter);

            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes settingsApps directly, the same list the
                    // adapter was built from, so position 0 opens the first entry's store link.
                    String applink = adsData.settingsApps.get(position).getAppLink();
                    AppLinks.openStorePage(activity, applink);
                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, the same as the toolbar navigation icon.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ratenowST:
                if (ConnectivityReceiver.isConnected()) {
                    AppLinks.rateApp(activity);
                }
                break;
            case R.id.btn_moreappsST:
                if (ConnectivityReceiver.isConnected()) {
                    AppLinks.openMoreApps(activity);
                }
                break;
            case R.id.btn_shareST:
                // Shares AppConstants.shareText as plain text through a chooser titled Share App.
                // The catch prints the stack trace, so a failure to start the chooser does not
                // crash the screen.
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/*");
                intentShare.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                try {
                    startActivity(Intent.createChooser(intentShare, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        activity = SettingsActivity.this;
        adsData = new AdsGridLoader(activity);
        // Installs the toolbar found in initViews as the action bar. The null check guards the
        // title and back-icon setup in case no action bar results.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Settings");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // A second privacy entry point that goes through AppLinks.openPrivacyPolicy, without the
        // connectivity check the privacy button uses.
        privacyLink = findViewById(R.id.privacy);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.openPrivacyPolicy(activity);
            }
        });


    }

}
