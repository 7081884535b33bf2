/*
 * A text view that switches to a bundled font asset when it is inflated from XML. Built from code
 * with no attributes, it keeps the default typeface.
 */
package dice.lab.musicplayer.photomaker.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import dice.lab.musicplayer.photomaker.R;

public class AdsTextFont extends AppCompatTextView {

    // this constructor is called by the LayoutInflater
    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    // this constructor is called in code
    public AdsTextFont(Context context) {
        super(context);
        init(null);
    }


    /**
     * Only the null check on attrs decides whether the font is applied. If the asset file is
     * missing, createFromAsset throws during inflation, so the layout fails to load.
     */
    private void init(AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(customFont);
            a.recycle();
        }
    }
}
