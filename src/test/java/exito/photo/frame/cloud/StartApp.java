/*
 * Renders the splash screen to a PNG under Robolectric's native graphics, at a 360x640 dp xhdpi
 * screen. The main looper is pumped for about three seconds so background work can post its
 * results, then the decor view is drawn into a bitmap. If a dialog is showing, the picture is
 * dimmed and the dialog's decor view is drawn centred on top.
 */
package exito.photo.frame.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import exito.photo.frame.cloud.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: opens the launcher, SplashActivity, as a user would (with the server stand-in
 * started beforehand) and writes what the screen shows, the update dialog over it if one opens, to
 * target/splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 300 rounds of idle plus a 10 ms sleep give roughly 3 s for results to arrive.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        // At xhdpi (2x), the configured 360x640 dp screen is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // 0x99000000 is black at alpha 153 of 255, about 60 percent, which dims the screen
            // behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog; for example, a 600 px wide dialog on a 720 px bitmap is shifted
            // 60 px right.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The output folder comes from the screenshot.dir system property and defaults to target.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("screenshot.dir", "target"), "splash.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
