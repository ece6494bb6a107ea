/*
 * A modal dialog built from the custom_dialog layout, with a header, a type icon, text and/or
 * clickable list items, a row of buttons, and optionally a live list of notifications. Every
 * constructor runs mainInitCtor, which sets the layout, title, icon and buttons, before text or
 * list items are added to the main content area. Buttons and list items run their own action first
 * and then dismiss the dialog. The NotificationHandler variant registers one handler with each
 * given source, which formats incoming messages and adds them to a ListView on the main thread,
 * and unregisters it on cancel. show() records that it was called and logs any exception instead
 * of throwing it.
 */
package com.valvolia.calendarcontactsyncui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Layout;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.belrivio.NotificationHandler;
import com.belrivio.RawTextNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomDialog extends Dialog {
    /**
     * Set before super.show(), so it reads true even when showing failed and the exception was
     * logged.
     */
    private boolean wasShowCalled = false;

    /**
     * Shared by the three public constructors that delegate with this(...). The anchoring rule it
     * adds is added again by those constructors after content is placed; re-adding the same ABOVE
     * rule just overwrites it.
     */
    private CustomDialog(Context context, String title, DialogType dialogType, DialogHelperNew.ButtonAction... buttonAction){
        super(context);
        mainInitCtor(context, title, dialogType, buttonAction);

        ancoreMainContentToButtonList();
    }

    /**
     * Calls mainInitCtor directly instead of delegating, then shows the text above the
     * notification list.
     */
    public CustomDialog(Context context, String title, String text, DialogType dialogType, NotificationHandler[] notificationHandler, DialogHelperNew.ButtonAction... buttonAction){
        super(context);
        mainInitCtor(context, title, dialogType, buttonAction);
        setDialogText(text);
        setNotificationHandler(notificationHandler);
    }

    public CustomDialog(Context context, String title, DialogType dialogType, DialogHelperNew.ListAction[] listAction, DialogHelperNew.ButtonAction... buttonAction){
        this(context, title, dialogType, buttonAction);
        setListItems(listAction);

        ancoreMainContentToButtonList();
    }

    public CustomDialog(Context context, String title, String text, DialogType dialogType, DialogHelperNew.ButtonAction... buttonAction){
        this(context, title, dialogType, buttonAction);
        setDialogText(text);

        ancoreMainContentToButtonList();
    }

    public CustomDialog(Context context, String title, String text, DialogType dialogType, DialogHelperNew.ListAction[] listAction, DialogHelperNew.ButtonAction... buttonAction){
        this(context, title, dialogType, buttonAction);
        setDialogText(text);
        setListItems(listAction);

        ancoreMainContentToButtonList();
    }

    private void addButtons(DialogHelperNew.ButtonAction... buttonAction){
        // When ArrayHelper.HasValues rejects the array, no buttons are created; null entries are
        // skipped one by one.
        if(ArrayHelper.HasValues(buttonAction)) {
            ViewGroup vg = (ViewGroup) findViewById(R.id.buttonLayout);
            for (DialogHelperNew.ButtonAction ba : buttonAction) {
                if(ba != null) {
                    String buttonText = ba.getButtonText();
                    // The runnable is only taken when isActionGiven reports one; otherwise the
                    // button only closes the dialog.
                    final Runnable bAction = ba.isActionGiven() ? ba.getButtonAction() : null;

                    // The style is applied twice, as the wrapper theme and as defStyleAttr, so the
                    // DialogButton attributes reach the new view.
                    Button button = new Button(new ContextThemeWrapper(getContext(), R.style.DialogButton), null, R.style.DialogButton);
                    button.setText(buttonText);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bAction != null)
                                bAction.run();

                            // Dismissal comes after the caller's action, so that action still runs
                            // while the dialog is showing.
                            defaultAction().run(); //always run default action
                        }
                    });
                    vg.addView(button);
                }
            }
        }
    }

    private void ancoreMainContentToButtonList(){
        //set main content list to anchored to buttonLayout
        RelativeLayout.LayoutParams mainContentParameter = (RelativeLayout.LayoutParams)this.findViewById(R.id.mainContentScroll).getLayoutParams();
        // Keeps the scrolling content from extending under the button row.
        mainContentParameter.addRule(RelativeLayout.ABOVE, R.id.buttonLayout); //anchor mainContent above buttonLayout
    }

    /**
     * Returns a fresh runnable on each call; it dismisses only while the dialog is showing, so
     * running it a second time does nothing.
     */
    private Runnable defaultAction(){
        final CustomDialog dialog = this;
        return new Runnable() {
            @Override
            public void run() {
                if(dialog.isShowing())
                    dialog.dismiss();
            }
        };
    }

    public boolean isWasShowCalled() {
        return wasShowCalled;
    }

    private void mainInitCtor(Context context, String title, DialogType dialogType, DialogHelperNew.ButtonAction... buttonAction){
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // Back presses and outside touches do not close the dialog; it is closed through its
        // buttons and list items.
        setCancelable(false);

        setTitle(title, dialogType, context);

        setDialogIcon(dialogType);

        addButtons(buttonAction);
    }

    private void setDialogIcon(DialogType dialogType){
        ImageView icon = (ImageView) findViewById(R.id.dialogIcon);

        // Null and None both hide the icon; each remaining enum value has its own case.
        if(dialogType == null || dialogType == DialogType.None)
            icon.setVisibility(View.GONE);
        else {
            switch (dialogType) {
                case Error:
                    icon.setImageResource(android.R.drawable.ic_dialog_alert);
                    break;
                case Info:
                    icon.setImageResource(android.R.drawable.ic_menu_info_details);
                    break;
                case Action:
                    icon.setImageResource(android.R.drawable.ic_menu_directions);
                    break;
                case Working:
                    icon.setImageResource(android.R.drawable.ic_menu_manage);
                    break;
            }
        }
    }

    private void setDialogText(String text){
        if(text != null) {
            ViewGroup mainContent = (ViewGroup) findViewById(R.id.mainContent);

            // Texts containing links, and all texts on API 26+, use a plain TextView with auto linking
            if (text.contains("http") || Build.VERSION.SDK_INT >= 26) {
                // DialogMainText is passed as defStyleAttr and also set as text appearance, using
                // the API 23 overload where available and the older context-taking overload below
                // it.
                TextView textView = new TextView(getContext(), null, R.style.DialogMainText);
                if(Build.VERSION.SDK_INT >= 23)
                    textView.setTextAppearance(R.style.DialogMainText);
                else
                    textView.setTextAppearance(getContext(), R.style.DialogMainText);

                textView.setAutoLinkMask(Linkify.ALL);
                textView.setLinksClickable(true);

                // Inter-word justification exists only from API 26, which is why older devices use
                // JustifiedTextView for text without "http".
                if(Build.VERSION.SDK_INT >= 26)
                    textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);

                textView.setText(text);

                mainContent.addView(textView);
            } else {
                // Reached only below API 26 for text without "http", where justification is done
                // by this view.
                JustifiedTextView textView = new JustifiedTextView(getContext(), null, R.style.DialogMainText);
                textView.setOriginalText(text);

                mainContent.addView(textView);
            }
        }
    }

    private void setListItems(DialogHelperNew.ListAction[] listActions) {
        if(ArrayHelper.HasValues(listActions)) {
            ViewGroup mainContent = (ViewGroup) findViewById(R.id.mainContent);

            for (DialogHelperNew.ListAction listAction : listActions) {
                // A missing item action falls back to defaultAction, so the click then dismisses
                // twice; the second run finds the dialog closed and does nothing.
                final Runnable lAction = listAction.getListItemAction() != null ? listAction.getListItemAction() : defaultAction();
                TextView textView = new TextView(new ContextThemeWrapper(getContext(), R.style.DialogListItemText));
                textView.setText(listAction.getListItemText());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lAction.run();

                        defaultAction().run(); //close the whole dialog afterwards
                    }
                });

                mainContent.addView(textView);
            }
        }
    }

    private void setNotificationHandler(final NotificationHandler[] notificationHandler){
        // Notifications can arrive on any thread, so all adapter changes are posted to the main
        // looper.
        final Handler mainHandler = new Handler(this.getContext().getMainLooper());
        final ListView view = (ListView) this.findViewById(R.id.notificationContent);
        view.setVisibility(View.VISIBLE);

        final ArrayAdapter<String> notificationListAdapter = new ArrayAdapter<>(this.getContext(), R.layout.app_action_list_item, new ArrayList<String>());
        view.setAdapter(notificationListAdapter);
        final NotificationHandler dialogDisplayNotifyHandler = new NotificationHandler<RawTextNotification, RawTextNotification.RawTextNotificationType>(){
            private final List<String> rawTextNotificationsTempStorage = new ArrayList<>();
            // SimpleDateFormat is not thread-safe, so each calling thread gets its own instance,
            // created lazily on its first call.
            private final ThreadLocal<SimpleDateFormat> threadLocalSimpleDateFormat = new ThreadLocal<>();
            @Override
            public synchronized String convertNotificationToDisplayText(RawTextNotification notification, RawTextNotification.RawTextNotificationType notificationType) {
                // A null notification yields an empty string and posts nothing to the list.
                if(notification == null){ return ""; }

                SimpleDateFormat simpleDateFormat = threadLocalSimpleDateFormat.get();
                if(simpleDateFormat == null){ //create thread local S-D-F
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    threadLocalSimpleDateFormat.set(simpleDateFormat);
                }

                // A notification with raw text "done" formatted at 14:03:07 becomes "done -
                // 14:03:07".
                final String notificationText = notification.getRawText() + " - " + simpleDateFormat.format(new Date());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //IMPORTANT: Always store notifications into temp storage since the list will be cleaned every 25 entries.
                        rawTextNotificationsTempStorage.add(0, notificationText);
                        // New entries go to the top of both the visible list and the temp storage.
                        notificationListAdapter.insert(notificationText, 0);

                        // Trace from empty: entries 1 to 25 only grow both lists; entry 26 makes
                        // the storage exceed 25, so the adapter is cleared, refilled with those 26
                        // newest-first entries, and the storage is emptied. The visible list then
                        // grows to 51 entries and drops back to 26 at the 52nd.
                        if (rawTextNotificationsTempStorage.size() > 25) {
                            notificationListAdapter.clear();
                            for (String combinedText : rawTextNotificationsTempStorage)
                                notificationListAdapter.add(combinedText);

                            rawTextNotificationsTempStorage.clear();
                        }
                    }
                });

                return notificationText;
            }

            @Override
            public RawTextNotification.RawTextNotificationType[] relevantNotificationType() {
                // Only RawNotificationText notifications are requested from the sources.
                return ArrayHelper.toArray(
                   RawTextNotification.RawTextNotificationType.RawNotificationText
                );
            }
        };

        // Unregisters from every source on cancel so that notifications stop reaching this
        // dialog's list.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (ArrayHelper.HasValues(notificationHandler)) {
                    for (NotificationHandler nh : notificationHandler)
                        nh.removeRegistration(dialogDisplayNotifyHandler);
                }
            }
        });

        // The handler is registered only after the cancel listener is set up.
        if (ArrayHelper.HasValues(notificationHandler)) {
            for (NotificationHandler nh : notificationHandler)
                nh.registerForNotification(dialogDisplayNotifyHandler, false);
        }
    }

    /**
     * An explicit title is shown as given, even for type None. A null title is derived from the
     * type, and None or a null type hides the header entirely.
     */
    private void setTitle(String title, DialogType dialogType, Context context){
        TextView textView = (TextView) findViewById(R.id.dialogHeaderText);

        if(title == null) {
            if (dialogType != null) {
                switch (dialogType) {
                    case Error:
                        title = context.getString(R.string.DialogTitleError);
                        break;
                    case Info:
                        title = context.getString(R.string.DialogTitleInfo);
                        break;
                    case Action:
                        title = context.getString(R.string.DialogTitleAction);
                        break;
                    case Working:
                        title = context.getString(R.string.DialogTitleWorking);
                        break;
                    default:
                        textView.setVisibility(View.GONE);
                        title = "";
                        break;
                }
            } else {
                textView.setVisibility(View.GONE);
                title = "";
            }
        }

        if(title != null)
            textView.setText(title);
    }

    @Override
    public synchronized void show() {
        try {
            wasShowCalled = true;
            super.show();
        } catch(Exception ex) { MyLogger.Log(ex, "error showing dialog"); }
    }

    /**
     * Selects both the header icon and the default title; None shows neither.
     */
    public enum DialogType{ None, Error, Info, Action, Working };
}
