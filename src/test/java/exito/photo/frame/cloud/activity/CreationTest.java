/*
 * Robolectric tests for the creations grid (CreationActivity) and the full-screen viewer
 * (CreationViewActivity), run against three small files written to the app's folder on mounted
 * fake external storage. setUp writes the files, keeps the order listFiles returns in listed, and
 * registers MediaRows under the "media" authority so that deletes through the MediaStore remove
 * paths from a set the tests can inspect. Every screen is started through open, which records its
 * controller so tearDown can run it down to destroy. grid waits for the background load to finish
 * before a test touches the list, and viewer builds the same extras a grid tap sends.
 */
package exito.photo.frame.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import carnival.MitUtils.AppConstants;

import exito.photo.frame.cloud.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** My creations and the viewer, with three files in the creations folder. */
@RunWith(RobolectricTestRunner.class)
public class CreationTest {
    /**
     * The creations folder under fake external storage, recreated for each test.
     */
    private File dir;
    /**
     * Order returned by listFiles; the tests take this as the order both screens show, so index 1
     * is the second listed file, not necessarily frame_2.
     */
    private File[] listed;
    /**
     * One provider per test instance; tests compare its rows after deletes.
     */
    private final MediaRows media = new MediaRows();
    /**
     * Controllers in start order; scrollingWhileTheGridReloads relies on the grid being the first
     * entry.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The device's MediaStore, one row per creation path (Robolectric's own fake throws on every
     * delete by path).
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Canonical paths; delete matches args[0] against them exactly.
         */
        final Set<String> rows = new HashSet<>();

