/*
 * Binds permission list items to rows of the general permission list layout. The constructor sorts
 * the caller's list once so missing grants come first. getView fills the header, short text, long
 * help and a checkbox from the item, and wires a row click that either reports an existing grant
 * or starts granting. Items with config hooks also get a visible ignore button; its state follows
 * permittedToAskBasedOnConfig, and clicking it records the choice and refreshes the list.
 */
package com.valvolia.permissions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.HelpTextLayout;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

import java.util.Collections;
import java.util.List;

public class PermissionGrantingListAdapter extends ArrayAdapter<BasePermissionGrantingListItem>
{
    public PermissionGrantingListAdapter(Context context, List<BasePermissionGrantingListItem> permissions)
    {
        // The -1 layout id is never inflated, because getView is overridden and inflates its own
        // row layout.
        super(context, -1, permissions);

        // Sorting happens in place only here, so rows keep their order when grants change later;
        // notifyDataSetChanged only rebinds them.
        Collections.sort(permissions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());

            // With a null root, the layout params declared on the XML root are not applied to the
            // row.
            convertView = layoutInflater.inflate(R.layout.general_permission_list_item, null);
        }

        final BasePermissionGrantingListItem permission = this.getItem(position);

        if(permission != null)
        {
            final View ignoreHelpText = convertView.findViewById(R.id.IgnoreMissingPermissionHelpText);

            // Hidden on every bind, because a recycled row may come from a config item that showed
            // it; only the branch below makes it visible again.
            ignoreHelpText.setVisibility(View.GONE);

            TextView permissionName = (TextView)convertView.findViewById(R.id.permissionName);
            TextView shortPermissionExplanation = (TextView)convertView.findViewById(R.id.shortPermissionExplanation);
            HelpTextLayout longPermissionExplanationHelptext = (HelpTextLayout)convertView.findViewById(R.id.longPermissionExplanationHelptext);
            CheckBox permissionGranted = (CheckBox)convertView.findViewById(R.id.permissionGrantedIndicator);

            permissionName.setText(permission.getPermissionHeader());
            shortPermissionExplanation.setText(permission.getPermissionShortDescription());
            longPermissionExplanationHelptext.setHelpText(this.getContext().getString(permission.getPermissionLongHelptext()));
            // The checkbox shows the grant state at bind time and changes only when the row is
            // bound again.
            permissionGranted.setChecked(permission.isPermissionGranted());

            final Context context = this.getContext();

            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Checked again at click time, so a grant made after binding is reported
                    // instead of being requested again.
                    if(permission.isPermissionGranted())
                    {
                        BaseActivityPermissionGranting.TOAST_HELPER.showToast(context, R.string.ToastPermissionAlreadyGranted, ToastHelper.ToastDuration.Long);
                    }
                    else
                    {
                        permission.startGrantingPermission();
                    }
                }
            });

            if(permission instanceof BasePermissionGrantingWithConfigListItem)
            {
                final BasePermissionGrantingWithConfigListItem pWithButton = (BasePermissionGrantingWithConfigListItem)permission;

                ignoreHelpText.setVisibility(View.VISIBLE);

                final Button btnIgnore = (Button)convertView.findViewById(R.id.IgnoreMissingPermissionButton);
                // While asking is permitted, the button is enabled and offers to ignore; once it
                // is not, the button is disabled and shows the already-ignored text.
                btnIgnore.setEnabled(pWithButton.permittedToAskBasedOnConfig());
                btnIgnore.setText(pWithButton.permittedToAskBasedOnConfig() ? R.string.ButtonPermissionIgnore : R.string.ButtonPermissionAlreadyIgnoredText);

                btnIgnore.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        pWithButton.doNotAskAgainBasedOnConfig();

                        // Rebinding makes getView read permittedToAskBasedOnConfig again, which
                        // updates the button label and its enabled state.
                        PermissionGrantingListAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
        return convertView;
    }
}
