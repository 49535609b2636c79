/*
 * A TextView whose typeface comes from the application's typeface keeper, chosen by the fontName
 * attribute, and whose style is chosen by robotoStyle. Both are read once at construction, and
 * unknown or absent values fall back to the regular typeface and normal style.
 */
package ru.bririzo.client.ui.widget.holo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;

public class TextViewHolo extends TextView {

    /*==============================================================================================================================
                                            AttributeSet styled attributes
    ==============================================================================================================================*/
    private static final int ATTR_ROBOTO_STYLE_NONE         = 0;
    /**
     * Compared with the integer read from robotoStyle, with NONE as the default.
     */
    private static final int ATTR_ROBOTO_STYLE_BOLD         = 1;
    private static final int ATTR_ROBOTO_STYLE_ITALIC       = 2;
    private static final int ATTR_ROBOTO_STYLE_BOLD_ITALIC  = 3;

    /**
     * Compared with the integer read from fontName; anything other than BOLD selects the regular
     * typeface.
     */
    private static final int ATTR_FONT_NAME_REGULAR = 0;
    private static final int ATTR_FONT_NAME_BOLD    = 1;

    public TextViewHolo(Context context){
        this(context, null);
    }

    public TextViewHolo(Context context, AttributeSet attrs){
        // attrs may be null here; obtainStyledAttributes then yields only defaults, which means
        // regular and normal. The theme's text view style applies, as for a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Both shorter constructors end here, so init runs once per view.
     */
    public TextViewHolo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        // In edit mode the typeface keeper is not reached and the inherited typeface stays.
        if (!isInEditMode()) {
            Typeface typeface;
            // Reads only robotoStyle and fontName. The array is recycled right after, so it must
            // not be read past that point.
            final TypedArray styledAttributes = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewHolo);

            int styleAttr = ATTR_ROBOTO_STYLE_NONE;
            int fontName = ATTR_FONT_NAME_REGULAR;

            if (styledAttributes != null) {
                styleAttr = styledAttributes.getInt(R.styleable.TextViewHolo_robotoStyle, ATTR_ROBOTO_STYLE_NONE);
                fontName = styledAttributes.getInt(R.styleable.TextViewHolo_fontName, ATTR_FONT_NAME_REGULAR);
                styledAttributes.recycle();
            }

            switch (fontName) {
                case ATTR_FONT_NAME_BOLD:
                    typeface = JewishApplication.getTypefaceKeeper().boldTypeface();
                    break;

                case ATTR_FONT_NAME_REGULAR:
                default:
                    typeface = JewishApplication.getTypefaceKeeper().regularTypeface();
                    break;
            }

            int style;
            // Example: fontName 1 with robotoStyle 3 gives the bold typeface drawn with
            // BOLD_ITALIC. Where the typeface lacks a style, setTypeface(Typeface, int) fakes bold
            // or skews the text.
            switch (styleAttr) {
                case ATTR_ROBOTO_STYLE_ITALIC:
                    style = Typeface.ITALIC;
                    break;

                case ATTR_ROBOTO_STYLE_BOLD:
                    style = Typeface.BOLD;
                    break;

                case ATTR_ROBOTO_STYLE_BOLD_ITALIC:
                    style = Typeface.BOLD_ITALIC;
                    break;

                case ATTR_ROBOTO_STYLE_NONE:
                default:
                    style = Typeface.NORMAL;
                    break;
            }

            setTypeface(typeface, style);
        }
    }
}
