package exito.photo.frame.cloud.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.AppConstants;
import carnival.MitUtils.EditorData;
import carnival.MitUtils.ToastUtils;

import exito.photo.frame.cloud.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the picture captured in the editor (EditorData.finalBitmap) as a PNG in the creations
 * folder and shows it.
 */
public class FinalActivity extends AppCompatActivity {
    /**
     * Set only on the first create, so it stays null after a recreate.
     */
    public File savedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        try {
            // Saved once; a recreate (rotation) only shows the picture again.
            if (savedInstanceState == null) {
                // The folder named by AppConstants.FOLDER_NAME under the external storage root.
                File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
                // The result is ignored; if the folder can't be made, opening the stream below
                // throws and the catch shows the error toast.
                dir.mkdirs();
                // The millisecond timestamp keeps names apart across saves.
                savedFile = new File(dir, "Frame_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(savedFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                EditorData.finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // Lists the file in the MediaStore, the row CreationActivity removes with the file.
                MediaScannerConnection.scanFile(this, new String[]{savedFile.getAbsolutePath()}, null, null);
            }
            // Runs on recreate as well, so EditorData.finalBitmap must still be set then.
            ImageView finalImage = findViewById(R.id.img_final);
            finalImage.setImageBitmap(EditorData.finalBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, R.string.error_went_wrong);
        }
    }
}
