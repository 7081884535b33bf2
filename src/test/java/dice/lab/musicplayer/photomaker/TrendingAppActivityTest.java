package dice.lab.musicplayer.photomaker;

import static dice.lab.musicplayer.photomaker.AdsTestSupport.idleUntil;
import static dice.lab.musicplayer.photomaker.AdsTestSupport.startAdServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppActivityTest {
    private static final String ADS =
            "7\tMusic Cutter\tcom.example.cutter\thttp://adserver.example/icons/cutter.png\n"
            + "1\tPhoto Collage\tcom.example.collage\thttp://adserver.example/icons/cutter.png\n"
            + "7\tVideo Maker\tcom.example.video\thttp://adserver.example/icons/cutter.png\n";
    private AdServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsThePlaceSevenAppsAndOpensTheStoreForTheTappedOne() throws Exception {
        server = startAdServer(ADS);
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);

        assertTrue(idleUntil(15000, () -> grid.getChildCount() == 2 && icon(grid, 0) != null && icon(grid, 1) != null));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Music Cutter", appName(grid, 0));
        assertEquals("Video Maker", appName(grid, 1));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_adstext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_layout).getVisibility());

        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.video&&referrer=dice.lab.musicplayer.photomaker", intent.getDataString());

        // A device with no store app: the tap must not crash the screen.
        shadowOf(activity.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backButtonClosesTheScreen() {
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();

        activity.findViewById(R.id.btn_Adsback).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();

        activity.findViewById(R.id.privacy).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.getDataString());
    }

    @Test
    public void offlineShowsTheBannerAndSendsNoRequest() throws Exception {
        server = startAdServer(ADS);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertFalse(idleUntil(1000, () -> grid.getAdapter() != null || server.downloads(activity.getPackageName()) > 0));
        assertEquals(View.GONE, grid.getVisibility());
    }

    private static String appName(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_grid_appname)).getText().toString();
    }

    private static Bitmap icon(GridView grid, int position) {
        Drawable drawable = ((ImageView) grid.getChildAt(position).findViewById(R.id.appicon)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
