/*
 * Runs SplashActivity, SettingsActivity, ExitActivity and TrendingAppActivity under Robolectric
 * against a local HTTP server on port 8765. That server is either PromoServer, given a latest
 * version and an apps JSON path, or an HttpServer built inline to control the answer. Before each
 * test, SplashActivity's static firstLaunchDate is zeroed, and after each test any running server
 * is stopped. The helpers pump the main looper while background requests finish, then the tests
 * inspect dialogs, grid adapters and the intents that were started.
 */
package exito.photo.frame.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import carnival.MitUtils.AppConstants;
import carnival.MitUtils.PreferenceStore;

import com.sun.net.httpserver.HttpServer;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import exito.photo.frame.cloud.activity.ExitActivity;
import exito.photo.frame.cloud.activity.MainActivity;
import exito.photo.frame.cloud.activity.SettingsActivity;
import exito.photo.frame.cloud.activity.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.PromoServer;

/**
 * The launcher jobs, against the server stand-in started on the port server_base_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    /**
     * One day is 86,400,000 ms; the tests place the remind-later date 6 or 8 days back, on either
     * side of the seven-day window.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void resetRemindLater() throws Exception {
        // firstLaunchDate is a private static field, so it is not reset by building a new
        // activity; reflection zeroes it before every test.
        java.lang.reflect.Field field = SplashActivity.class.getDeclaredField("firstLaunchDate");
        field.setAccessible(true);
        field.setLong(null, 0);
    }

    @After
    public void stopServer() {
        // Null when a test started no server or cleared the field after stopping its own.
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String latest, String apps) throws Exception {
        // The arguments are port, latest version string and apps file path, all passed as strings.
        server = PromoServer.start(new String[] {"8765", latest, apps});
    }

    /**
     * Pumps the main looper every 10 ms until done is true or the time runs out, so results posted
     * by background work get handled. A timeout returns silently, so callers assert afterwards;
     * for example, idle(200, () -> false) always runs the full 200 ms.
     */
    private static void idle(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Opens the splash and waits until the version check was answered (or failed). */
    private SplashActivity splash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 3 s with a server, or 500 ms without one, for isRemindMeLater to become
        // non-null. The fixed 200 ms that follows lets any dialog or grid update posted afterwards
        // run.
        idle(server == null ? 500 : 3000, () -> splash.isRemindMeLater != null);
        idle(200, () -> false);
        return splash;
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns from the queue, so repeated calls walk through
        // started activities in order and give null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets work posted by the button handler run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensSplashAndStartLeadsToMain() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = splash();
        assertEquals(View.VISIBLE, splash.privacyPolicyButton.getVisibility());
        assertEquals(View.VISIBLE, splash.trendingAppButton.getVisibility());
        // No server runs in this test, so the ads grid stays gone while the privacy and trending
        // buttons show.
        assertEquals(View.GONE, splash.adsGrid.getVisibility());
        splash.startButton.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void outdatedAppShowsUpdateDialogAndRemindLaterKeepsItAway() throws Exception {
        // A latest version of 21 triggers the update dialog here, while 20 in
        // noDialogWhenUpToDateFlagMissingOrServerDown does not.
        serve("21", "stubs/server/apps.json");
        splash();
        assertTrue(dialogShowing());
        // The negative button must set is_remind_me_later and stamp date_first_launch to within
        // one DAY of now.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialogShowing());
        assertTrue(PreferenceStore.getInstance().getBoolean("is_remind_me_later"));
        assertTrue(System.currentTimeMillis() - PreferenceStore.getInstance().getLong("date_first_launch", 0) < DAY);
        // A second splash still computes updateRequired, but the fresh remind-later date keeps the
        // dialog closed.
        assertTrue(splash().updateRequired);
        assertFalse(dialogShowing());
    }

    @Test
    public void remindLaterHoldsForSevenDaysThenUpdateOpensStorePage() throws Exception {
        serve("21", "stubs/server/apps.json");
        PreferenceStore.getInstance().putBoolean("is_remind_me_later", true);
        PreferenceStore.getInstance().putLong("date_first_launch", System.currentTimeMillis() - 6 * DAY);
        splash();
        assertFalse(dialogShowing());
        PreferenceStore.getInstance().putLong("date_first_launch", System.currentTimeMillis() - 8 * DAY);
        splash();
        assertTrue(dialogShowing());
        // The positive button clears the remind-later flag and opens this app's store page.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PreferenceStore.getInstance().getBoolean("is_remind_me_later"));
        assertEquals("market://details?id=exito.photo.frame.cloud", nextStarted().getDataString());
    }

    @Test
    public void noDialogWhenUpToDateFlagMissingOrServerDown() throws Exception {
        serve("20", "stubs/server/apps.json");
        assertFalse(splash().updateRequired);
        assertFalse(dialogShowing());
        server.stop(0);
        // Replaces PromoServer on the same port with a handler that answers every path with the
        // 2-byte body "{}" and counts each answer. The wait ends after two answers.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        AtomicInteger answered = new AtomicInteger();
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
            answered.incrementAndGet();
        });
        server.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3000, () -> answered.get() == 2);
        idle(200, () -> false);
        // A reply without a flag field must show no dialog.
        assertFalse(dialogShowing());
        server.stop(0);
        // A null server shortens splash()'s wait to 500 ms and makes the @After step skip
        // stopping. With nothing listening on the port, the splash must neither finish nor show a
        // dialog.
        server = null;
        assertFalse(splash().isFinishing());
        assertFalse(dialogShowing());
    }

    /** The close broadcast ends the splash before the server answers: the late answer shows no dialog. */
    @Test
    public void updateAnswerAfterCloseShowsNoDialog() throws Exception {
        // The latch holds the handler until the splash has been closed and destroyed, so the reply
        // arrives afterwards.
        CountDownLatch closed = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] flag = "{\"flag\": true}".getBytes();
            exchange.sendResponseHeaders(200, flag.length);
            exchange.getResponseBody().write(flag);
            exchange.close();
        });
        server.start();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        app.sendBroadcast(new Intent(SplashActivity.closeAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The activity is driven to destroyed before the latch is released, so the late reply
        // meets a dead screen.
        controller.pause().stop().destroy();
        closed.countDown();
        // updateRequired turning true shows that the late reply was still handled; the null latest
        // dialog shows that none was created for it.
        idle(3000, () -> splash.updateRequired);
        assertTrue(splash.updateRequired);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promotedAppsFillTheGridsAndTapOpensStorePage() throws Exception {
        serve("20", "stubs/server/apps.json");
        SplashActivity splash = splash();
        // The grid is filled asynchronously, so the test waits until it becomes visible.
        idle(3000, () -> splash.adsGrid.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.adsLayout.getVisibility());
        // The shared apps.json gives three entries to the splash list and two to the settings
        // list; a tap at a position opens the store page for that entry.
        assertEquals(3, splash.adsGrid.getAdapter().getCount());
        splash.adsGrid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.camera", nextStarted().getDataString());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        idle(3000, () -> settings.adsGrid.getAdapter() != null && exit.adsGrid.getAdapter() != null);
        assertEquals(View.VISIBLE, settings.adsLayout.getVisibility());
        assertEquals(2, settings.adsGrid.getAdapter().getCount());
        exit.adsGrid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.stickers", nextStarted().getDataString());
    }

    @Test
    public void emptyListLeavesTheGridHidden() throws Exception {
        File apps = File.createTempFile("apps", ".json");
        // With all three lists empty, the grid and its surrounding layout both stay gone; the
        // temporary file is deleted at the end.
        Files.writeString(apps.toPath(), "{\"splash\": [], \"settings\": [], \"exit\": []}");
        serve("20", apps.getPath());
        SplashActivity splash = splash();
        assertEquals(View.GONE, splash.adsGrid.getVisibility());
        assertEquals(View.GONE, splash.adsLayout.getVisibility());
        apps.delete();
    }

    @Test
    public void trendingListsPromotedAppsAndTapOpensStorePage() throws Exception {
        serve("20", "stubs/server/apps.json");
        splash().trendingAppButton.performClick();
        Intent trending = nextStarted();
        // The activity is built from the intent the trending button started, so any extras in that
        // intent reach it.
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class, trending).setup().get();
        idle(3000, () -> activity.adsGrid.getAdapter() != null);
        assertEquals(3, activity.adsGrid.getAdapter().getCount());
        activity.adsGrid.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.example.stickers", nextStarted().getDataString());
    }

    @Test
    public void linksOpenPrivacyStoreMoreAppsAndShareRateAndMoreOnlyWhileConnected() throws Exception {
        // This test starts no server, so every link checked here is local.
        splash().privacyPolicyButton.performClick();
        assertEquals(app.getString(R.string.privacy_url), nextStarted().getDataString());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", settings.toolbar.getTitle());
        settings.rateNowButton.performClick();
        assertEquals("market://details?id=exito.photo.frame.cloud", nextStarted().getDataString());
        settings.moreAppsButton.performClick();
        assertEquals("market://search?q=pub:exito", nextStarted().getDataString());
        settings.shareButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.optionMenuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("market://details?id=exito.photo.frame.cloud", nextStarted().getDataString());
        // With no active network, rate and more-apps start nothing. One null check covers both
        // taps because earlier calls already consumed the queued intents.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settings.rateNowButton.performClick();
        settings.moreAppsButton.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void exitYesClosesSplashNoAndBackOnlyCloseExit() throws Exception {
        SplashActivity splash = splash();
        // Back on the splash starts ExitActivity rather than finishing the splash.
        splash.onBackPressed();
        Intent exitIntent = nextStarted();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.noButton.performClick();
        Activity back = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        back.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The no button and back each finish only their own exit screen, so the splash stays.
        assertTrue(exit.isFinishing() && back.isFinishing());
        assertFalse(splash.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.yesButton.performClick();
        // The yes button must finish the exit screen and the splash; idling lets posted work run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(splash.isFinishing());
    }
}
