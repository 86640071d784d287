/*
 * Wraps an ImageView that shows a bitmap as its background inside a padded frame, and handles its
 * own touches. Down records the raw pointer position and shows the outline. Move drags the view
 * once the pointer passes the touch slop. Up removes the outline, then either opens the opacity
 * bar bound to the image background's alpha or performs a click.
 */
package exito.photo.frame.cloud.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import exito.photo.frame.cloud.StickUtils.OpacityBar;

/**
 * A photo shape in the edit area. Its ImageView shows the masked bitmap as its background. The
 * shape moves with a drag and is outlined while touched; a tap without a drag is a click. After a
 * drag the opacity bar replaces the menus, and its SeekBar (0..255) sets this shape's alpha.
 */
public class ShapeView extends FrameLayout {
    public ImageView imageView;
    public OpacityBar opacityBar;
    public GradientDrawable outline = new GradientDrawable();
    public float lastX, lastY;
    public boolean dragged;

    public ShapeView(Context context, Bitmap bitmap, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu,
                     LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        opacityBar = new OpacityBar(opacitySeekBar, opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu);
        float density = getResources().getDisplayMetrics().density;
        // A 2 dp border in pixels serves as both padding and outline stroke, so the outline set as
        // this frame's background shows only around the image. E.g. density 3.0 gives 6 px.
        int border = (int) (2 * density);
        setPadding(border, border, border, border);
        outline.setStroke(border, Color.WHITE);
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
        // The image is a fixed 160 dp square, e.g. 480 px at density 3.0, whatever the bitmap's
        // own size.
        int size = (int) (160 * density);
        addView(imageView, new LayoutParams(size, size));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void hideSelection() {
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because setX/setY move this view, and
                // view-relative coordinates would shift during the drag.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                setBackground(outline);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Once dragging starts the slop check is skipped, so small later moves still
                // follow the finger. Before that, moves inside the slop are ignored and the touch
                // can still end as a click.
                if (dragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    // The reference point moves only when the view moves, so motion below the slop
                    // adds up until it passes the threshold.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                hideSelection();
                if (dragged) {
                    // The bar starts at the background drawable's current alpha, and its changes
                    // set the alpha of that same drawable.
                    opacityBar.show(imageView.getBackground().getAlpha(), new OpacityBar.Listener() {
                        @Override
                        public void onOpacityChanged(int alpha) {
                            imageView.getBackground().setAlpha(alpha);
                        }
                    });
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                hideSelection();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
