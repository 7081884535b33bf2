package dice.lab.musicplayer.photomaker.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import dice.lab.musicplayer.photomaker.R;

/**
 * Opens pages outside the app.
 */
public class PlayStoreGo {

    public static void onClickPrivacy(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url)));
        activity.startActivity(intent);
    }
}
