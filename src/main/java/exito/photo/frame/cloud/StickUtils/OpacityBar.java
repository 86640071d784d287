package exito.photo.frame.cloud.StickUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The edit screen's opacity bar as the photo shapes and the stickers use it: shown in place of the
 * menus after a drag, its SeekBar (0..255) then sets the dragged item's alpha.
 */
public class OpacityBar {

    public interface Listener {
        void onOpacityChanged(int alpha);
    }

    private final SeekBar opacitySeekBar;
    /**
     * One bar is shared by every shape and sticker. Each show() takes it over for the item just
     * dragged.
     */
    private final LinearLayout opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu;

    public OpacityBar(SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu,
                      LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.navigationMenu = navigationMenu;
        this.shapeMenu = shapeMenu;
        this.frameMenu = frameMenu;
        this.effectMenu = effectMenu;
    }

    /**
     * Hides the menus, shows the bar at the item's current alpha and sends its changes to the
     * listener.
     */
    public void show(int alpha, final Listener listener) {
        // The four menus are hidden and are not restored here.
        navigationMenu.setVisibility(View.GONE);
        shapeMenu.setVisibility(View.GONE);
        frameMenu.setVisibility(View.GONE);
        effectMenu.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.VISIBLE);
        // Detached first so that setting the starting value does not reach the previous item's
        // listener and change that item's alpha.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setProgress(alpha);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is forwarded, including ones not made by the user.
                listener.onOpacityChanged(progress);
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
