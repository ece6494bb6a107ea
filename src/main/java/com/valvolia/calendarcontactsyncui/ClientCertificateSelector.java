/*
 * A button that lets the user pick a client certificate alias from the Android key chain and shows
 * the chosen alias as its text. Tapping the button opens the system chooser, and its answer is
 * posted back to the UI thread. Tapping the close icon drawn on its right side clears the alias.
 * Every change of the alias goes through setCurrentCertificateAlias, which keeps the label in step
 * with the stored value.
 */
package com.valvolia.calendarcontactsyncui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.helper.DimensionHelper;
import com.valvolia.calendarcontactsyncui.helper.ResourceHelper;
import com.valvolia.calendarcontactsyncui.helper.SideDrawableHelper;
import com.valretor.StringUtilsNew;

public class ClientCertificateSelector extends Button implements View.OnClickListener {
    /**
     * Null or empty means no certificate is selected; the label then shows the
     * NoCertificateSelected string.
     */
    private String currentCertificateAlias;
    /**
     * Close icon drawn at the right edge, and also the touch target that clears the alias.
     */
    private Drawable certificateDeleteSign;

    public ClientCertificateSelector(Context context) {
        this(context, null);
    }

    public ClientCertificateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields(attrs, 0);
    }

    public ClientCertificateSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields(attrs, defStyleAttr);
    }

    /**
     * Walks down the ContextWrapper chain and returns the first Activity found, or null if there
     * is none. The key chain chooser needs an Activity to start from.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity result = (Activity)context;
                return result;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }

        if(Build.VERSION.SDK_INT >= 23 && context == null) {
            View view = findViewById(android.R.id.content);
            if(view != null){
                context = view.getContext();
            }
        }

        return null;
    }

    public String getCurrentCertificateAlias() {
        return currentCertificateAlias;
    }

    /**
     * Both constructors that take attributes run this. The alias is still null here, so
     * updateCertificateDisplay sets the "no certificate" text.
     */
    public void initFields(AttributeSet attrs, int defStyleAttr) {
        certificateDeleteSign = ResourceHelper.getResource(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        certificateDeleteSign = DimensionHelper.resize(getContext(), certificateDeleteSign);

        updateCertificateDisplay();

        //register events
        this.setOnClickListener(this);
        // The arguments are left, top, right and bottom, so the resized icon sits on the right.
        setCompoundDrawablesWithIntrinsicBounds(null, null, certificateDeleteSign, null);
    }

    /**
     * True only for a non-empty alias, so an empty string counts the same as null.
     */
    public boolean isCeritifcateAliasAvailable() {
        return !StringUtilsNew.IsNullOrEmpty(getCurrentCertificateAlias());
    }

    @Override
    public void onClick(View v) {
        try {
            // KeyChain alias selection is only called on API 14 and later; older devices get a
            // toast instead.
            if (Build.VERSION.SDK_INT >= 14) {
                KeyChainAliasCallback ownerCallBack = new KeyChainAliasCallback() {
                    public void alias(final String ownerAlias) {
                        //the key chain answers on its own thread, the button is changed on the ui thread
                        post(new Runnable() {
                            public void run() {
                                setCurrentCertificateAlias(ownerAlias);
                            }
                        });
                    }
                };
                Activity activity = getActivity();
                if (activity != null)
                    KeyChain.choosePrivateKeyAlias(activity, ownerCallBack, null, null, null, -1, null);
                else
                    MyLogger.Error("Root activity for key alias selection was null!");
            } else
                Toast.makeText(getContext(), getContext().getString(R.string.ClientCertificatesNotSupportOnYourDevice), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Any exception from building or opening the chooser is logged here, so the click
            // never crashes the view.
            MyLogger.Log(ex, "Error during creation of create new webical Activity!");
        }
    }

    /**
     * The event always goes on to super.onTouchEvent, even after the icon has cleared the alias.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //This code handles the touch events on the x inside the button
        (new SideDrawableHelper() {
            public void drawablePressed() {
                setCurrentCertificateAlias(null);
            }
        }).forwardOnTouchEvent(this, certificateDeleteSign, event);

        return super.onTouchEvent(event);
    }

    /**
     * Setting null, whether from the close icon or a cancelled chooser, puts the label back to the
     * "no certificate" text.
     */
    public void setCurrentCertificateAlias(String currentCertificateAlias) {
        this.currentCertificateAlias = currentCertificateAlias;
        updateCertificateDisplay();
    }

    private void updateCertificateDisplay() {
        if (isCeritifcateAliasAvailable()) {
            setText(getCurrentCertificateAlias());
        } else
            setText(getResources().getString(R.string.NoCertificateSelected));
    }
}
