/*
 * Builds a labelled text field as a RelativeLayout that inflates a title, an edit field and a
 * protocol spinner, and configures them from XML attributes. Each constructor reads the attributes
 * at once, but inflation and listener wiring wait in a Runnable handed to
 * GlobalLayoutListenerHelper; text set before that is parked in pendingText. Each edit compares
 * the text with defaultText to pick a background, moves a recognised protocol from the text into
 * the spinner, and tells one external listener. getText puts the selected protocol back in front
 * of the typed text. A right-side icon either toggles password visibility or restores the default
 * text.
 */
package com.valvolia.calendarcontactsyncui.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.base.Optional;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.DimensionHelper;
import com.valvolia.calendarcontactsyncui.helper.DrawableHelper;
import com.valvolia.calendarcontactsyncui.helper.GlobalLayoutListenerHelper;
import com.valvolia.calendarcontactsyncui.helper.ResourceHelper;
import com.valvolia.calendarcontactsyncui.helper.SideDrawableHelper;
import com.valvolia.calendarcontactsyncui.spinner.EProtocolMode;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SpinnerArrayAdapter;
import com.valretor.StringUtilsNew;

public class FancyEditText extends RelativeLayout {

    /**
     * Kind of content the field holds, chosen in parse; it picks the input type in setInputType
     * and the side icon.
     */
    private enum TextContent {

        NumbersOnly, IsUsedForPasswords, DisableAutoChanges, Default;

        /**
         * Cached on the enum constant itself, so it is shared by every FancyEditText: the first
         * context to ask sizes it and all later calls get that same Drawable.
         */
        private Drawable drawable = null;

        /**
         * Password fields get the view icon and every other kind gets the revert icon, resized
         * once by DimensionHelper and then served from the cache.
         */
        public Drawable getSideButtonIcon(final Context context) {
            if (drawable != null) {
                return drawable;
            }

            Drawable drawableExtracted;

            switch (this) {
                case IsUsedForPasswords:
                    drawableExtracted = ResourceHelper.getResource(context, android.R.drawable.ic_menu_view);
                    break;
                default:
                    drawableExtracted = ResourceHelper.getResource(context, android.R.drawable.ic_menu_revert);
            }

            drawable = DimensionHelper.resize(context, drawableExtracted);

            return drawable;
        }

    }

    /**
     * Background state of the field; the int mirrors an index used for the attribute values.
     */
    private enum EditTextBackground {
        Normal(0), Changed(1), Important(2);

        private int indexFromAttrsXML = 0;

        private EditTextBackground(int index) {
            this.indexFromAttrsXML = index;
        }

        /**
         * Linear search over the constants; an index with no match falls back to Normal, so 1
         * gives Changed and 5 gives Normal.
         */
        public static EditTextBackground fromAttrIndexValue(int indexFromAttrsXML) {
            EditTextBackground defaultVal = Normal;

            for (EditTextBackground background : EditTextBackground.values()) {
                if (background.indexFromAttrsXML == indexFromAttrsXML) {
                    defaultVal = background;
                    break;
                }
            }

            return defaultVal;
        }
    }

    private enum DisplayMode {
        Normal, Hidden;

        /**
         * Flips between the two modes; the side icon uses it to toggle password visibility.
         */
        public DisplayMode other() {
            if (this == Normal) {
                return Hidden;
            }

            return Normal;
        }
    }

    /**
     * Handles presses on the right-side icon, with touches fed in by registerForTouchEvents.
     */
    private final SideDrawableHelper sideDrawableTouchHelper = new SideDrawableHelper() {

        @Override
        public void drawablePressed() {
            if (contentType == TextContent.IsUsedForPasswords) {
                // When enableOneTimeResetPasswordOnDisplay was called, the first press clears the
                // text and hint, then clears the flag so later presses only toggle.
                if (oneTimeResetPasswordOnDisplay) {
                    oneTimeResetPasswordOnDisplay = false;
                    setText("");
                    setHint("");
                }

                // setInputType must run after the flip so the new mode picks the matching input
                // type and transformation.
                displayMode = displayMode.other();
                setInputType();
            } else {
                // For non-password fields the icon acts as a reset that puts the default text
                // back.
                getEditText().setText(defaultText);
            }
        }
    };

    /**
     * Stays null until the deferred inflation runs; setText checks it to decide whether text must
     * wait in pendingText, and the title methods need it set.
     */
    private View editTextLayout;

    /**
     * Read from the title attribute in parse and applied once the layout is inflated.
     */
    private String title;

