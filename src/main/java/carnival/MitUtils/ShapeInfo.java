/*
 * Mutable record that the edit screen fills through setters. It holds a view id, the ImageView, a
 * mask index and three stages of the photo bitmap. Each field starts at zero or null until it is
 * set.
 */
package carnival.MitUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Record of one photo shape: its view id, the view showing it, its mask index and its bitmaps
 * (original, filtered by an effect, masked).
 */
public class ShapeInfo {
    private int id;
    private ImageView imageView;
    private int shapeIndex;
    /**
     * The three bitmaps are independent references. Setting one never recomputes or clears the
     * others, so the caller must keep them consistent.
     */
    private Bitmap originalBitmap, filteredBitmap, maskedBitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getShapeIndex() {
        return shapeIndex;
    }

    public void setShapeIndex(int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    public void setFilteredBitmap(Bitmap filteredBitmap) {
        this.filteredBitmap = filteredBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }
}
