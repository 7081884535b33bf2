/*
 * Binds a list of ad entries to grid cells that each show a network-loaded icon and a name.
 * getView either reuses a recycled cell and its holder from the cell's tag or inflates a new cell
 * and stores a holder on it. It then fills the holder from the entry at that position using the
 * app-wide Volley image loader.
 */
package dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import dice.lab.musicplayer.photomaker.R;
import dice.lab.musicplayer.photomaker.activity.App;

import java.util.ArrayList;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {
    Context context;
    private int layoutResourceId;
    ArrayList<AdsDataGetSet> data = new ArrayList<>();

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater. The
     * list is kept by reference, so entries added to it later appear on the next redraw.
     */
    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdsDataGetSet> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecordHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.appIcon = convertView.findViewById(R.id.appicon);
            holder.txtGridAppName = convertView.findViewById(R.id.txt_grid_appname);
            // Done only when a cell is first inflated, so recycled cells keep the selected state
            // they already have.
            holder.txtGridAppName.setSelected(true);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        AdsDataGetSet objectItem = data.get(position);
        ImageLoader imageLoader = App.getInstance().getImageLoader();

        holder.appIcon.setImageUrl(objectItem.getApp_icon(), imageLoader);
        holder.txtGridAppName.setText(objectItem.getApp_name());
        return convertView;

    }

    /**
     * Caches the two child views so a recycled cell skips the findViewById lookups.
     */
    class RecordHolder {
        NetworkImageView appIcon;
        TextView txtGridAppName;
    }
}
