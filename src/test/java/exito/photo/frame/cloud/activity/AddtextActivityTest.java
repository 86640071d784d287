/*
 * Drives AddtextActivity through its text dialog and style strips under Robolectric with native
 * graphics, then checks the extras its confirm button returns. That result intent is fed to a
 * fresh EditActivity's text tool, and the StickerTextView it adds is drawn so matching pixels can
 * be counted. The activity field is built anew for each test method.
 */
package exito.photo.frame.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import exito.photo.frame.cloud.R;
import exito.photo.frame.cloud.StickUtils.StickerTextView;

/** Text entered, styled and returned by AddtextActivity, added by the editor as a StickerTextView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddtextActivityTest {
    private final AddtextActivity activity = Robolectric.buildActivity(AddtextActivity.class).setup().get();

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps item i of the strip that AddtextActivity built inside the given scroll view. */
    private void tapStrip(int scrollId, int i) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(scrollId)).getChildAt(0)).getChildAt(i).performClick();
    }

    private EditText enterText(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edt_addtext);
        edit.setText(text);
        // The positive button submits the text, and idling lets the dialog close or reopen before
        // the caller looks again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private Intent confirm() {
        click(R.id.btn_confirm);
        // The confirm button must set RESULT_OK, or no result intent is checked.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Opens the editor's text tool, hands it the result and returns the sticker it adds, laid out at 400x250. */
    private StickerTextView sticker(Intent r) {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        edit.findViewById(R.id.btn_textNAVMENU).performClick();
        // The text button starts AddtextActivity for a result, and receiveResult hands r back
        // against that started intent as if it had returned.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, r);
        RelativeLayout layer = edit.findViewById(R.id.relative_stickerview);
        // The newest sticker is the last child of the sticker layer.
        StickerTextView s = (StickerTextView) layer.getChildAt(layer.getChildCount() - 1);
        // Exact 400x250 measure specs give the sticker the same size as the bitmap that pixels()
        // draws into.
        s.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        s.layout(0, 0, 400, 250);
        return s;
    }

    @Test
    public void styledTextIsReturnedAndDrawnBySticker() {
        click(R.id.btn_addnewtext);
        enterText("Hi");
        click(R.id.btn_addnewtext);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Empty text makes a new dialog appear with an error on the field, instead of returning;
        // the next enterText then submits "Bye" in that new dialog.
        enterText("");
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertEquals("* Text Required", ((EditText) again.findViewById(R.id.edt_addtext)).getError().toString());
        enterText("Bye");
        click(R.id.btn_setstyletext);
        tapStrip(R.id.hscrollview_style, 2);
        click(R.id.btn_setcolortext);
        tapStrip(R.id.hscrollview_color, 3);
        // The teal-pink gradient is picked before the pattern. The result keeps its index, 10, but
        // the later pattern pick leaves the shader flag false.
        click(R.id.btn_multicolorcolorselectADDTEXT);
        click(R.id.btn_tealpinkcolorADDTEXT);
        click(R.id.btn_setpatterntext);
        tapStrip(R.id.hscrollview_pattern, 4);
        assertEquals("Bye", ((android.widget.TextView) activity.findViewById(R.id.txt_previewtext)).getText().toString());

        Intent r = confirm();
        assertEquals("Bye", r.getStringExtra("TEXT"));
        // Colour strip item 3 yields 0xFFE91E63, and style strip item 2 is returned as typeface
        // position 2.
        assertEquals(0xFFE91E63, r.getIntExtra("TEXT_COLOR", 0));
        assertEquals(2, r.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(4, r.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(r.getBooleanExtra("TEXT_PATTERN_ENABLED", false));
        assertEquals(10, r.getIntExtra("TEXT_SHADER_POS", -1));
        assertFalse(r.getBooleanExtra("TEXT_SHADER_ENABLED", true));

        // the sticker's text pixels take the colour of pattern 5 (a solid placeholder)
        StickerTextView s = sticker(r);
        assertEquals("Bye", s.textView.getText().toString());
        int patternColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern5).getPixel(0, 0);
        // More than 100 of the 100,000 drawn pixels must equal the pattern's top-left pixel
        // colour.
        assertTrue(pixels(s, c -> c == patternColor) > 100);
    }

    /** Draws the sticker and counts the pixels that match. */
    private static int pixels(StickerTextView s, IntPredicate match) {
        // Scans all 400 x 250 = 100,000 pixels of a bitmap matching the sticker's layout size.
        Bitmap drawn = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(drawn));
        int hits = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 250; y++) {
                if (match.test(drawn.getPixel(x, y))) hits++;
            }
        }
        return hits;
    }

    @Test
    public void gradientAfterPatternWinsAndColourClearsBoth() {
        click(R.id.btn_setpatterntext);
        tapStrip(R.id.hscrollview_pattern, 0);
        click(R.id.btn_setcolortext);
        click(R.id.btn_multicolorcolorselectADDTEXT);
        // The pattern is picked first and the cyan-blue gradient second; the gradient wins and
        // clears the pattern flag.
        click(R.id.btn_cyanbluecolorADDTEXT);
        assertTrue(activity.previewText.getPaint().getShader() instanceof LinearGradient);
        Intent r = confirm();
        assertTrue(r.getBooleanExtra("TEXT_SHADER_ENABLED", false));
        assertFalse(r.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
        // the sticker applies the gradient, and with no plain colour picked its text is still drawn
        StickerTextView g = sticker(r);
        assertTrue(g.textView.getPaint().getShader() instanceof LinearGradient);
        // With the gradient on, more than 100 fully opaque pixels must be bluer than red.
        assertTrue(pixels(g, c -> Color.alpha(c) == 255 && Color.blue(c) > Color.red(c)) > 100);

        // Leaving the gradient palette and picking colour strip item 2 must clear the preview's
        // shader.
        click(R.id.btn_backmulticolorplatterADDTEXT);
        tapStrip(R.id.hscrollview_color, 2);
        assertNull(activity.previewText.getPaint().getShader());
        r = confirm();
        assertFalse(r.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        assertFalse(r.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
        StickerTextView s = sticker(r);
        // With both flags false, the sticker's setters install no shader, so the new TextView's
        // paint has none and the text shows its plain colour 0xFFF44336.
        assertNull(s.textView.getPaint().getShader());
        assertEquals(0xFFF44336, s.textView.getCurrentTextColor());
    }
}
