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

/**
 * A photo shape in the edit area. Its ImageView shows the masked bitmap as its background. The
 * shape moves with a drag and is outlined while touched; a tap without a drag is a click. After a
 * drag the opacity bar replaces the menus, and its SeekBar (0..255) sets this shape's alpha.
 */
public class ShapeView extends FrameLayout {
    public ImageView imageView;
    public SeekBar opacitySeekBar;
    public LinearLayout opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu;
    public GradientDrawable outline = new GradientDrawable();
    public float lastX, lastY;
    public boolean dragged;

    public ShapeView(Context context, Bitmap bitmap, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu,
                     LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.navigationMenu = navigationMenu;
        this.shapeMenu = shapeMenu;
        this.frameMenu = frameMenu;
        this.effectMenu = effectMenu;
        float density = getResources().getDisplayMetrics().density;
        int border = (int) (2 * density);
        setPadding(border, border, border, border);
        outline.setStroke(border, Color.WHITE);
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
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
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                setBackground(outline);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (dragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                hideSelection();
                if (dragged) {
                    showOpacityBar();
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

    /**
     * Hides the menus, shows the opacity bar at this shape's alpha and points it at this shape.
     */
    private void showOpacityBar() {
        navigationMenu.setVisibility(GONE);
        shapeMenu.setVisibility(GONE);
        frameMenu.setVisibility(GONE);
        effectMenu.setVisibility(GONE);
        opacityLayout.setVisibility(VISIBLE);
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setProgress(imageView.getBackground().getAlpha());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imageView.getBackground().setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
