/*
 * Robolectric tests, with native graphics, for SmileyActivity's picker and the ClipArt sticker
 * view: choosing a category and a smiley, confirming with and without a pick, and carrying the
 * result into EditActivity's sticker tool, where the added ClipArt is drawn and compared pixel by
 * pixel. A further test builds a ClipArt directly with its own seek bar and layouts to check
 * tapping, dragging, opacity and deletion. JUnit makes a new instance for each test, so each
 * starts with a fresh activity.
 */
package exito.photo.frame.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import carnival.MitUtils.DrawableIds;
import exito.photo.frame.cloud.R;
import exito.photo.frame.cloud.StickUtils.ClipArt;

/** A smiley picked in SmileyActivity, shown and handled as a ClipArt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmileyActivityTest {
    /**
     * Built anew per test method, so picks never carry over.
     */
    private final SmileyActivity activity = Robolectric.buildActivity(SmileyActivity.class).setup().get();

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void pick(int position) {
        GridView grid = activity.findViewById(R.id.gridview_smiley);
        // getView supplies a real row view for the click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    private void touch(View v, int action, float x, float y) {
        // Down time 0 and event time now; coordinates are in the view's own space.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void pickedSmileyIsReturnedAndShownByClipArt() {
        click(R.id.btn_confirm);
        // Confirming with nothing picked toasts and leaves the screen open.
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        click(R.id.btn_faceSMILEY);
        // The last category clicked before the pick decides the result: here it reports "7", and
        // the drawable comes from smileyCategory7.
        click(R.id.btn_glassSMILEY);
        pick(2);
        click(R.id.btn_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent r = shadowOf(activity).getResultIntent();
        assertEquals("7", r.getStringExtra("CATAGORY_NAME"));
        assertEquals(2, r.getIntExtra("SELECT_SMILEY_POSITION", -1));

        // handed to the editor's sticker tool: the ClipArt it adds shows the smiley at its centre
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        edit.findViewById(R.id.btn_stickerNAVMENU).performClick();
        // The smiley's result answers the request started by the sticker button.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, r);
        RelativeLayout layer = edit.findViewById(R.id.relative_stickerview);
        ClipArt clipArt = (ClipArt) layer.getChildAt(0);
        int id = DrawableIds.smileyCategory7[2];
        // measure(0, 0) is unspecified in both directions, so the ClipArt takes its natural size,
        // is laid out at it and drawn into a bitmap of that size; its centre must match the
        // smiley's centre pixel.
        clipArt.measure(0, 0);
        int w = clipArt.getMeasuredWidth(), h = clipArt.getMeasuredHeight();
        clipArt.layout(0, 0, w, h);
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        clipArt.draw(new Canvas(drawn));
        Bitmap smiley = BitmapFactory.decodeResource(activity.getResources(), id);
        assertEquals(smiley.getPixel(smiley.getWidth() / 2, smiley.getHeight() / 2), drawn.getPixel(w / 2, h / 2));
    }

    @Test
    public void categorySwitchResetsThePick() {
        pick(1);
        // Switching category drops the earlier pick, so confirm refuses again.
        click(R.id.btn_loveSMILEY);
        click(R.id.btn_confirm);
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** The shared StickerView behaviour: tap, controls, drag, opacity bar, delete. */
    @Test
    public void stickerTapsDragsFadesAndDeletes() {
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(255);
        LinearLayout opacity = new LinearLayout(activity), nav = new LinearLayout(activity), menu = new LinearLayout(activity);
        opacity.setVisibility(View.GONE);
        RelativeLayout stickerLayout = new RelativeLayout(activity);
        // menu is passed for all three menu slots, so one layout stands for each.
        ClipArt clipArt = new ClipArt(activity, ContextCompat.getDrawable(activity, R.drawable.smiley1_1), seekBar, nav, opacity, menu, menu, menu);
        stickerLayout.addView(clipArt);
        // A one-element array lets the lambda count clicks.
        int[] clicks = {0};
        clipArt.setOnClickListener(v -> {
            clicks[0]++;
            clipArt.setControlItemsHidden();
        });

        touch(clipArt, MotionEvent.ACTION_DOWN, 10, 10);
        touch(clipArt, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, clicks[0]);
        assertTrue(clipArt.controlsShown);
        assertEquals(View.VISIBLE, clipArt.deleteButton.getVisibility());
        clipArt.setControlItemsHidden();
        assertEquals(View.GONE, clipArt.deleteButton.getVisibility());

        touch(clipArt, MotionEvent.ACTION_DOWN, 10, 10);
        // A 50 by 30 move from (10, 10) to (60, 40) becomes the translation, and the drag does not
        // count as a click.
        touch(clipArt, MotionEvent.ACTION_MOVE, 60, 40);
        touch(clipArt, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(1, clicks[0]);
        assertEquals(50f, clipArt.getTranslationX(), 0.01);
        assertEquals(30f, clipArt.getTranslationY(), 0.01);
        // Dragging shows the opacity bar and hides the nav and menu layouts.
        assertEquals(View.VISIBLE, opacity.getVisibility());
        assertEquals(View.GONE, nav.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        // Progress 51 of 255 gives alpha 51 / 255 = 0.2.
        seekBar.setProgress(51);
        assertEquals(0.2f, clipArt.mainView.getAlpha(), 0.001);

        // Delete removes the ClipArt from its parent.
        clipArt.deleteButton.performClick();
        assertEquals(0, stickerLayout.getChildCount());
    }
}
