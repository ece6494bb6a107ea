/*
 * A LinearLayout whose declared children are moved, after the first layout pass, into the content
 * group of an inflated expandable_layout, under a header button. Clicking the header shows or
 * hides that content with a 200 ms height animation. A flag blocks further clicks until a callback
 * posted 300 ms later clears it and swaps the header's right-hand icon based on isExpanded. The
 * animations change isExpanded only on their final frame. The header title comes from a
 * "titletext" attribute, read either as a string resource or as a literal value.
 */
package com.valvolia.calendarcontactsyncui.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.GlobalLayoutListenerHelper;
import com.valvolia.calendarcontactsyncui.helper.ResourceHelper;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLayout extends LinearLayout {
	/**
	 * Holds the most recently started collapse or expand animation; each header click replaces it
	 * with a new instance.
	 */
	private Animation			animation;

	/**
	 * Duration in milliseconds for both animations; it is also the base of the 300 ms click lock
	 * in handleHeaderClick.
	 */
	private final long			animation_speed	= 200;
	private boolean				isExpanded		= false;
	/**
	 * Set by handleHeaderClick and cleared only by its delayed callback, so clicks that arrive
	 * during that window are ignored.
	 */
	private boolean				isAnimationRunning = false;
	/**
	 * Guards the one-time restructuring so that children are moved into the content group only
	 * once, even if the layout callback runs again.
	 */
	private boolean				layoutingFinished = false;
	private String				headerTitle		= "";

	public ExpandableLayout(Context context) {
		super(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise(context, attrs);
	}

	public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		initialise(context, attrs);
	}

	/**
	 * Captures the current measured height and shrinks the layout height linearly on each frame.
	 * For example, 400 px at interpolatedTime 0.25 gives 400 - 100 = 300. On the final frame the
	 * view is set to GONE and marked collapsed.
	 */
	private void collapse(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
					isExpanded = false;
				} else {
					ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
					layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setDuration(animation_speed);
		v.startAnimation(animation);
	}

	/**
	 * Hides the content at once; the null check matters because the content group exists only
	 * after the post-layout restructuring has run.
	 */
	public void collapseWithOutAnimation() {
		ViewGroup content = getContent();

		if (content != null) {
			content.setVisibility(View.GONE);
		}

		isExpanded = false;
	}

	/**
	 * Measures the content to find its target height, then sets its height to 0 and makes it
	 * visible so it grows from nothing. For example, a target of 300 at interpolatedTime 0.5 gives
	 * 150. The final frame switches to WRAP_CONTENT so that later content changes still resize the
	 * view.
	 */
	private void expand(final View v) {
		v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);

		animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					isExpanded = true;
				}

				v.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setDuration(animation_speed);
		v.startAnimation(animation);
	}

	/**
	 * Returns null until the post-layout restructuring has inflated the layout that carries this
	 * id.
	 */
	private ViewGroup getContent() {
		return (ViewGroup) findViewById(R.id.content);
	}

	/**
	 * Picks the direction from the content's current visibility rather than from isExpanded,
	 * because isExpanded changes only on an animation's last frame.
	 */
	public void handleHeaderClick(View view) {
		final ViewGroup content = getContent();

		if (!isAnimationRunning) {
			if (content.getVisibility() == View.VISIBLE) {
				collapse(content);
			} else {
				expand(content);
			}

			isAnimationRunning = true;

			// 200 + 100 = 300 ms lets the animation finish before the lock is released and
			// isExpanded is read. Collapsed content gets the expand icon; expanded content gets
			// the collapse icon.
			new Handler().postDelayed(
					new Runnable() 
					{
						public void run() 
						{
							isAnimationRunning = false;
							Drawable drawable = ResourceHelper.getResource(getContext(), !isExpanded ? R.drawable.ic_menu_expand : R.drawable.ic_menu_collaps);
							
							((Button) findViewById(R.id.header)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
						}
					}, animation_speed + 100);
		}
	}

	private void initialise(final Context context, AttributeSet attrs) {
		// The title is parsed before the deferred runnable runs, so headerTitle is ready when the
		// header button is filled in.
		parse(context, attrs);

		//as we're adding our own children to the layout we have to wait for the system to be finished
		//so this is handled in an own onGlobalLayout as we can't simply handle this in the init of a view
		final ViewGroup thisView = this;

		GlobalLayoutListenerHelper.executeOnceAfterFinishedLayouting(this,
				new Runnable() {
					@Override
					public void run() {
						// Leaves early if the restructuring has already happened.
						if(layoutingFinished) return;
						layoutingFinished = true;
						
						// remember current controls
						List<View> linearLayoutChildGroup = new ArrayList<>();

						// The children are collected before removeAllViews detaches them;
						// afterwards getChildAt could no longer reach them.
						for (int i = 0; i < getChildCount(); i++) {
							linearLayoutChildGroup.add(getChildAt(i));
						}

						ExpandableLayout.this.removeAllViews();

						//take header from view sections
						View view = View.inflate(context, R.layout.expandable_layout, thisView);

						// Inflating with this layout as root attaches expandable_layout's views
						// here, so lookups by id search the new tree.
						Button headerButton = (Button) view.findViewById(R.id.header);
						
						// If the title is empty, the header keeps the text defined in
						// expandable_layout.
						if (StringUtilsNew.IsNotNullOrEmpty(headerTitle))
							headerButton.setText(headerTitle);

						headerButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								handleHeaderClick(v);
							}
						});

						// add to linear layout
						ViewGroup linearLayoutContentGroup = (ViewGroup) view.findViewById(R.id.content);

						// Re-adds the original children, in their original order, inside the
						// content group.
						for (View linearLayoutChild : linearLayoutChildGroup) {
							linearLayoutContentGroup.addView(linearLayoutChild);
						}
					}
				});
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * With no attributes, headerTitle stays "". A resource id is preferred; the -1 default means
	 * the attribute is not a resource reference. In that case the raw attribute value is passed
	 * through ReturnStringOrNothing.
	 */
	private void parse(Context context, AttributeSet attrs) {
		if (attrs == null) return;

		int resourceTitle = attrs.getAttributeResourceValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.layout.ExpandableLayout", "titletext",-1);
		
		if(resourceTitle != -1){
			headerTitle = getContext().getString(resourceTitle);
		}else{
			headerTitle = StringUtilsNew.ReturnStringOrNothing(attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.valvolia.calendarcontactsyncui.layout.ExpandableLayout", "titletext"));
		}
	}
}