    /**
     * Background used while the text equals the default; parse sets it to Important when the
     * isImportant attribute is true.
     */
    private EditTextBackground defaultBG = EditTextBackground.Normal;
    /**
     * Reference text: it is the initial text and hint, the target of the reset icon, and what
     * edits are compared against to choose the background.
     */
    private String defaultText = "";

    /**
     * Holds at most one listener; a new call to addTextChangedListener replaces it.
     */
    private TextChanged registeredExternalTextWatcher = null;

    /**
     * Armed by enableOneTimeResetPasswordOnDisplay and used up by the first icon press on a
     * password field.
     */
    private boolean oneTimeResetPasswordOnDisplay = false;

    private TextContent contentType = TextContent.Default;

    /**
     * parse starts password fields as Hidden; each icon press flips it.
     */
    private DisplayMode displayMode = DisplayMode.Normal;

    /**
     * Modes the spinner offers; null or empty keeps the spinner hidden and disables protocol
     * handling in getText.
     */
    private EProtocolMode[] protocolMode = null;

    private boolean autoRemoveLineBreaks = false;

    /**
     * Text passed to setText before inflation; the deferred setup applies it after the default
     * text and then clears it.
     */
    private String pendingText = null;

    public FancyEditText(final Context context) {
        super(context);
        initialise(context, null);
    }

