/*
 * A full-screen screen that lists trending apps from the ad server in a grid and opens the store
 * page of a tapped app. onCreate creates the ad loader. Because this activity implements the
 * loader's callback, the loader adopts it as listener, and each callback rebuilds the grid from
 * the loader's trending list. A back button closes the screen, and a privacy link hands off to a
 * helper.
 */
package dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dice.lab.musicplayer.photomaker.MitUtils.ConnectivityReceiver;
import dice.lab.musicplayer.photomaker.MitUtils.PlayStoreGo;
import dice.lab.musicplayer.photomaker.MitUtils.UnderlineTextView;
import dice.lab.musicplayer.photomaker.R;

public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad{
    private GridView adsGridView;
    private Activity mContext;
    MitGridAds mitGridAds;
    RelativeLayout layoutAdstext;
    UnderlineTextView privacyPolicy;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trendind_app);
        mContext = this;
        // The loader queues its request here, before the grid views are looked up. This works
        // because Volley delivers the reply on the main thread, which can only happen after
        // onCreate returns.
        mitGridAds = new MitGridAds(mContext);
        ImageView btnAdsback = findViewById(R.id.btn_Adsback);
        RelativeLayout no_internet_layout = findViewById(R.id.no_internet_layout);
        layoutAdstext = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);

        // Connectivity is checked once, so the message does not change if the network comes or
        // goes while the screen is open.
        if (ConnectivityReceiver.isConnected()) {
            no_internet_layout.setVisibility(View.GONE);
        }else{
            no_internet_layout.setVisibility(View.VISIBLE);
        }
        btnAdsback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        privacyPolicy = findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);

            }
        });
    }

    @Override
    public void onMitGridLoading() {
        // ########    Trending   ########
        if (mitGridAds.arrTrendingAppAdData != null) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitGridAds.arrTrendingAppAdData);
            adsGridView.setAdapter(adsGridAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter was built from, so each tap maps
                    // to the entry shown in that cell.
                    String package_name = mitGridAds.arrTrendingAppAdData.get(position).getPackage_name();
                    // Needs an app that handles the market scheme; without one the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name+"&&referrer=dice.lab.musicplayer.photomaker"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        }
    }
}
