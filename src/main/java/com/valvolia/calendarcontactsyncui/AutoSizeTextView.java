package com.valvolia.calendarcontactsyncui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line text view that ellipsizes at the end and, on each measure, shrinks its font by 1 px
 * at a time until the last line is no longer ellipsized or the next step would go below
 * minTextSize.
 */
public class AutoSizeTextView extends TextView {
    private final String DOUBLE_BYTE_SPACE = "　";

    //Attribute Values
    private int maxLines;                   //Maximum Lines for the text to be wrapped
    private float minTextSize;              //Minimum Size for the text

    private float defaultTextSize = 0;       //Size of the text when first initialized

    public AutoSizeTextView(Context context) {
        super(context);
        minTextSize = 20;
        maxLines = 1;
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minTextSize = 20;
        maxLines = 1;
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minTextSize = 20;
        maxLines = 1;
        init();
    }

    @Override
    public CharSequence getText() {
        // On API 12 to 15 the double-byte spaces added in init are stripped here, so callers never
        // see the padding.
        String text = super.getText().toString();
        if(Build.VERSION.SDK_INT >= 12 && Build.VERSION.SDK_INT <= 15)  //Only on API 12 to 15, where the padding was added
            text = text.replaceAll(DOUBLE_BYTE_SPACE, "");
        return  text;
    }

    private void init(){
        this.setSingleLine();                   //Make the text to be in a single line irrespective of the original layout
        this.setEllipsize(TextUtils.TruncateAt.END);
        // Captured once after setSingleLine; onMeasure restores this size before every pass.
        defaultTextSize = this.getTextSize();   //Default Size of the text

        if(Build.VERSION.SDK_INT >= 12 && Build.VERSION.SDK_INT <= 15) {  //Only on API 12 to 15
            //pad the text with double byte spaces on both sides
            this.setText(DOUBLE_BYTE_SPACE + this.getText() + DOUBLE_BYTE_SPACE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restart from the full size each pass so the text can grow back when more room is given;
        // otherwise a size shrunk earlier would stick.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Layout layout = this.getLayout();
        if(layout != null) {
            final int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                // Only the last line is checked, since ellipsizing at END is reported there.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                //shrink the text until it is no longer ellipsized
                while (ellipsisCount > 0 && this.getTextSize() - 1 >= minTextSize) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 1);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    final Layout newLayout = this.getLayout();
                    // Without a usable layout the ellipsis state can't be read, so shrinking stops
                    // at the current size.
                    if (newLayout == null || newLayout.getLineCount() == 0) break;
                    ellipsisCount = newLayout.getEllipsisCount(newLayout.getLineCount() - 1);
                }
            }
        }
    }

    private void parse(Context context, AttributeSet attrs){
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);

        int attributeCount = a.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int attr = a.getIndex(i);
            if(attr == R.styleable.AutoSizeTextView_maxLines){
                maxLines = a.getInt(attr, maxLines);
            }
            else if(attr == R.styleable.AutoSizeTextView_minTextSize){
                minTextSize = a.getDimension(attr, minTextSize);
            }
        }

        // Recycle
        a.recycle();
    }
}
