package dice.lab.musicplayer.photomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils.AdsTextFont;
import dice.lab.musicplayer.photomaker.MitUtils.UnderlineTextView;

@RunWith(RobolectricTestRunner.class)
public class TextControlsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Typeface bundled = Typeface.createFromAsset(activity.getAssets(), "Typo Quik Bold_Demo.otf");

    @Test
    public void inflatedFromTheLayoutsTheyTakeTheBundledFontAndTheLinkItsUnderline() {
        TextView privacy = activity.getLayoutInflater().inflate(R.layout.activity_trendind_app, null).findViewById(R.id.privacy);
        TextView appName = activity.getLayoutInflater().inflate(R.layout.ads_griditem, null).findViewById(R.id.txt_grid_appname);

        assertEquals(bundled, privacy.getTypeface());
        assertEquals(bundled, appName.getTypeface());
        Spanned text = (Spanned) privacy.getText();
        UnderlineSpan[] underlines = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, underlines.length);
        assertEquals(0, text.getSpanStart(underlines[0]));
        assertEquals(activity.getString(R.string.privacy_policy).length(), text.getSpanEnd(underlines[0]));
    }

    @Test
    public void builtInCodeTheyKeepTheDefaultLook() {
        TextView link = new UnderlineTextView(activity);
        TextView appName = new AdsTextFont(activity);

        assertNotEquals(bundled, link.getTypeface());
        assertNotEquals(bundled, appName.getTypeface());
        assertEquals(0, underlines(link));
    }

    private static int underlines(TextView view) {
        CharSequence text = view.getText();
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class).length : 0;
    }
}
