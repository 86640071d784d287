package carnival.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import exito.photo.frame.cloud.ImagePicker.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image picker library's screen (the library can't be had): lists the jpg and
 * png files in external storage, and a tap returns that one as a one-item ArrayList<Image> under
 * "ImagePickerImages" with RESULT_OK.
 */
public class GalleryPickerActivity extends Activity {
    public ArrayList<String> paths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        if (intent.getBooleanExtra("keepScreenOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        addImages(Environment.getExternalStorageDirectory());
        ListView list = new ListView(this);
        if (intent.getStringExtra("backgroundColor") != null) {
            list.setBackgroundColor(Color.parseColor(intent.getStringExtra("backgroundColor")));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Image> images = new ArrayList<>();
                images.add(new Image(paths.get(position)));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
                finish();
            }
        });
        setContentView(list);
    }

    private void addImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