        /**
         * Returns 1 when args[0] was a stored row and 0 otherwise; uri and where are ignored, and
         * args must hold at least one element.
         */
        public int delete(Uri uri, String where, String[] args) {
            return rows.remove(args[0]) ? 1 : 0;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * Only delete is exercised, so the other operations store nothing and return null or 0.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Both screens read the storage state; unmountedStorageShowsNoImageText overrides this per
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front so permission checks in the screens pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        dir.mkdirs();
        // Writes frame_1 to frame_3 with three arbitrary bytes each; these tests check paths,
        // counts and existence, never pixels.
        for (int i = 1; i <= 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "frame_" + i + ".png"))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // Listed only after all three writes, so the array holds exactly those three files.
        listed = dir.listFiles();
        for (File f : listed) {
            // Canonical form, the form MediaRows.delete compares against.
            media.rows.add(f.getCanonicalPath());
        }
        // MediaStore URIs the app builds resolve to this provider from here on.
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /** The viewer keeps its files in static fields: close every screen a test opened. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Lifecycle order for every recorded screen, including a viewer that already finished
            // itself.
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * expected counts attached child views, not files: with 60 files only 12 are bound, as
     * scrollingWhileTheGridReloads shows.
     */
    private CreationActivity grid(int expected) throws Exception {
        CreationActivity a = open(CreationActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        EditorTest.waitFor(() -> a.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED && rv.getChildCount() == expected);
        assertEquals(expected, rv.getChildCount());
        return a;
    }

    private CreationViewActivity viewer(int position) {
        // Absolute paths in listed order, matching what the grid puts in "filepath".
        String[] paths = new String[listed.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = listed[i].getAbsolutePath();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationViewActivity.class)
                .putExtra("filepath", paths).putExtra("size", paths.length).putExtra("position", position);
        return open(CreationViewActivity.class, intent);
    }

    private static void confirm() {
        // Requires an AlertDialog to be showing; the idle runs what the positive button posts
        // before the test asserts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count(CreationViewActivity v) {
        // Text of the counter, for example "2/3" at position 1 of three.
        return ((TextView) v.findViewById(R.id.lbl_count)).getText().toString();
    }

    private static RecyclerView rv(CreationActivity a) {
        return a.findViewById(R.id.recycler_view);
    }

    @Test
    public void gridListsTheCreations() throws Exception {
        CreationActivity a = grid(3);
        assertEquals(Arrays.asList(listed[0].getAbsolutePath(), listed[1].getAbsolutePath(),
                listed[2].getAbsolutePath()), ((CreationActivity.ImageAdapter) rv(a).getAdapter()).paths);
        // With files present the empty-state text stays hidden.
        assertEquals(View.GONE, a.noImageText.getVisibility());
    }

    @Test
    public void emptyFolderShowsNoImageText() throws Exception {
        // Only the files go; the folder itself stays.
        for (File f : listed) {
            f.delete();
        }
        CreationActivity a = grid(0);
        assertEquals(View.VISIBLE, a.noImageText.getVisibility());
        assertEquals("No image saved", a.noImageText.getText().toString());
        assertEquals(View.GONE, rv(a).getVisibility());
    }

    /** Without mounted storage the screen says so and opens on the empty view. */
    @Test
    public void unmountedStorageShowsNoImageText() throws Exception {
        for (File f : listed) {
            f.delete();
        }
        // Succeeds only because the folder was emptied first.
        dir.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CreationActivity a = grid(0);
        assertEquals("No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.noImageText.getVisibility());
    }

    /** Coming back reloads the folder: scrolling while it runs binds no stale item, and the grid fills again. */
    @Test
    public void scrollingWhileTheGridReloads() throws Exception {
        // Adds 57 empty files for 60 in all; only 12 grid children are bound at once.
        for (int i = 4; i <= 60; i++) {
            new File(dir, "frame_" + i + ".png").createNewFile();
        }
        CreationActivity a = grid(12);
        List<Runnable> held = new ArrayList<>();
        // Tasks the resume starts are queued in held instead of running, so the scroll below
        // happens while the reload is still pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // Pause then resume on the grid's controller starts the reload.
        opened.get(0).pause().resume();
        rv(a).scrollBy(0, 2000);
        // Releases the queued reload after the scroll.
        held.forEach(Runnable::run);
        EditorTest.waitFor(() -> ((CreationActivity.ImageAdapter) rv(a).getAdapter()).paths.size() == 60 && rv(a).getChildCount() == 12);
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        CreationActivity a = grid(3);
        // Child 1 is position 1, which the viewer shows as "2/3".
        rv(a).getChildAt(1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(3, started.getIntExtra("size", 0));
        CreationViewActivity v = open(CreationViewActivity.class, started);
        assertEquals("2/3", count(v));
    }

    @Test
    public void shareOffersTheContentUri() {
        CreationViewActivity v = viewer(1);
        v.findViewById(R.id.btn_sharefullgallery).performClick();
        Intent chooser = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream is a content URI from the app's
        // provider whose path ends with the file name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("exito.photo.frame.cloud.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(listed[1].getName()));
    }

    @Test
    public void viewerDeleteWithConfirmationRemovesTheFile() throws Exception {
        CreationViewActivity v = viewer(1);
        v.findViewById(R.id.btn_deletefullgallery).performClick();
        // The click only opens the confirmation; nothing is deleted yet.
        assertTrue(listed[1].exists());
        confirm();
        assertFalse(listed[1].exists());
        assertFalse(media.rows.contains(listed[1].getCanonicalPath()));
        // Three files minus one leaves "2/2": the pager stays on index 1, which now holds the
        // former third file.
        assertEquals("2/2", count(v));
    }

    @Test
    public void deletingTheLastPhotoClosesTheViewer() {
        // Leaves one file; listed is refreshed so viewer(0) points at the survivor.
        listed[0].delete();
        listed[1].delete();
        listed = dir.listFiles();
        CreationViewActivity v = viewer(0);
        v.findViewById(R.id.btn_deletefullgallery).performClick();
        confirm();
        assertFalse(listed[0].exists());
        assertTrue(v.isFinishing());
    }

    /** Positions 2 and 0 go, removed from the highest down, so the middle photo stays in place. */
    @Test
    public void gridSelectionDeletesEverySelectedFile() throws Exception {
        CreationActivity a = grid(3);
        // The long click starts selection mode with position 2 selected; the plain click on 0 then
        // adds it, giving "2 Selected".
        rv(a).getChildAt(2).performLongClick();
        assertEquals(View.VISIBLE, a.selectionToolbar.getVisibility());
        rv(a).getChildAt(0).performClick();
        assertEquals("2 Selected", a.selectedCountText.getText().toString());
        a.deleteButton.performClick();
        confirm();
        assertFalse(listed[0].exists());
        assertFalse(listed[2].exists());
        assertTrue(listed[1].exists());
        // Set.of equals the HashSet by content, so only listed[1]'s row may remain.
        assertEquals(Set.of(listed[1].getCanonicalPath()), media.rows);
        assertEquals(Arrays.asList(listed[1].getAbsolutePath()), ((CreationActivity.ImageAdapter) rv(a).getAdapter()).paths);
        assertEquals(View.GONE, a.selectionToolbar.getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedToasts() throws Exception {
        CreationActivity a = grid(3);
        // The long click selects position 0 and the click toggles it off again, leaving nothing
        // selected.
        rv(a).getChildAt(0).performLongClick();
        rv(a).getChildAt(0).performClick();
        a.deleteButton.performClick();
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, listed.length);
        // listed is not refreshed here, so the existence checks are what prove nothing was
        // deleted.
        for (File f : listed) {
            assertTrue(f.exists());
        }
    }

    @Test
    public void deleteAlertPreferenceSkipsTheDialog() throws Exception {
        // commit writes synchronously, so the grid sees the preference when it opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(CreationActivity.DELETE_ALERT_PREF_KEY, true).commit();
        CreationActivity a = grid(3);
        rv(a).getChildAt(0).performLongClick();
        // With the preference set, the delete runs immediately with no dialog.
        a.deleteButton.performClick();
        assertFalse(listed[0].exists());
        // the viewer lists the folder again: its first page is now listed[1]
        CreationViewActivity v = viewer(0);
        v.findViewById(R.id.btn_deletefullgallery).performClick();
        assertFalse(listed[1].exists());
        assertEquals("1/1", count(v));
        // No dialog was created for either of the two deletes.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Deleting the last page moves the pager back one, and the counter follows it. */
    @Test
    public void counterAfterDeletingTheLastPage() {
        // Position 2 is the last of the three pages.
        CreationViewActivity v = viewer(2);
        assertEquals("3/3", count(v));
        v.findViewById(R.id.btn_deletefullgallery).performClick();
        confirm();
        assertFalse(listed[2].exists());
        assertEquals("2/2", count(v));
        // The viewer's static file array shrinks along with the pager.
        assertEquals(2, CreationViewActivity.imageFiles.length);
    }
}
