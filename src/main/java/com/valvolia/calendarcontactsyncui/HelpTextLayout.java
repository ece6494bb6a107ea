package com.valvolia.calendarcontactsyncui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that wraps its children together with a help button which shows the help text in a dialog.
 */
public class HelpTextLayout extends RelativeLayout {

    // region Class Fields
    private String helpText = "No help text defined.";
    private boolean layoutingFinished = false;
    // endregion

    // region Constructors

    public HelpTextLayout(Context context) {
        super(context);
        // With null attrs, parse returns at once and the default help text stays.
        initialise(context, null);
    }

    public HelpTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context, attrs);
    }

    public HelpTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise(context, attrs);
    }

    // endregion

    // region Getter, Setter
    public String getHelpText() {
        return StringUtilsNew.ReturnStringOrNothing(helpText);
    }

    /**
     * Set the help text. The dialog is created in a later state in handleHelpTextButtonOnClick
     */
    public void setHelpText(String helpText) {
        // A null or empty argument keeps the previous text, so the default text or the attribute
        // text stays.
        if (StringUtilsNew.IsNotNullOrEmpty(helpText)) {
            this.helpText = helpText;
        }
    }

    // endregion

    // region Public Methods
    public void handleHelpTextButtonOnClick(View view) {
        new DialogHelperNew().displayDialog(getContext(), CustomDialog.DialogType.Info, helpText, DialogHelperNew.closeButton(getContext())).show();
    }
    // endregion

    // region Private Methods
    private void initialise(Context context, AttributeSet attrs) {
        parse(context, attrs);

        // Rebuild the layout once the view tree has been laid out, so the existing children are known
        ViewTreeObserver vto = this.getViewTreeObserver();
        final HelpTextLayout thisView = this;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener is never removed and fires on every layout pass, so this flag
                    // limits the rebuild to the first pass. It is set before the work, so a failed
                    // rebuild is not retried.
                    if (!layoutingFinished) {
                        layoutingFinished = true;

                        // Save all children to a list
                        List<View> children = new ArrayList<>();
                        // Children are copied out first because removeAllViews clears the
                        // index-based access used here.
                        for (int i = 0; i < getChildCount(); i++) {
                            children.add(getChildAt(i));
                        }

                        // Each child must be detached from this layout before it is added to
                        // helpContainer, since a view can have only one parent.
                        removeAllViews();
                        // add generated layout
                        View generated = LayoutInflater.from(context)
                                .inflate(R.layout.help_text_layout, (ViewGroup) thisView);
                        // Add all childs to the inner linear layout
                        LinearLayout helpContainer = (LinearLayout) generated.findViewById(R.id.helpContainer);
                        for (View child : children) {
                            helpContainer.addView(child);
                        }

                        // Add on click event to help button
                        View button = generated.findViewById(R.id.helpButtonQuestionmark);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleHelpTextButtonOnClick(view);
                            }
                        });
                    }
                } catch (Exception ex) {
                    // After an exception the layout may stay half rebuilt, because
                    // layoutingFinished is already true.
                    MyLogger.Log(ex, "Error initalizing help text layout");
                }
            }
        });
    }

    private void parse(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // A value in the custom namespace, or the HelpTextMissing string if there is none, is read
        // first. A styleable helptext attribute found below overrides it.
        helpText = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.HelpTextLayout", "helptext", R.string.HelpTextMissing));

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HelpTextLayout);

        // We read the correct value from the array we obtained
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.HelpTextLayout_helptext) {
                helpText = typedArray.getString(attr);
            }
        }

        //Very important when working with custom attrs.
        typedArray.recycle();
    }

    // endregion
}
