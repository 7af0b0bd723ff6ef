/*
 * A TextView that, when built with XML attributes, passes itself, its context and the attributes
 * to ApmUtils.applyCustomFont; the context-only constructor leaves the typeface alone.
 */
package com.evrara.apmlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrara.apmlibrary.utils.ApmUtils;

public class TextViewFont extends TextView {
    public TextViewFont(Context context) {
        super(context);
    }

    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApmUtils.applyCustomFont(this, context, attrs);
    }

    public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ApmUtils.applyCustomFont(this, context, attrs);
    }
}