    public FancyEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialise(context, attrs);
    }

    public FancyEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise(context, attrs);
    }

    /**
     * Null-tolerant helper: a null field is ignored and a null protocol becomes an empty mode
     * array.
     */
    public static void setProtocolMode(final FancyEditText text, final ERoughProtocol protocol) {
        if (text == null) {
            return;
        }

        if (protocol == null) {
            text.setProtocolMode(new EProtocolMode[]{});
        } else {
            text.setProtocolMode(protocol.getProtocols());
        }
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void addTextChangedListener(final TextChanged watcher) {
        registeredExternalTextWatcher = watcher;
    }

    /**
     * Returns the text unchanged when there is no spinner or no modes; otherwise the selected
     * mode's attachModeToUrl builds the result.
     */
    private String attachProtocolToText(final String text) {
        Spinner protocolSpinner = (Spinner) findViewById(R.id.protocolSpinner);

        if (protocolSpinner == null || !ArrayHelper.HasValues(protocolMode)) {
            return text;
        }

        EProtocolMode selectedMode = (EProtocolMode) protocolSpinner.getSelectedItem();
        return selectedMode.attachModeToUrl(text);
    }

    /**
     * Puts the content type's icon in the right-hand slot of the edit field, leaving the other
     * three slots empty.
     */
    private void displayDrawable() {
        getEditText().setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                contentType.getSideButtonIcon(getContext()),
                null);
    }

    public void enableOneTimeResetPasswordOnDisplay() {
        oneTimeResetPasswordOnDisplay = true;
    }

    /**
     * Makes the title clickable so a tap focuses the edit field and asks the input method to show
     * the keyboard; needs the layout inflated.
     */
    public void forwardTitleClicksToTextBox() {
        TextView headerText = (TextView) editTextLayout.findViewById(R.id.FancyEditTextTitle);

        if (headerText != null) {
            headerText.setClickable(true);
            headerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (v == null) {
                        return;
                    }

                    // Failures here are logged and swallowed so a tap never throws out of the
                    // click handler.
                    try {
                        EditText edit = getEditText();

                        edit.requestFocus();
                        InputMethodManager m = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.showSoftInput(edit, 0);
                    } catch (Exception ex) {
                        MyLogger.Log(ex, "error showing keyboard and creating focus for edittext");
                    }
                }
            });
        }
    }

    /**
     * Looks the field up on each call; it returns null until the layout is inflated.
     */
    private EditText getEditText() {
        return (EditText) findViewById(R.id.FancyEditTextTextField);
    }

    /**
     * A null hint is reported as an empty string; the edit field must already exist.
     */
    public String getHint() {
        CharSequence hintSeq = getEditText().getHint();

        if (hintSeq == null) {
            return "";
        }

        return hintSeq.toString();
    }

    /**
     * Posted to the view's queue, and only applied when the edit field exists by the time the
     * Runnable runs.
     */
    public void setHint(final String hint) {
        post(new Runnable() {
            @Override
            public void run() {
                EditText editText = getEditText();
                if (editText != null) {
                    editText.setHint(StringUtilsNew.ReturnStringOrNothing(hint));
                }
            }
        });
    }

    /**
     * Gives an empty string when the field is missing or holds null text.
     */
    public String getText() {
        EditText text = getEditText();

        if (text == null) {
            return "";
        }

        CharSequence textSequence = text.getText();

        if (textSequence == null) {
            return "";
        }

        String returnValue = textSequence.toString();

        // Line breaks are removed only when the autoRemoveLineBreaks attribute was true.
        if (autoRemoveLineBreaks) {
            returnValue = StringUtilsNew.removeAllLineBreaks(returnValue);
        }

        // The protocol that updateProtocolSpinnerSelection stripped from the field is added back
        // here, so callers get the full value.
        return attachProtocolToText(returnValue);
    }

    /**
     * Changes the default text only when one is already set; see the two-argument form.
     */
    public void setText(final String text) {
        setText(text, false);
    }

    /**
     * Empty string when the title view or its text is missing; editTextLayout must be set.
     */
    public String getTitle() {
        TextView headerText = (TextView) editTextLayout.findViewById(R.id.FancyEditTextTitle);

        if (headerText != null) {
            CharSequence headerTextCharSequence = headerText.getText();

            if (headerTextCharSequence != null) {
                return headerTextCharSequence.toString();
            }
        }

        return "";
    }

    /**
     * An empty or null title hides the header with GONE so it takes no space.
     */
    public void setTitle(final String titleText) {
        TextView headerText = (TextView) editTextLayout.findViewById(R.id.FancyEditTextTitle);

        if (StringUtilsNew.IsNullOrEmpty(titleText)) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(titleText);
        }
    }

    /**
     * Wired once during the deferred setup, so edits made before inflation are not seen.
     */
    private void handleTextChanges() {
        getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (s == null) {
                    return;
                }

                // Chooses the background by comparing with defaultText as passed through
                // returnFristNoneEmptyOrNull: with default "abc" and defaultBG Important, typing
                // "abcd" gives Changed and deleting back to "abc" gives Important again.
                if (StringUtilsNew.EqualsIgnoreNull(
                        StringUtilsNew.returnFristNoneEmptyOrNull(defaultText),
                        s.toString())) {
                    updateBackground(defaultBG);
                } else {
                    updateBackground(EditTextBackground.Changed);
                }

                // The spinner is built lazily on the first edit, and a protocol found in the new
                // text is moved into it.
                initProtocolSpinner();
                updateProtocolSpinnerSelection(s.toString());

                // The listener gets the raw field text, without the protocol that getText would
                // add.
                if (registeredExternalTextWatcher != null) {
                    registeredExternalTextWatcher.currentText(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    /**
     * Switches text, hint and title colours between the themed selected and unselected attributes
     * as focus enters and leaves the edit field.
     */
    private void handleTextColor() {
        final TextView titleView = (TextView) editTextLayout.findViewById(R.id.FancyEditTextTitle);
        final EditText editText = (EditText) editTextLayout.findViewById(R.id.FancyEditTextTextField);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    editText.setTextColor(ThemeHelper.getColor(v.getContext(), R.attr.editTextSelectedColorText));
                    editText.setHintTextColor(ThemeHelper.getColor(v.getContext(), R.attr.editTextSelectedHintTextColor));
                    titleView.setTextColor(ThemeHelper.getColor(v.getContext(), R.attr.editTextSelectedColorHeader));
                } else {
                    editText.setTextColor(ThemeHelper.getColor(v.getContext(), R.attr.editTextUnselectedTextText));
                    editText.setHintTextColor(ThemeHelper.getColor(v.getContext(), R.attr.editTextUnselectedHintTextColor));
                    titleView.setTextColor(ThemeHelper.getColor(v.getContext(), R.attr.editTextUnselectedTextHeader));
                }
            }
        });

    }

    /**
     * Based on getText, so line-break removal and protocol attachment apply before the emptiness
     * check.
     */
    public boolean hasText() {
        return StringUtilsNew.IsNotNullOrEmpty(getText());
    }

    /**
     * parse runs at once while the inflation runs later in the Runnable, so the layout exists only
     * after that Runnable has run.
     */
    private void initialise(final Context context, final AttributeSet parsedAttributes) {
        try {
            parse(context, parsedAttributes);

            final FancyEditText view = this;

            // Everything that touches child views has to wait for this Runnable, because the
            // children are inflated here.
            GlobalLayoutListenerHelper.executeOnceAfterFinishedLayouting(this, new Runnable() {
                @Override
                public void run() {
                    try {
                        setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflates into this view, so the children become its children and
                        // findViewById on this view reaches them.
                        editTextLayout = inflater.inflate(R.layout.fancy_edit_text, view);

                        handleTextChanges();
                        handleTextColor();

                        setTitle(title);
                        // Sets the parsed default as both text and default; the hint shows the
                        // same value.
                        setText(defaultText, true);
                        setHint(defaultText);

                        // Text given before inflation wins over the default; editTextLayout is set
                        // by now, so this call does not park it again.
                        if (pendingText != null) {
                            setText(pendingText);
                            pendingText = null;
                        }

                        // Input type, touch handling, title forwarding and icon are applied only
                        // after the text and listeners exist.
                        setInputType();

                        registerForTouchEvents();
                        forwardTitleClicksToTextBox();
                        displayDrawable();
                    } catch (Exception ex) {
                        MyLogger.Log(ex, "Error initalizing fancy edit text");
                    }
                }
            });
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error initalizing fancy edit text");
        }
    }

    /**
     * Builds the spinner adapter only once: as soon as an adapter is set, later calls return at
     * once, so a later protocolMode change does not rebuild it.
     */
    private void initProtocolSpinner() {
        Spinner protocolSpinner = (Spinner) findViewById(R.id.protocolSpinner);

        if (protocolSpinner == null || protocolSpinner.getAdapter() != null) {
            return;
        }

        // Without modes the spinner is hidden and left without an adapter, so a later call can
        // still build it.
        if (!ArrayHelper.HasValues(protocolMode)) {
            protocolSpinner.setVisibility(View.GONE);
            return;
        }

        protocolSpinner.setVisibility(View.VISIBLE);

        SimpleDetailedEnumSpinnerAdapter simpleAdapter = new SimpleDetailedEnumSpinnerAdapter(
                getContext(),
                protocolMode,
                EKnownApps.CalendarSync,
                SimpleDetailedEnumSpinnerAdapter.BuilderDetailsEnum.init().showDescriptionWhen(
                        SpinnerArrayAdapter.SpinnerViewType.DropDown));

        protocolSpinner.setAdapter(simpleAdapter);
    }

    /**
     * Fills fields from attributes in the library namespace; with no attributes every field keeps
     * its default.
     */
    private void parse(final Context context, final AttributeSet parsedAttributes) {
        if (parsedAttributes == null) {
            return;
        }

        // A resource reference is resolved to its string; otherwise the raw attribute value is
        // used and a missing value becomes an empty string.
        int titleValue = parsedAttributes.getAttributeResourceValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "title", -1);
        if (titleValue != -1) {
            title = getContext().getString(titleValue);
        } else {
            title = StringUtilsNew.ReturnStringOrNothing(parsedAttributes.getAttributeValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "title"));
        }

        // parse runs only from a constructor, when defaultText is still empty, so the text
        // attribute is always read here.
        if (StringUtilsNew.IsNullOrEmpty(defaultText)) {
            int resourceValue = parsedAttributes.getAttributeResourceValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "text", -1);
            if (resourceValue != -1) {
                defaultText = getContext().getString(resourceValue);
            } else {
                defaultText = StringUtilsNew.ReturnStringOrNothing(parsedAttributes.getAttributeValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "text"));
            }
        }

        final boolean isNumberOnly = parsedAttributes.getAttributeBooleanValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "numberonly", false);
        final boolean isUsedForPassword = parsedAttributes.getAttributeBooleanValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "isUsedForPassword", false);
        final boolean disableAutoChanges = parsedAttributes.getAttributeBooleanValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "disableAutomaticInputChanges", false);

        // The three flags are exclusive by priority: numberonly beats isUsedForPassword, which
        // beats disableAutomaticInputChanges; none set leaves Default.
        if (isNumberOnly) {
            contentType = TextContent.NumbersOnly;
        } else if (isUsedForPassword) {
            contentType = TextContent.IsUsedForPasswords;
            displayMode = DisplayMode.Hidden;
        } else if (disableAutoChanges) {
            contentType = TextContent.DisableAutoChanges;
        }

        // Only switches to Important; without the attribute the Normal default stays.
        boolean isImportant = parsedAttributes.getAttributeBooleanValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "isImportant", false);

        if (isImportant) {
            defaultBG = EditTextBackground.Important;
        }

        boolean autoRemoveLineBreakCheck = parsedAttributes.getAttributeBooleanValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.edittext.FancyEditText", "autoRemoveLineBreaks", false);

        if (autoRemoveLineBreakCheck) {
            this.autoRemoveLineBreaks = autoRemoveLineBreakCheck;
        }
    }

    /**
     * The helper sees every touch on the field so it can tell presses on the side icon.
     */
    private void registerForTouchEvents() {
        getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                sideDrawableTouchHelper.forwardOnTouchEvent(getEditText(), contentType.getSideButtonIcon(getContext()), motionEvent);

                // Returning false leaves the touch unconsumed, so the field still handles focus
                // and cursor placement itself.
                return false;
            }
        });
    }

    /**
     * Posted like setHint, so it applies to the inner field on the next queue pass, and only when
     * the field exists then.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        post(new Runnable() {
            @Override
            public void run() {
                EditText editText = getEditText();

                if (editText != null) {
                    editText.setEnabled(enabled);
                }
            }
        });

    }

    /**
     * Maps contentType and displayMode to the keyboard type; password fields also switch the
     * transformation that masks or shows the characters.
     */
    private void setInputType() {
        EditText editText = getEditText();

        if (contentType == TextContent.NumbersOnly) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (contentType == TextContent.IsUsedForPasswords) {
            if (displayMode == DisplayMode.Hidden) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (contentType == TextContent.DisableAutoChanges) {
            // Only the visible-password variation flag is set here, with no class flag combined.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // Default fields allow several lines, and the visible-password variation plus
            // no-suggestions keep the keyboard from offering suggestions.
            editText.setInputType(
                    InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * Stores the modes, builds the spinner if it has no adapter yet, and then moves any protocol
     * in the current text into the spinner.
     */
    public void setProtocolMode(final EProtocolMode[] protocolMode) {
        this.protocolMode = protocolMode;
        initProtocolSpinner();

        updateProtocolSpinnerSelection(getText());
    }

    /**
     * defaultText is replaced when setDefaultText is true or when it already holds text, so a
     * field with a default tracks later setText calls as its new default.
     */
    public void setText(final String text, final boolean setDefaultText) {
        final String textToUse = StringUtilsNew.ReturnStringOrNothing(text);

        if (setDefaultText || StringUtilsNew.IsNotNullOrEmpty(defaultText)) {
            defaultText = textToUse;
        }

        // Before inflation the value is also kept in pendingText so the deferred setup can apply
        // it after the default.
        if (editTextLayout == null) {
            pendingText = textToUse;
        }

        // The field is updated on the view's queue; when the Runnable runs before inflation
        // nothing happens, and pendingText covers that case.
        post(new Runnable() {
            @Override
            public void run() {
                EditText editText = getEditText();

                if (editText != null) {
                    editText.setText(textToUse);

                    initProtocolSpinner();
                    updateProtocolSpinnerSelection(textToUse);
                }
            }
        });
    }

    /**
     * Applies the themed drawable for the given state to the main layout behind the field.
     */
    private void updateBackground(final EditTextBackground backgroundIndex) {
        View relLayout = findViewById(R.id.FancyEditTextMainLayout);

        switch (backgroundIndex) {
            case Changed:
                DrawableHelper.setThemedDrawable(relLayout, R.attr.fancy_edit_text_changed_bg);
                break;
            case Important:
                DrawableHelper.setThemedDrawable(relLayout, R.attr.fancy_edit_text_important_bg);
                break;
            case Normal:
                DrawableHelper.setThemedDrawable(relLayout, R.attr.fancy_edit_text_normal_bg);
                break;
        }
    }

    /**
     * Does nothing without a spinner, without modes, or when getModeForUrl finds no mode in the
     * text.
     */
    private void updateProtocolSpinnerSelection(final String updatedText) {
        Spinner protocolSpinner = (Spinner) findViewById(R.id.protocolSpinner);

        if (protocolSpinner == null || !ArrayHelper.HasValues(protocolMode)) {
            return;
        }

        Optional<EProtocolMode> optionalMode = EProtocolMode.getModeForUrl(updatedText);

        if (!optionalMode.isPresent()) {
            return;
        }

        // Relies on initProtocolSpinner having set a SimpleDetailedEnumSpinnerAdapter before this
        // runs.
        SimpleDetailedEnumSpinnerAdapter adapter = (SimpleDetailedEnumSpinnerAdapter) protocolSpinner.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            EProtocolMode mode = (EProtocolMode) adapter.getItem(i);

            if (mode == optionalMode.get()) {
                adapter.setSelection(protocolSpinner, mode);

                // Puts the text back without the mode, so the spinner holds the protocol and the
                // field holds the rest; the posted setText runs this method again on the stripped
                // text.
                setText(mode.removeModeFromUrl(updatedText));

                break;
            }
        }

    }

    /**
     * Callback set through addTextChangedListener and called from onTextChanged with the field's
     * raw text.
     */
    public static interface TextChanged {

        /**
         * The current text the edit text holds.
         */
        void currentText(final String text);

    }

}
