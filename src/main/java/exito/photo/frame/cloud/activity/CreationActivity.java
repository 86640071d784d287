/*
 * Shows the images saved in the app's external-storage folder as a grid of thumbnails, where a tap
 * opens a viewer and a long press starts multi-select deletion. On each resume, LoadImagesTask
 * clears ImageAdapter and lists the folder on a background thread, passing paths back to the main
 * thread one at a time, while loadFileList fills the parallel files, filePaths and fileNames
 * arrays from the same folder on the main thread. A long press turns selectionMode on and swaps
 * the default toolbar for the selection toolbar. Selected adapter positions are later used as
 * indexes into the files array, so the adapter list and the arrays are expected to follow the same
 * folder listing. Deleting removes each file's MediaStore row, then the file, then its adapter
 * item, and afterwards rebuilds the arrays and leaves selection mode.
 */
package exito.photo.frame.cloud.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import carnival.MitUtils.AppConstants;
import carnival.MitUtils.ToastUtils;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import exito.photo.frame.cloud.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    private final String TAG = CreationActivity.class.getSimpleName();
    private static final int PERMISSION_REQUEST_CODE = 777;
    /**
     * Key in the default SharedPreferences. When it holds true, delete goes ahead without the
     * confirmation dialog.
     */
    public static final String DELETE_ALERT_PREF_KEY = "delete_image_alert";

    public Activity activity;

    public TextView noImageText;
    public RelativeLayout defaultToolbar, selectionToolbar;
    public ImageView backDefaultButton, backSelectionButton, deleteButton;
    public TextView selectedCountText;

    /**
     * Decides whether tapping a thumbnail opens the viewer (false) or toggles its selection
     * (true). A long press sets it to true; back and exitSelectionMode set it to false.
     */
    public boolean selectionMode = false;

    private RecyclerView recyclerView;
    private ImageAdapter imageAdapter;

    public LoadImagesTask loadTask;
    /**
     * Parallel arrays where the same index refers to the same file. loadFileList rebuilds them
     * from imageDir.
     */
    public File[] files;
    public String[] filePaths, fileNames;

    /**
     * Stays null when external storage is not mounted, which skips the folder setup in onCreate.
     */
    public File imageDir;

    public AdView adView;


    /**
     * Returns false when there is no active network. A connection that is still being set up
     * counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);

        adView = findViewById(R.id.adView);

        // The ad request is only sent when a network is available, but the listener below is
        // attached either way.
        if (isNetworkAvailable()) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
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

        activity = this;
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.show(getApplicationContext(), "No SDCARD Found!");
            } else {
                imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.FOLDER_NAME);
            }
            // On first run mkdirs creates the folder. The arrays are only built once the folder
            // exists.
            if (imageDir != null && (imageDir.exists() || imageDir.mkdirs())) {
                loadFileList();
            }
            // The adapter starts empty and is filled by the LoadImagesTask that onResume starts.
            imageAdapter = new ImageAdapter();
            setupLayoutManager();
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            String[] permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            requestAppPermissions(permission, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so images saved or deleted elsewhere show up when the screen
        // returns.
        loadImages();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        noImageText = findViewById(R.id.txtNoImageSaved);
        defaultToolbar = findViewById(R.id.layout_defaulttoolbar);
        selectionToolbar = findViewById(R.id.layout_selectiontoolbar);
        backDefaultButton = findViewById(R.id.img_backDT);
        backSelectionButton = findViewById(R.id.img_backST);
        selectedCountText = findViewById(R.id.txt_selectedST);
        deleteButton = findViewById(R.id.img_deleteST);

        backDefaultButton.setOnClickListener(this);
        backSelectionButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }


    /**
     * Decides by the adapter's item count. It is called after the background load finishes and
     * after each delete.
     */
    private void updateEmptyView() {
        if (imageAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
        }
    }

    private void loadImages() {
        // The task runs asynchronously, so the loadFileList call after it runs right away on the
        // main thread. The arrays can therefore be ready before the adapter has any paths.
        loadTask = new LoadImagesTask(imageAdapter);
        loadTask.execute();
        loadFileList();
    }

    private void updateSelection(int imageIndex) {
        imageAdapter.toggleSelection(imageIndex);
        // The count comes from the selection after the toggle, so it already includes the item
        // just tapped.
        String msg = getString(R.string.selected_count, imageAdapter.getSelectedCount());
        selectedCountText.setText(msg);
    }

    private void exitSelectionMode() {
        try {
            selectionMode = false;
            defaultToolbar.setVisibility(View.VISIBLE);
            selectionToolbar.setVisibility(View.GONE);
            imageAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showDeleteConfirmation() {
        try {
            if (imageAdapter.getSelectedCount() != 0) {
                // With the default of false, the confirmation dialog is shown unless the
                // preference was explicitly set to true.
                if (getBooleanPreference(getApplicationContext(), DELETE_ALERT_PREF_KEY, false)) {
                    deleteSelectedImages();
                } else {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(CreationActivity.this, R.style.AlertNativeStyle);
                    final LayoutInflater inflater = LayoutInflater.from(CreationActivity.this);
                    View view = inflater.inflate(R.layout.native_dialoglayout, null);

                    TextView txtMessage = view.findViewById(R.id.txt_titleMessage);
                    TextView txtTitle = view.findViewById(R.id.txt_titleAlert);

                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);

                    builder.setView(view);
                    // Not cancelable, so only the DELETE or CANCEL button can close the dialog.
                    builder.setCancelable(false);

                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Goes through the static helper to reach deleteSelectedImages on this
                            // activity.
                            onDeleteConfirmed(CreationActivity.this);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            } else {
                ToastUtils.show(getApplicationContext(), "No Image Selected");
            }
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), getString(R.string.error_went_wrong));
        }
    }


    public static boolean getBooleanPreference(Context applicationContext, String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return prefs.getBoolean(key, defaultValue);
    }


    /**
     * These static helpers forward to the private members of the given activity, so the inner
     * adapter and task can reach them.
     */
    public static void onDeleteConfirmed(CreationActivity deleteActivity) {
        deleteActivity.deleteSelectedImages();
    }

    public static RecyclerView getRecyclerView(CreationActivity activity) {
        return activity.recyclerView;
    }

    public static void toggleImageSelection(CreationActivity activity, int imageIndex) {
        activity.updateSelection(imageIndex);
    }

    public static void onDirectoryLoaded(CreationActivity activity) {
        activity.updateEmptyView();
    }


    /**
     * Rebuilds all three arrays together, in the order listFiles returns. For example, a folder
     * with three images gives arrays of length 3, where index 0 of each array describes the same
     * file.
     */
    private void loadFileList() {
        try {
            if (imageDir.isDirectory()) {
                files = imageDir.listFiles();
                filePaths = new String[files.length];
                fileNames = new String[files.length];
                for (int i = 0; i < files.length; i++) {

                    filePaths[i] = files[i].getAbsolutePath();
                    fileNames[i] = files[i].getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupLayoutManager() {

        GridLayoutManager layoutManager;
        // Uses 3 columns in portrait and 4 in any other orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        }

        recyclerView.setLayoutManager(layoutManager);
    }

    private void deleteSelectedImages() {
        try {
            // SparseBooleanArray keeps its keys sorted, so these positions come back in ascending
            // order. With selections 1 and 4, the loop removes 4 first and then 1, and both still
            // refer to their original rows.
            List<Integer> selectedPositions = imageAdapter.getSelectedPositions();
            final int size = selectedPositions.size();
            // Walk backwards so removing items does not shift the positions still to be handled
            for (int i = size - 1; i >= 0; i--) {
                int position = selectedPositions.get(i);
                // The adapter position doubles as an index into files, so files has to still match
                // the rows as they were before this loop changed them.
                File file = files[position].getAbsoluteFile();

                if (file.exists()) {
                    // The MediaStore row is removed before the file itself, and the adapter row
                    // only after both.
                    deleteFromMediaStore(getApplicationContext().getContentResolver(), file);
                    file.delete();
                    imageAdapter.removeItem(position);
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.error_img_not_found);
                    // Stops at the first missing file, leaving any lower selected positions
                    // untouched.
                    break;
                }
            }

            // Picks the word from how many items were selected: a size of 1 gives "photo", and 2
            // or more gives "photos".
            String imgcount = (size > 1) ? "photos" : "photo";
            ToastUtils.show(getApplicationContext(), "Delete " + imgcount + " successfully");
            // Rebuilding the arrays makes the indexes line up with the files that remain before
            // selection mode is cleared.
            loadFileList();
            updateEmptyView();
            exitSelectionMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {

        try {
            String canonicalPath;

            try {
                // getCanonicalPath resolves symbolic links and can throw IOException. In that case
                // the absolute path is used, and the retry below is skipped because the two paths
                // are equal.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }

            // Deletes from the MediaStore files table on the external volume, matching rows whose
            // DATA column equals the path.
            Uri uri = MediaStore.Files.getContentUri("external");
            String where = MediaStore.MediaColumns.DATA + "=?";
            String[] selectionArgs = new String[]{canonicalPath};
            int deletedRows = contentResolver.delete(uri, where, selectionArgs);

            if (deletedRows == 0) {
                String absolutePath = file.getAbsolutePath();
                // The retry only runs when the absolute path differs from the canonical one, for
                // example when the path goes through a symbolic link.
                if (!absolutePath.equals(canonicalPath)) {
                    selectionArgs = new String[]{absolutePath};
                    contentResolver.delete(uri, where, selectionArgs);
                }
            }

        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), getString(R.string.error_went_wrong));
        }
    }


    @Override
    public void onBackPressed() {
        // While the selection toolbar is visible, back only clears the selection and restores the
        // default toolbar, just like the img_backST button. Otherwise it closes the screen.
        if (selectionToolbar.getVisibility() == View.VISIBLE) {
            imageAdapter.clearSelection();
            selectionToolbar.setVisibility(View.GONE);
            defaultToolbar.setVisibility(View.VISIBLE);
            selectionMode = false;
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backDT:
                finish();
                break;
            case R.id.img_backST:
                selectionToolbar.setVisibility(View.GONE);
                defaultToolbar.setVisibility(View.VISIBLE);
                imageAdapter.clearSelection();
                selectionMode = false;
                break;
            case R.id.img_deleteST:
                showDeleteConfirmation();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }


    /**
     * Holds the displayed paths in load order and, separately, the selected rows as a
     * SparseBooleanArray keyed by adapter position.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ThumbnailHolder> {

        public List<String> paths;
        private SparseBooleanArray selectedPositions;

        public ImageAdapter() {
            paths = new ArrayList<String>();
            selectedPositions = new SparseBooleanArray();
        }


        /**
         * Does not notify the RecyclerView. LoadImagesTask sends a single notifyDataSetChanged
         * once all paths have been added.
         */
        public void addPath(String path) {
            paths.add(path);
        }

        public void clearPaths() {
            paths.clear();
            notifyDataSetChanged();
        }

        public void clearSelection() {
            selectedPositions.clear();
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            // Deselected positions are deleted rather than stored as false, so the size equals the
            // number of selected rows.
            return selectedPositions.size();
        }

        /**
         * keyAt walks the keys in ascending order, and deleteSelectedImages relies on that order.
         */
        public List<Integer> getSelectedPositions() {
            List<Integer> positions = new ArrayList<Integer>(selectedPositions.size());
            for (int i = 0; i < selectedPositions.size(); i++) {
                positions.add(selectedPositions.keyAt(i));
            }
            return positions;
        }


        @Override
        public void onBindViewHolder(final ThumbnailHolder holder, int position) {

            // The activated state marks rows that are selected. It is set on every bind because
            // recycled views may still carry it from another position.
            holder.itemView.setActivated(selectedPositions.get(position, false));
            File file = new File(paths.get(position));
            String filePath = file.getAbsolutePath();
            Glide.with(getApplicationContext()).load("file://" + filePath).centerCrop()
                    .placeholder(R.drawable.preview_creation).into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (!selectionMode) {
                            Intent intent = new Intent(getApplicationContext(), CreationViewActivity.class);
                            // Passes the whole filePaths array from loadFileList, not the
                            // adapter's own list, together with the adapter size and the tapped
                            // row's current position.
                            intent.putExtra("filepath", filePaths);
                            intent.putExtra("size", paths.size());
                            // getAdapterPosition reflects removals made after this row was bound,
                            // whereas the bind-time position would not.
                            intent.putExtra("position", holder.getAdapterPosition());
                            startActivity(intent);
                        } else {
                            int imageIndex = getRecyclerView(CreationActivity.this).getChildAdapterPosition(v);
                            toggleImageSelection(CreationActivity.this, imageIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press enters selection mode and selects the pressed row. Returning
                    // true consumes the event, so the click listener does not also fire.
                    selectionMode = true;
                    defaultToolbar.setVisibility(View.GONE);
                    selectionToolbar.setVisibility(View.VISIBLE);
                    int imageIndex = getRecyclerView(CreationActivity.this).getChildAdapterPosition(v);
                    toggleImageSelection(CreationActivity.this, imageIndex);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_row, parent, false);
            return new ThumbnailHolder(view);
        }

        public void removeItem(int position) {
            paths.remove(position);
            // notifyItemRemoved lets the DefaultItemAnimator animate the removal and shifts the
            // rows below it up by one.
            notifyItemRemoved(position);
        }

        /**
         * Flips the selection for one row. If row 2 is selected it is deleted from the map;
         * otherwise it is added as true. Only that row is rebound.
         */
        public void toggleSelection(int position) {
            if (selectedPositions.get(position, false)) {
                selectedPositions.delete(position);
            } else {
                selectedPositions.put(position, true);
            }
            notifyItemChanged(position);
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ThumbnailHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_rowgallery);
            }
        }
    }


    /**
     * Lists the image folder off the main thread and streams each path into the adapter through
     * progress updates.
     */
    public class LoadImagesTask extends AsyncTask<Void, String, Void> {

        public ImageAdapter adapter;
        public File imageDirectory;

        public LoadImagesTask(ImageAdapter imageAdapter) {
            adapter = imageAdapter;
        }

        @Override
        public void onPreExecute() {
            // Builds the same folder path as imageDir, but from the storage directory string with
            // "/" separators.
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConstants.FOLDER_NAME + "/";
            imageDirectory = new File(dirPath);
            // Runs on the main thread before the background work starts, so rows from the previous
            // load are gone before new paths arrive.
            adapter.clearPaths();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // listFiles returns null when the folder is missing or cannot be read, and then no
            // paths are published.
            File[] files = imageDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Each path is posted to the main thread. Cancellation is checked after each
                    // one, so a cancelled task stops after at most one more path.
                    publishProgress(file.getAbsolutePath());
                    if (isCancelled()) {
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... value) {
            // Each progress call carries exactly one path.
            adapter.addPath(value[0]);
            super.onProgressUpdate(value);
        }

        @Override
        public void onPostExecute(Void result) {
            // A single refresh is needed because addPath did not notify, and the empty view is
            // then updated from the final count.
            adapter.notifyDataSetChanged();
            onDirectoryLoaded(CreationActivity.this);
            super.onPostExecute(result);
        }
    }
}
