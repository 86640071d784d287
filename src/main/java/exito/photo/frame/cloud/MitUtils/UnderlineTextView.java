package exito.photo.frame.cloud.MitUtils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows its text underlined, used for the privacy policy links.
 */
public class UnderlineTextView extends AppCompatTextView {
    /**
     * Only the XML-inflation constructor exists, so this view is built from layouts.
     */
    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR keeps the paint flags already set and adds the underline.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
