package biz.solvalor.kbcomponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import biz.solvalor.kbcomponents.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView drawn with a font from the assets, named in XML (customFont) or by setCustomFont, and
 * able to show text whose web links, @mentions and #hashtags are clickable.
 */
public class KBTextView extends TextView {

    private static final Map<String, Typeface> sFonts = new HashMap<>();
    private static final Pattern MENTION = Pattern.compile("@\\w+");
    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    private OnLinkClickListener mLinkListener;

    public KBTextView(Context context) {
        super(context);
    }

    public KBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KBTextView);
        String font = typedArray.getString(R.styleable.KBTextView_customFont);
        typedArray.recycle();
        if (font != null) {
            setCustomFont(font);
        }
    }

    /**
     * The font "assets/fonts/[name].ttf", loaded once per name.
     */
    static Typeface getFont(Context context, String name) {
        Typeface typeface = sFonts.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            sFonts.put(name, typeface);
        }
        return typeface;
    }

    public void setCustomFont(String name) {
        setTypeface(getFont(getContext(), name));
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        mLinkListener = listener;
    }

    /**
     * Shows the text with its links made clickable; a tap on one goes to the link listener. Taps
     * elsewhere are left to the parent, so a list row holding this view stays clickable.
     */
    public void setTextWithLinks(String text) {
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        addLinks(spannable, Patterns.WEB_URL, LinkType.HYPERLINK);
        addLinks(spannable, MENTION, LinkType.MENTION);
        addLinks(spannable, HASHTAG, LinkType.HASHTAG);
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
        // setMovementMethod makes the view focusable and clickable, which would take every tap.
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    private void addLinks(SpannableString spannable, Pattern pattern, final LinkType linkType) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            // A match inside an earlier link (a # or @ within a web address) is left to that link.
            if (spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length == 0) {
                final String link = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mLinkListener != null) {
                            mLinkListener.onClick(widget, link, linkType);
                        }
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public enum LinkType {
        HYPERLINK,
        MENTION,
        HASHTAG
    }

    public interface OnLinkClickListener {
        void onClick(View view, String link, LinkType linkType);
    }
}
