package dice.lab.musicplayer.photomaker;

import static dice.lab.musicplayer.photomaker.AdsTestSupport.idleUntil;
import static dice.lab.musicplayer.photomaker.AdsTestSupport.startAdServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils.MitGridAds;
import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MitGridAdsTest {
    // An activity that is not itself a listener, as on any screen other than the trending one.
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger calls = new AtomicInteger();
    private AdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sortsKnownPlacesIntoTheirListsAndCallsTheListenerOncePerPlace() throws Exception {
        MitGridAds ads = loadAds("1\tMain\tcom.example.main\tmain.png\n"
                + "7\tTrend A\tcom.example.a\ta.png\n"
                + "9\tUnknown\tcom.example.unknown\tu.png\n"
                + "4\tSetting\tcom.example.setting\ts.png\n"
                + "2\tExit\tcom.example.exit\te.png\n"
                + "7\tTrend B\tcom.example.b\tb.png\n");

        assertEquals(4, calls.get());
        assertEquals(Arrays.asList("Main"), names(ads.arrMainPageAdData));
        assertEquals(Arrays.asList("Trend A", "Trend B"), names(ads.arrTrendingAppAdData));
        assertEquals(Arrays.asList("Setting"), names(ads.arrSettingAppAdData));
        assertEquals(Arrays.asList("Exit"), names(ads.arrExitAppAdData));
        AdsDataGetSet trendB = ads.arrTrendingAppAdData.get(1);
        assertEquals("com.example.b", trendB.getPackage_name());
        assertEquals("b.png", trendB.getApp_icon());
    }

    @Test
    public void malformedEntryStopsParsingAndKeepsThePlacesBeforeIt() throws Exception {
        MitGridAds ads = loadAds("1\tMain\tcom.example.main\tmain.png\n"
                + "7\tTrend A\tcom.example.a\ta.png\n"
                + "7\tNo icon\tcom.example.noicon\n"
                + "4\tSetting\tcom.example.setting\ts.png\n");

        assertEquals(1, calls.get());
        assertEquals(Arrays.asList("Main"), names(ads.arrMainPageAdData));
        assertEquals(Arrays.asList("Trend A"), names(ads.arrTrendingAppAdData));
        assertTrue(ads.arrSettingAppAdData.isEmpty());
    }

    @Test
    public void countsTheDownloadOnlyForTheFirstMitGridAdsEver() throws Exception {
        server = startAdServer("");
        String packageName = activity.getPackageName();

        new MitGridAds(activity);
        assertTrue(idleUntil(15000, () -> server.downloads(packageName) == 1));
        new MitGridAds(activity);

        assertFalse(idleUntil(1000, () -> server.downloads(packageName) > 1));
    }

    /** Creates MitGridAds as a screen that is no listener does, and waits for its first callback. */
    private MitGridAds loadAds(String adsTsv) throws Exception {
        server = startAdServer(adsTsv);
        MitGridAds ads = new MitGridAds(activity);
        ads.setListener(calls::incrementAndGet);
        assertTrue(idleUntil(15000, () -> calls.get() > 0));
        return ads;
    }

    private static List<String> names(List<AdsDataGetSet> ads) {
        List<String> names = new ArrayList<>();
        for (AdsDataGetSet ad : ads) {
            names.add(ad.getApp_name());
        }
        return names;
    }
}
