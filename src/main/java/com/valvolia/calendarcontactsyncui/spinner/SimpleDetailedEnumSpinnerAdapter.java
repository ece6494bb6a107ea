/*
 * A spinner adapter for DisplayDetailedEnum values that shows each item's translated label, its
 * description when enabled, and a select hint. BuilderDetailsEnum sets which SpinnerViewTypes show
 * the description and which show the hint. By default the description appears in every view type
 * and the hint only in the closed view. createView resolves both strings on each call and sets
 * visibilities from these two lists.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** <SpinnerSubType> Display SubType with Display Text and Short Description */
public class SimpleDetailedEnumSpinnerAdapter<T extends DisplayDetailedEnum> extends SpinnerArrayAdapter<T>
{
    /**
     * Collects the view types in two lists; build returns the same instance. The adapter takes
     * these list objects by reference, so later calls on a builder already handed over still
     * change that adapter.
     */
    public static class BuilderDetailsEnum
    {
	private final List<SpinnerViewType> showDescriptionWhen       = new ArrayList<SpinnerViewType>();
	private final List<SpinnerViewType> showSelectionHintWhen     = new ArrayList<SpinnerViewType>();

	public static BuilderDetailsEnum    init()
	{

	    return new BuilderDetailsEnum();
	}

	public BuilderDetailsEnum showDescriptionWhen(SpinnerViewType type)
	{
	    this.showDescriptionWhen.add(type);
	    return this;
	}

	public BuilderDetailsEnum showSelectionHinWhen(SpinnerViewType type)
	{
	    this.showSelectionHintWhen.add(type);
	    return this;
	}

	public BuilderDetailsEnum build()
	{
	    return this;
	}
    }

    /**
     * Defaults made by Arrays.asList are fixed-size; they are replaced, never added to, when a
     * builder is given.
     */
    private List<SpinnerViewType> showDescriptionWhen   = Arrays.asList(SpinnerViewType.values());
    private List<SpinnerViewType> showSelectionHintWhen = Arrays.asList(SpinnerViewType.Closed);

    public SimpleDetailedEnumSpinnerAdapter(Context context, List<T> objects, EKnownApps scope)
    {
	super(context, objects, scope);
    }

    public SimpleDetailedEnumSpinnerAdapter(Context pContext, List<T> objects, EKnownApps scope, BuilderDetailsEnum detail)
    {
	this(pContext, objects, scope);

	// A null builder keeps the defaults. A non-null one replaces both lists even when they are
	// empty. For example, a builder with only showDescriptionWhen(DropDown) hides the hint in
	// every view type.
	if (detail != null)
	{
	    this.showDescriptionWhen = detail.showDescriptionWhen;
	    this.showSelectionHintWhen = detail.showSelectionHintWhen;
	}
    }

    /**
     * Arrays.asList wraps the array as a list view backed by it, so the array itself becomes the
     * item list.
     */
    public SimpleDetailedEnumSpinnerAdapter(Context pContext, T[] objects, EKnownApps scope, BuilderDetailsEnum detail)
    {
	this(pContext, Arrays.asList(objects), scope, detail);
    }

    @Override
    View createView(int position, View convertView, SpinnerViewType viewType)
    {
	if (convertView == null)
	{
	    final LayoutInflater vi = LayoutInflater.from(getContext());
	    convertView = vi.inflate(R.layout.single_detailed_spinner_item, null);
	}
	final DisplayDetailedEnum dispObject = this.getItem(position);
	if (dispObject != null)
	{
	    final String displayName = this.getContext().getString(dispObject.getDisplayStringRID());
	    final String displayDescription = this.getContext().getString(dispObject.getDescriptionRID());

	    final TextView displatText = (TextView) convertView.findViewById(R.id.displayText);
	    displatText.setText(displayName);

	    final TextView description = (TextView) convertView.findViewById(R.id.description);
	    description.setText(displayDescription);

	    // The description is shown only when both checks pass: the view type is listed, and the
	    // resolved string is not empty.
	    final boolean displayDescriptionVisible = this.showDescriptionWhen.contains(viewType);
	    description.setVisibility(displayDescriptionVisible ? View.VISIBLE : View.GONE);

	    // an empty description is not shown
	    if (description.getVisibility() == View.VISIBLE)
		description.setVisibility(StringUtilsNew.IsNullOrEmpty(displayDescription) ? View.GONE : View.VISIBLE);

	    // The hint's visibility depends only on whether the view type is in showSelectionHintWhen.
	    convertView.findViewById(R.id.selectHint).setVisibility(this.showSelectionHintWhen.contains(viewType) ? View.VISIBLE : View.GONE);
	}
	return convertView;
    }
}
