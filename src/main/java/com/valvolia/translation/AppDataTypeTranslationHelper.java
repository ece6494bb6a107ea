/*
 * Rewrites visible text by applying an ordered list of find-and-replace rules, either to a single
 * string or recursively to every view under a ViewGroup. The recursion walks a group's children
 * depth-first. For each leaf it rewrites TextView text, or the text, hint and title of a
 * FancyEditText. It also rewrites a HelpTextLayout's help text, and it skips any leaf tagged
 * doNotAutoReplaceCalToCon with true.
 */
package com.valvolia.translation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.Optional;
import com.valvolia.calendarcontactsyncui.HelpTextLayout;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;

import java.util.List;

public class AppDataTypeTranslationHelper {

    /**
     * Looks up the content view directly and, if that finds nothing, looks it up again through the
     * window's decor view.
     */
    private static Optional<ViewGroup> getViewGroup(Activity activity)
    {
        ViewGroup viewGroup = (ViewGroup) activity
                .findViewById(android.R.id.content);
        if(viewGroup == null)
        {
            viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }

        return Optional.of(viewGroup);
    }

    /**
     * Returns silently when no rule list is given or no content view is present; otherwise it
     * translates the whole content tree.
     */
    public static void replaceText(Activity activity, List<IReadTranslation> readTranslations)
    {
        if(readTranslations == null) return;
        Optional<ViewGroup> viewGroup = getViewGroup(activity);
        if(!Optional.isPresent(viewGroup)) return;

        replaceTextInViewGroup(viewGroup.get(), readTranslations);
    }

    /**
     * Applies the rules in list order, so each one sees the output of the ones before it. For
     * example, with the English list "Appointments" becomes "contacts & groups". A null text comes
     * back as null.
     */
    public static String replaceText(String text, List<IReadTranslation> readTranslations)
    {
        if(text == null) return text;
        for (IReadTranslation iReadTranslation : readTranslations) {
            text = text.replace(iReadTranslation.getOriginal(), iReadTranslation.getReplaceWith());
        }
        return text;
    }

    /**
     * Handles only leaf views; groups are recursed into by replaceTextInViewGroup and never reach
     * this method.
     */
    private static void replaceTextInView(View child, List<IReadTranslation> readTranslations)
    {
        // views flagged to not be auto replaced are skipped
        Boolean doNotReplace = (Boolean) child.getTag(R.id.doNotAutoReplaceCalToCon);
        if(doNotReplace != null && doNotReplace) return;

        if(child instanceof TextView)
        {
            TextView cBox = (TextView) child;
            // TextView text is converted to a plain String, so any styled spans are lost when it
            // is set back.
            cBox.setText(replaceText(cBox.getText().toString(), readTranslations));
        }
        else if(child instanceof FancyEditText)
        {
            // we could have text and hint set
            FancyEditText fancyEditText = (FancyEditText) child;
            String text = fancyEditText.getText();
            String hint = fancyEditText.getHint();
            String title = fancyEditText.getTitle();

            // Null text, hint or title passes through replaceText unchanged before being set back.
            fancyEditText.setText(replaceText(text, readTranslations));
            fancyEditText.setHint(replaceText(hint, readTranslations));
            fancyEditText.setTitle(replaceText(title, readTranslations));
        }
    }

    /**
     * The HelpTextLayout's own help text is translated before its children are visited. The
     * recursion then goes as deep as the view hierarchy.
     */
    public static void replaceTextInViewGroup(ViewGroup viewGroup, List<IReadTranslation> readTranslations)
    {
        if(viewGroup == null) return;
        int count = viewGroup.getChildCount();

        if(viewGroup instanceof HelpTextLayout)
        {
            HelpTextLayout helpTextLayout = (HelpTextLayout) viewGroup;
            helpTextLayout.setHelpText(replaceText(helpTextLayout.getHelpText(), readTranslations));
        }

        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof ViewGroup)
            {
                replaceTextInViewGroup((ViewGroup) child, readTranslations);
            }
            else
            {
                replaceTextInView(child, readTranslations);
            }
        }

    }
}
