/*
 * Binds each AppItem to one grid cell. The constructor's layout is inflated only when no recycled
 * view is given. Its ads_name text gets the app's name, and Glide loads iconUrl into its ads_icon
 * image.
 */
package carnival.MitUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid cells of the promoted apps: the app's name and its icon, loaded from the server by Glide.
 */
public class AdsGridAdapter extends ArrayAdapter<AppItem> {
    /**
     * Layout id of one cell, kept so getView can inflate new cells with it.
     */
    private final int resource;

    public AdsGridAdapter(Context context, int resource, List<AppItem> apps) {
        super(context, resource, apps);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled cell, so both the name and the icon are set again
        // on every call and the previous app's values are not left showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        AppItem app = getItem(position);
        ((TextView) convertView.findViewById(R.id.ads_name)).setText(app.name);
        Glide.with(getContext()).load(app.iconUrl).into((ImageView) convertView.findViewById(R.id.ads_icon));
        return convertView;
    }
}
