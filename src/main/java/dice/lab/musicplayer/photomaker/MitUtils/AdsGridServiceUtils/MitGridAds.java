/*
 * Fetches ad listings from a remote ad server with Volley and sorts them into per-placement lists
 * that screens read directly. The constructor records the network country, creates empty lists,
 * and adopts the activity as the load callback when it implements one; if connected, it starts the
 * fetch. The fetch posts the package name and country. Each place in the reply is parsed into the
 * main, trending, setting or exit list, and the callback fires after each of those places is
 * filled. On the first run a separate request also reports a download.
 */
package dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dice.lab.musicplayer.photomaker.MitUtils.ConnectivityReceiver;
import dice.lab.musicplayer.photomaker.activity.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {
    Activity mContext;
    /**
     * Created in the constructor and only ever appended to; nothing clears them, so a second fetch
     * adds its entries after those from the first.
     */
    public ArrayList<AdsDataGetSet> arrSettingAppAdData;
    public ArrayList<AdsDataGetSet> arrMainPageAdData;
    public ArrayList<AdsDataGetSet> arrExitAppAdData;
    public ArrayList<AdsDataGetSet> arrHotAppAdData;
    public ArrayList<AdsDataGetSet> arrTrendingAppAdData;
    public ArrayList<AdsDataGetSet> arrTestAdData;
    public ArrayList<AdsDataGetSet> arrMainPgSinglebtnAdData;
    /**
     * Called after each known placement is parsed. It is set from the activity in the constructor
     * or through setListener.
     */
    public OnMitAdsLoad onMitAdsLoad;
    /**
     * Key for a flag in a private preferences file named after the package; it becomes true on the
     * first check.
     */
    private static String INSTALL_PREF = "install_pref";
    private String APP_URL = "";
    String countryCodeValue;
    private String result = "";

    public interface OnMitAdsLoad {
        void onMitGridLoading ();
    }

    public MitGridAds (Activity nContext) {
        mContext = nContext;
        TelephonyManager telephonyManager = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE));
        // The country of the current mobile network as an ISO code. It may be empty when no
        // network is registered, and it is sent as-is.
        countryCodeValue = telephonyManager.getNetworkCountryIso();
        APP_URL = "http://adserver.example/appmaster/api/v1/";
        arrMainPageAdData = new ArrayList<>();
        arrSettingAppAdData = new ArrayList<>();
        arrExitAppAdData = new ArrayList<>();
        arrHotAppAdData = new ArrayList<>();
        arrTrendingAppAdData = new ArrayList<>();
        arrTestAdData = new ArrayList<>();
        arrMainPgSinglebtnAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // ########        Check mContext instanceof interface or not   ########
        if (mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        }

        // With no connection at construction, nothing is requested; a caller can fetch later with
        // setAdsGridContent.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    public void setListener (OnMitAdsLoad nOnMitAdsLoad) {
        onMitAdsLoad = nOnMitAdsLoad;
    }

    /**
     * Queues up to two independent POST requests: the download report on the first run only, then
     * the ad fetch. Their replies can arrive in either order.
     */
    public void setAdsGridContent () {
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Reads and sets the flag in one step. On a fresh install no value is stored, so getBoolean
     * returns false; true is then written and false is returned, which makes the caller report the
     * download. Every later run returns true and skips the report. apply writes to disk in the
     * background, but the in-memory value updates at once.
     */
    private boolean checkNewInstall () {
        boolean result = false;
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        result = pref.getBoolean(INSTALL_PREF, false);
        if (!result)
            pref.edit().putBoolean(INSTALL_PREF, true).apply();
        return result;
    }

    /**
     * All four show methods call the same callback whatever the placement, so the listener cannot
     * tell which list changed and must read the list it needs.
     */
    private void showMainPageAppAd () {
        if (arrMainPageAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showTrendingAppAd () {
        if (arrTrendingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showSettingAppAd () {
        if (arrSettingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showExitAppAd () {
        if (arrExitAppAdData != null) {
            onMitAdsLoad.onMitGridLoading ();
        }
    }

    /**
     * setGridAdsResponse handles the reply on the main thread. Errors are only logged, so the
     * lists stay empty and no callback fires.
     */
    private void getAdData () {
        try {
            String url = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest stringRequest = new StringRequest (Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse (String response){
                            setGridAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse (VolleyError error){
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getParams () {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);
                    return params;
                }
                @Override
                public String getBodyContentType () {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a places array. Each place holds an id and an ads array whose items
     * carry name, package_name and icon. Ids are compared as strings: 1 maps to the main page, 7
     * to trending, 4 to settings and 2 to exit, and other ids are skipped. A missing key or
     * malformed JSON throws JSONException and stops parsing. Places handled before that keep their
     * entries and callbacks; later ones are dropped.
     */
    private void setGridAdsResponse (String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONArray placeObjectArray = object.getJSONArray("places");
            for (int i = 0; i < placeObjectArray.length(); i++) {
                String name = "";
                String package_name = "";
                String icon = "";

                JSONObject placeDetailObject = placeObjectArray.getJSONObject(i);
                // getString also accepts a numeric id and returns its text, so an id of 7 in the
                // JSON matches the string 7.
                String placeId = placeDetailObject.getString("id");
                //======   for Main Page Ads Data (content)   ======
                if (placeId.equalsIgnoreCase("1")) {
                    // .........  1-Main Page ads Details    ...........
                    JSONArray ads = placeDetailObject.getJSONArray("ads");
                    // For example, a place with id 1 and three ads adds three entries to the main
                    // list in reply order, then calls back once.
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject adsDetailObject = ads.getJSONObject(j);
                        name = adsDetailObject.getString("name");
                        package_name = adsDetailObject.getString("package_name");
                        icon = adsDetailObject.getString("icon");
                        AdsDataGetSet objNew = new AdsDataGetSet();
                        objNew.setApp_name(name);
                        objNew.setPackage_name(package_name);
                        objNew.setApp_icon(icon);
                        arrMainPageAdData.add(objNew);
                    }
                    Log.e("TAG","size: "+arrMainPageAdData.size());
                    showMainPageAppAd ();
                }
                //======   for Trending Ads Data (content)   ======
                if (placeId.equalsIgnoreCase("7")) {
                    JSONArray ads = placeDetailObject.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject adsDetailObject = ads.getJSONObject(j);
                        name = adsDetailObject.getString("name");
                        package_name = adsDetailObject.getString("package_name");
                        icon = adsDetailObject.getString("icon");
                        AdsDataGetSet obj = new AdsDataGetSet();
                        obj.setApp_name(name);
                        obj.setPackage_name(package_name);
                        obj.setApp_icon(icon);
                        arrTrendingAppAdData.add(obj);
                    }
                    showTrendingAppAd ();
                }
                //======   for Setting Ads Data (content)   ======
                if (placeId.equalsIgnoreCase("4")) {
                    JSONArray ads = placeDetailObject.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject adsDetailObject = ads.getJSONObject(j);
                        name = adsDetailObject.getString("name");
                        package_name = adsDetailObject.getString("package_name");
                        icon = adsDetailObject.getString("icon");
                        AdsDataGetSet obj = new AdsDataGetSet();
                        obj.setApp_name(name);
                        obj.setPackage_name(package_name);
                        obj.setApp_icon(icon);
                        arrSettingAppAdData.add(obj);
                    }
                    showSettingAppAd ();
                }
                //======   for Exit Ads Data (content)   ======
                if (placeId.equalsIgnoreCase("2")) {
                    JSONArray ads = placeDetailObject.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject adsDetailObject = ads.getJSONObject(j);
                        name = adsDetailObject.getString("name");
                        package_name = adsDetailObject.getString("package_name");
                        icon = adsDetailObject.getString("icon");
                        AdsDataGetSet obj = new AdsDataGetSet();
                        obj.setApp_name(name);
                        obj.setPackage_name(package_name);
                        obj.setApp_icon(icon);
                        arrExitAppAdData.add(obj);
                    }
                    showExitAppAd ();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateDownloadCounter () {
        try {
            // Reports a download by posting only the package name. The reply is stored in result,
            // and failures are ignored.
            String url = APP_URL + "download_app";
            StringRequest stringRequest = new StringRequest (Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse (String response){
                            // JSON response
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            App.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
