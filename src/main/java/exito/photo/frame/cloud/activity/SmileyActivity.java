/*
 * Fullscreen picker that lets the user choose one smiley from eight categories and returns the
 * choice to the calling activity. Category buttons swap the grid's SmileyAdapter and reset the
 * selection, grid taps record selectedPosition, and the adapter reads that field to highlight the
 * chosen cell. Back and confirm first store an exit type in pendingAction and show an interstitial
 * if one is loaded; the interstitial's close listener then completes that same exit. The result
 * carries the category code and the position within that category's array.
 */
package exito.photo.frame.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.AppConstants;
import carnival.MitUtils.TextStyleData;
import carnival.MitUtils.ToastUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import exito.photo.frame.cloud.R;

public class SmileyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Exit types stored in pendingAction: 1 closes without a result, 2 tries to return the
     * selection.
     */
    private static final int EXIT_TYPE_BACK_PRESS = 1;
    private static final int EXIT_TYPE_DONE = 2;
    public ImageView cakeButton, cartoonButton, comicButton, emojiButton, faceButton, flowerButton, glassButton, loveButton;
    public ImageView backButton, confirmButton;
    public GridView smileyGrid;
    public SmileyAdapter smileyAdapter;
    public Activity activity;
    /**
     * Category code sent back as CATAGORY_NAME. Codes 1 to 8 follow the button order cake,
     * cartoon, comic, emoji, face, flower, glass, love.
     */
    public String category = "";
    public boolean smileySelected = false;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public int pendingAction; // What are we doing after the ad closes.
    /**
     * Index into the current category's array, or -1 when nothing is selected. It only has meaning
     * together with category.
     */
    private int selectedPosition = -1;

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        confirmButton = findViewById(R.id.btn_confirm);
        smileyGrid = findViewById(R.id.gridview_smiley);
        cakeButton = findViewById(R.id.btn_cakeSMILEY);
        cartoonButton = findViewById(R.id.btn_cartoonSMILEY);
        comicButton = findViewById(R.id.btn_comicSMILEY);
        emojiButton = findViewById(R.id.btn_emojiSMILEY);
        faceButton = findViewById(R.id.btn_faceSMILEY);
        flowerButton = findViewById(R.id.btn_flowerSMILEY);
        glassButton = findViewById(R.id.btn_glassSMILEY);
        loveButton = findViewById(R.id.btn_loveSMILEY);

        // Button Listener
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cakeButton.setOnClickListener(this);
        cartoonButton.setOnClickListener(this);
        comicButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        glassButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);

    }

    /**
     * Requests a new interstitial. It is called once in onCreate and again after each close, so a
     * later back or confirm press can show an ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Returns false when there is no active network, and true for a network that is connected or
     * still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Hardware back behaves like the back button: when an interstitial is loaded, finish is left
     * to the ad's close listener.
     */
    @Override
    public void onBackPressed() {
        pendingAction = EXIT_TYPE_BACK_PRESS;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                pendingAction = EXIT_TYPE_BACK_PRESS;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
                break;
            // Example: in category 3 with cell 5 tapped, the result is RESULT_OK with
            // CATAGORY_NAME 3 and SELECT_SMILEY_POSITION 5. With nothing selected the screen stays
            // open and a toast asks for a choice.
            case R.id.btn_confirm:
                pendingAction = EXIT_TYPE_DONE;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (smileySelected) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("CATAGORY_NAME", category);
                        returnIntent.putExtra("SELECT_SMILEY_POSITION", selectedPosition);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else
                        ToastUtils.show(getApplicationContext(), "Select Atleast 1 Smiley");
                }
                break;
            // Each category case resets selectedPosition and smileySelected before swapping the
            // adapter. Otherwise an index chosen in the old array would point at a different
            // image, or past the end, in the new one.
            case R.id.btn_cakeSMILEY:
                category = "1";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.cakeSmileys));
                break;
            case R.id.btn_cartoonSMILEY:
                category = "2";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.cartoonSmileys));
                break;
            case R.id.btn_comicSMILEY:
                category = "3";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.comicSmileys));
                break;
            case R.id.btn_emojiSMILEY:
                category = "4";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.emojiSmileys));
                break;
            case R.id.btn_faceSMILEY:
                category = "5";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.faceSmileys));
                break;
            case R.id.btn_flowerSMILEY:
                category = "6";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.flowerSmileys));
                break;
            case R.id.btn_glassSMILEY:
                category = "7";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.glassSmileys));
                break;
            case R.id.btn_loveSMILEY:
                category = "8";
                selectedPosition = -1;
                smileySelected = false;
                smileyGrid.setAdapter(new SmileyAdapter(getApplicationContext(), AppConstants.loveSmileys));
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView, so the layout is inflated into a
        // window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smiley);
        initViews();
        activity = SmileyActivity.this;

        adView = findViewById(R.id.adView);
        // The banner request is sent only when a network is available at creation. The listener
        // attached below takes no action on any ad event.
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

        // The interstitial object always exists, so back and confirm can call isLoaded. When
        // isAdVisible is false, no unit id is set and no request is made, so isLoaded stays false
        // and those handlers take the no-ad path.
        interstitialAd = new InterstitialAd(this);
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Completes whichever exit was pending when the ad was shown. For confirm
                    // without a selection, the ad still plays first and the toast appears after it
                    // closes.
                    if (pendingAction == EXIT_TYPE_BACK_PRESS) {
                        finish();
                    } else if (pendingAction == EXIT_TYPE_DONE) {//Confirm
                        if (smileySelected) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("CATAGORY_NAME", category);
                            returnIntent.putExtra("SELECT_SMILEY_POSITION", selectedPosition);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        } else
                            ToastUtils.show(getApplicationContext(), "Select Atleast 1 Smiley");
                    }
                    // Reloads after every close, including when the screen is finishing.
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded() {
                }
            });
            loadInterstitialAd();
        }


        // The opening state matches the cake button: category 1, the cake array and no selection.
        category = "1";
        smileyAdapter = new SmileyAdapter(getApplicationContext(), AppConstants.cakeSmileys);
        smileyGrid.setAdapter(smileyAdapter);
        smileyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tap for the confirm result and highlights the tapped cell at once.
                // getView applies the same highlight from selectedPosition whenever cells are
                // redrawn.
                smileySelected = true;
                selectedPosition = position;
                view.setBackgroundResource(R.drawable.smiley_selector);
                smileyGrid.setItemChecked(position, true);
            }
        });
    }

    /**
     * Inner, non-static adapter, so getView can read the activity's selectedPosition. Each
     * instance shows one category's array of drawable resource ids.
     */
    public class SmileyAdapter extends BaseAdapter {
        public Integer[] smileys;
        public ImageView imageView;
        private LayoutInflater inflater;
        private Context context;

        public SmileyAdapter(Context c, Integer[] smiley) {
            inflater = LayoutInflater.from(c);
            this.context = c;
            this.smileys = smiley;
        }

        @Override
        public int getCount() {
            return smileys.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Falls back to the system inflater service if the constructor's inflater is absent.
            if (inflater == null)
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // inflate the row
            if (row == null)
                row = inflater.inflate(R.layout.grid_smiley_row, null);

            // Recycled rows may carry another cell's highlight, so every row is explicitly cleared
            // or highlighted according to selectedPosition.
            if (selectedPosition != position) {
                row.setBackgroundColor(Color.TRANSPARENT);
                row.setSelected(false);
            } else {
                row.setBackgroundResource(R.drawable.smiley_selector);
                row.setSelected(true);
            }

            imageView = row.findViewById(R.id.img_gridsmiley);
            // Each call decodes this cell's drawable through TextStyleData.decodeBitmap with 160
            // by 160 as the requested size; nothing is cached between calls.
            Bitmap bitmap = TextStyleData.decodeBitmap(getResources(), smileys[position], 160, 160);
            imageView.setImageBitmap(bitmap);

            return row;
        }


    }
}
