package com.valvolia.calendarcontactsyncui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for dialog texts on devices below API 26 (which lack inter word justification); the third
 * constructor argument is the style resource giving its text appearance.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, 0, defStyleRes);
        setTextAppearance(context, defStyleRes);
    }

    public void setOriginalText(String text) {
        setText(text);
    }
}
