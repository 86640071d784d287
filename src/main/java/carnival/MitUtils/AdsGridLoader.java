/*
 * Sends a request for one JSON object to the server's promoted_apps address as soon as it is
 * constructed, through the queue shared by AppController. The response fills three public lists
 * from the splash, settings and exit arrays. It then calls onAdsLoaded on the activity given to
 * the constructor, which must implement Callback. Readers should take the lists only after that
 * call, because they stay empty until then.
 */
package carnival.MitUtils;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.AppController;
import exito.photo.frame.cloud.MitUtils.LoadMakSekure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the promoted-app lists of the splash, settings and exit screens from the server
 * (base URL + "promoted_apps") and then calls the activity's onAdsLoaded.
 */
public class AdsGridLoader {

    /**
     * Implemented by the activity that hands itself to the loader.
     */
    public interface Callback {
        void onAdsLoaded();
    }

    /**
     * Stays empty when the request fails, since the error listener does nothing.
     */
    public ArrayList<AppItem> splashApps = new ArrayList<>();
    public ArrayList<AppItem> settingsApps = new ArrayList<>();
    public ArrayList<AppItem> exitApps = new ArrayList<>();

    public AdsGridLoader(final Activity activity) {
        String url = new LoadMakSekure(activity).MitAdsService() + "promoted_apps";
        // Passing null as the request body makes Volley send a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The three arrays are read in this order and all must be present. A missing key
                // throws JSONException after the earlier lists were already filled, and
                // onAdsLoaded is then never called.
                try {
                    readApps(response.getJSONArray("splash"), splashApps);
                    readApps(response.getJSONArray("settings"), settingsApps);
                    readApps(response.getJSONArray("exit"), exitApps);
                    ((Callback) activity).onAdsLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No lists: the grids stay hidden.
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends one AppItem per element. Name and package are required, because getString throws
     * when they are absent. A missing icon becomes an empty string through optString.
     */
    private static void readApps(JSONArray array, ArrayList<AppItem> apps) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.optString("icon"), app.getString("package")));
        }
    }
}
