package exito.photo.frame.cloud.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import carnival.MitUtils.AppConstants;
import carnival.MitUtils.ToastUtils;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import exito.photo.frame.cloud.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved creations in a view pager. The user can share
 * or delete the photo that is currently shown.
 */

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {
    public String[] labels, tags;
    private InterstitialAd interstitialAd;
    /**
     * Static, so the array is shared by every instance and is replaced as a whole when a photo is
     * removed; the pager count, the counter label and the share and delete lookups all index into
     * it.
     */
    public static File[] imageFiles;
    /**
     * Kept parallel to imageFiles by removePhoto, but it comes from the launching intent while
     * imageFiles comes from listing the folder, so the two agree only if the caller passed paths
     * in the same order and count.
     */
    public static String[] filePaths;
    /**
     * Static and set from the intent extra; it indexes imageFiles while the file list is read, so
     * a value at or beyond the listed file count throws inside that try block.
     */
    private static int position;
    public int size;

    public ImagePagerAdapter pagerAdapter;
    public TextView countLabel;
    public ImageView backButton, shareButton, deleteButton;
    public File currentFile;
    public int restoredPosition;
    public String pageNoKey = "pageno";
    public ViewPager viewPager;
    private Toast toast;
    public Activity hostActivity;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        bindViews();
        interstitialAd = new InterstitialAd(this);
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            // Set an AdListener.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // The activity is finished before the next ad is requested, so the new request
                    // only matters if this instance is still in use.
                    finish();
                    // Load ads into Interstitial Ads
                    loadAdFor(CreationViewActivity.this);
                }
            });
            // An ad is requested only when the isAdVisible resource is true; otherwise the ad
            // never loads and the back actions fall through to finish().
            requestInterstitialAd();
        }
        hostActivity = this;
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is read without a null check, so an intent with no extras throws here.
            position = intent.getExtras().getInt("position");
            filePaths = intent.getStringArrayExtra("filepath");
            // size is read here but nothing else in this class uses it.
            size= intent.getIntExtra("size",0);
        }
        try {
            // Check if there is any Extrenal storage or not
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // When storage is not mounted currentFile stays null, and the exists() call below
                // throws; the catch skips the listing and leaves imageFiles unset.
                ToastUtils.show(this,"No SDCARD Found!");
            }
            else {
                // getting the path where we are storing our image file
                currentFile =new File(Environment
                        .getExternalStorageDirectory() + File.separator + AppConstants.FOLDER_NAME);
            }
            // Check if the directory file exists or not.
            // If the directory file is not exits then api
            // creates a folder inside the Android External Storage
            boolean success = true;
            // mkdirs() runs only when the path is missing; a path that exists as a plain file is
            // rejected by the isDirectory check that follows.
            if (!currentFile.exists()) {
                success = currentFile.mkdirs();
            }

            if (success) {
                if (!currentFile.isDirectory()) {
                    success = false;
                }
            }

            // get the all file list from the directory
            if (success) {
                // listFiles() returns entries in no fixed order, and it can return null, in which
                // case the length read below throws and is caught.
                imageFiles = currentFile.listFiles();
                labels = new String[imageFiles.length];
                tags = new String[imageFiles.length];
                // currentFile is switched from the folder to the selected image, so after this
                // line it no longer names the directory.
                currentFile = imageFiles[position].getAbsoluteFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // show the all image file about images preview of row.
            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
            // If listing failed, imageFiles is null and getCount throws during setAdapter; the
            // catch leaves the pager with no adapter and no counter.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            // The counter is shown one-based, e.g. item 0 of 5 reads "1/5".
            updateCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        try {
                            // The length check avoids refreshing the label once the list has been
                            // emptied by a delete.
                            if (imageFiles.length > 0) {
                                updateCounter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

    }

    /**
     *  Load one add in the Interstitial Ads
     */
    public static void loadAdFor(CreationViewActivity creationViewActivity) {
        creationViewActivity.requestInterstitialAd();
    }

    /**
     * Assign all IDs into ids respective Views and set the OnClickListeners
     */
    private void bindViews() {
        viewPager = findViewById(R.id.viewpager);
        countLabel = findViewById(R.id.lbl_count);
        backButton = findViewById(R.id.img_backfullgallery);
        shareButton = findViewById(R.id.btn_sharefullgallery);
        deleteButton = findViewById(R.id.btn_deletefullgallery);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Request new ad for Interstitial, to show on Back press and click on Back button
     */
    private void requestInterstitialAd() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Responsible for update count gives the number of pictures shown in the View Pager
     */
    public static void updateCounterFor(CreationViewActivity creationViewActivity) {
        creationViewActivity.updateCounter();
    }

    private void updateCounter() {
        // show the number of total pictures and present pointer position
        // in countLabel
        String label = viewPager.getCurrentItem() + 1 + "/"
                + imageFiles.length;
        countLabel.setText(label);
    }

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows imageFiles, while each page loads from filePaths, so both
            // arrays must keep the same length.
            return imageFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // create the page for the given position
            return PreviewFragment.newInstance(position, filePaths);
        }

        public void removePhoto(int rowPosition) {
            try {
                // create empty list for set the file data and path.
                List<File> fList = new ArrayList<>();
                List<String> fListPath=new ArrayList<>();
                // add file which are not same rowPosition.
                for (int i = 0; i < imageFiles.length; i++) {
                    // Every index except rowPosition is copied, so an index out of range removes
                    // nothing and leaves both arrays as they were.
                    if (rowPosition != i) {
                        fList.add(imageFiles[i]);
                        fListPath.add(filePaths[i]);
                    }
                }
                // change file data into old file data
                imageFiles = fList.toArray(new File[fList.size()]);
                filePaths = fListPath.toArray(new String[fListPath.size()]);
                // and show the all image list due to reload view page.
                notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // update viewpager image when delete click
            return POSITION_NONE;
        }

    }
    /**
     * Below method will be used on user instruction like click event on
     * back,share and delete button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_backfullgallery:
                // Back is routed through the ad: if it has loaded, the activity closes in
                // onAdClosed instead.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
                break;
            case R.id.btn_sharefullgallery:
                sharePhoto();
                break;
            case R.id.btn_deletefullgallery:
                // When the "delete_image_alert" preference is true the photo is deleted at once
                // with no confirmation; it defaults to false.
                if (CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false)) {
                    deletePhoto();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreationViewActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(CreationViewActivity.this);
                    View dialogview = inflater.inflate(R.layout.native_dialoglayout, null);
                    TextView txt_title = dialogview.findViewById(R.id.txt_titleAlert);
                    TextView txt_titleMessage = dialogview.findViewById(R.id.txt_titleMessage);

                    txt_title.setText(R.string.native_confirmationtitle);
                    txt_titleMessage.setText(R.string.native_deletemessage);
                    builder.setView(dialogview);
                    builder.setCancelable(false);
                    builder.setPositiveButton("DELETE",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletion happens before the dismiss, so the dialog stays
                                    // open until deletePhoto returns.
                                    deletePhotoFor(CreationViewActivity.this);
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );

                    builder.show();
                }
                break;
        }
    }

    /**
     * This method will be used for show View Pager image
     */
    public static class PreviewFragment extends Fragment {

        private int pagePosition;
        public static final String PAGE_ARG = "ARG_PAGE";
        public static final String PATH_ARG = "FILE_PATH";
        public ImageView previewImage;
        public String[] filePaths;

        public static PreviewFragment newInstance(int position,String[] filePath) {

            Bundle args = new Bundle();
            args.putInt(PAGE_ARG, position);
            // The whole path array goes into each page's arguments, not only the one path the page
            // shows.
            args.putStringArray(PATH_ARG,filePath);
            PreviewFragment fragment = new PreviewFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // Position and paths come back from the arguments, so a page recreated by the system
            // still shows its own image.
            pagePosition = getArguments().getInt(PAGE_ARG);
            filePaths=getArguments().getStringArray(PATH_ARG);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.creationview_fragment,container, false);
            ImageView imageView = rootView.findViewById(R.id.imgRow);
            previewImage = rootView.findViewById(R.id.imgPreview);
            try {
                // A null path array leaves the image view empty; an out-of-range position throws
                // and is caught, also leaving it empty.
                if (filePaths!=null) {
                    Glide.with(getActivity()).load(filePaths[pagePosition]).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }
    /**
     * This function responsible to delete the currently shown photo: its file and media
     * store entry are removed and the page is dropped from the pager.
     */
    private void deletePhoto() {

        try {
            final File destFile = imageFiles[viewPager.getCurrentItem()].getAbsoluteFile();
            if (destFile.exists()) {
                deleteMediaEntry(getContentResolver(), destFile);
                destFile.delete();
                // The index is read before removePhoto, because removing the page can move the
                // pager's current item.
                final int position = viewPager.getCurrentItem();
                pagerAdapter.removePhoto(position);
                if (toast != null) {
                    toast.cancel();
                }
                ToastUtils.show(getApplicationContext(), "Delete photo successfully");
                // Deleting the last photo closes the screen instead of showing a "1/0" style
                // count.
                if(pagerAdapter.getCount()!=0) {
                    updateCounterFor(CreationViewActivity.this);
                }
                else
                {
                    finish();
                }
            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.error_img_not_found));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deletePhotoFor(CreationViewActivity creationViewActivity) {
        creationViewActivity.deletePhoto();
    }

    /**
     * Deletes media store entry for pass in {@link File}.
     */
    public void deleteMediaEntry(ContentResolver contentResolver, File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // The media store row is matched on the _data column by exact path, so it is tried
            // first with the canonical path.
            int rowsDeleted = contentResolver.delete(contentUri, "_data=?",
                    new String[]{canonicalPath});
            // The absolute path is tried only when the canonical lookup matched nothing and the
            // two strings differ, for example when the folder is reached through a symbolic link.
            if (rowsDeleted == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    rowsDeleted = contentResolver.delete(contentUri, "_data=?",
                            new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * This function responsible to share the currently shown photo through
     * the apps offered by the system chooser.
     */
    private void sharePhoto() {
        try {
            File requestedFile = imageFiles[viewPager.getCurrentItem()]
                    .getAbsoluteFile();
            if (requestedFile.exists()) {
                // The authority string has to match the FileProvider declared for this app, or
                // getUriForFile throws and the catch below swallows it.
                Uri uri = FileProvider.getUriForFile(this, "exito.photo.frame.cloud.provider", requestedFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.error_img_not_found));
                // A missing file closes the viewer, unlike delete, which only shows the toast.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function responsible to check the whether the user is connected to
     * any data connection
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Shows the interstitial ad if one is loaded, otherwise closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }

    }

    /**
     * This function responsible to save the current state of the system when some event happens
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // The current page is saved under pageNoKey; the value restored into restoredPosition
            // is not used to move the pager.
            outState.putInt(pageNoKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * This function responsible to restore data from the previously saved system states where it was left
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoredPosition = savedInstanceState.getInt(pageNoKey, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

}
