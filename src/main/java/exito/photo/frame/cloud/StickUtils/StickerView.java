package exito.photo.frame.cloud.StickUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import exito.photo.frame.cloud.R;

/**
 * Base of the stickers laid over the edit area: shows one content view, moves with a drag, shows
 * an outline and a delete control while touched. A tap without a drag performs click; after a drag
 * the opacity bar takes the place of the menus and its progress (0..255) sets the content's alpha.
 */
public abstract class StickerView extends FrameLayout {
    /** Room kept around the content for the delete control, in px. */
    private static final int CONTROL_SIZE = 40;
    public View mainView;
    public ImageView deleteButton;
    public boolean controlsShown = false;
    private final Paint outlinePaint = new Paint();
    private final OpacityBar opacityBar;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public StickerView(Context context, View mainView, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu,
                       LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        this.mainView = mainView;
        opacityBar = new OpacityBar(opacitySeekBar, opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu);
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insets the content by 20 px on every side, so the 40 px delete control in the top-end
        // corner straddles the content's corner and stays inside the sticker's bounds.
        mainParams.setMargins(CONTROL_SIZE / 2, CONTROL_SIZE / 2, CONTROL_SIZE / 2, CONTROL_SIZE / 2);
        addView(mainView, mainParams);
        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.ic_delete);
        // Added after mainView, so it is drawn above the content and gets touches first.
        addView(deleteButton, new LayoutParams(CONTROL_SIZE, CONTROL_SIZE, Gravity.TOP | Gravity.END));
        // Removes the whole sticker from the layout that holds it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.WHITE);
        // Every sticker starts with its outline and delete control hidden.
        setControlItemsHidden();
    }

    public void setControlItemsHidden() {
        controlsShown = false;
        deleteButton.setVisibility(View.GONE);
        invalidate();
    }

    private void showControlItems() {
        controlsShown = true;
        deleteButton.setVisibility(View.VISIBLE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen coordinates, because the view moves under the finger; view-relative coordinates
        // would shift with each translation.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // Reset on every new gesture, so a tap after a drag still counts as a tap.
                dragged = false;
                showControlItems();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves smaller than the touch slop still count as a tap.
                if (!dragged && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                // Once past the slop the gesture stays a drag, even if the finger comes back near
                // where it started.
                dragged = true;
                // lastX and lastY stay at the down point while under the slop, so the first drag
                // step also covers the slop distance.
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Alpha 0..1 becomes progress 0..255; for example, 0.5 gives Math.round(127.5)
                    // = 128.
                    opacityBar.show(Math.round(mainView.getAlpha() * 255), new OpacityBar.Listener() {
                        @Override
                        public void onOpacityChanged(int alpha) {
                            // 128 / 255f gives about 0.502, so moving the bar and reading it back
                            // loses at most rounding.
                            mainView.setAlpha(alpha / 255f);
                        }
                    });
                } else {
                    performClick();
                }
                // Shown again after the click listener has cleared every sticker's controls.
                showControlItems();
                break;
        }
        // Consumes every event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (controlsShown) {
            // Drawn after the children, so the outline sits over the content along its bounds,
            // inside the 20 px margin.
            canvas.drawRect(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom(), outlinePaint);
        }
    }
}
