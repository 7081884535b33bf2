/*
 * A text view that, when inflated from XML, applies a bundled font asset and underlines its whole
 * current text; built from code, it stays plain.
 */
package dice.lab.musicplayer.photomaker.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import dice.lab.musicplayer.photomaker.R;

public class UnderlineTextView extends TextView {

    // this constructor is called in code
    public UnderlineTextView(Context context) {
        super(context);
        init(null);
    }

    // this constructor is called by the LayoutInflater
    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(customFont);
            // Underlining happens once, after the superclass constructor has set the XML text.
            // Text set later through setText is not underlined.
            underlineText();
            a.recycle();
        }
    }


    /**
     * Spans the whole text: a 14-character label gets an UnderlineSpan from 0 to 14, and empty
     * text gets a zero-length span.
     */
    private void underlineText() {
        SpannableString content = new SpannableString(getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        setText(content);
    }


}
