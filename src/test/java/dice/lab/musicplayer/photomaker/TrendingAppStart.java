package dice.lab.musicplayer.photomaker;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

/**
 * Starts the app as Android's launcher would, with Robolectric as its host, and prints what the
 * trending screen shows once the ad server has answered. Not part of the plain test run: see the
 * README.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingAppStart {

    @Test
    public void start() throws Exception {
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        AdsTestSupport.idleUntil(15000, () -> grid.getAdapter() != null && !grid.getAdapter().isEmpty());
        System.out.println("no-internet banner visible: " + (activity.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE));
        System.out.println("grid visible: " + (grid.getVisibility() == View.VISIBLE));
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("cell " + (i + 1) + ": " + ((TextView) cell.findViewById(R.id.txt_grid_appname)).getText());
        }
    }
}
