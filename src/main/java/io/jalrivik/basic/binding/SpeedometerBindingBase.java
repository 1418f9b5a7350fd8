/*
 * Holds fifteen views of a gauge screen as public final fields, including two TubeSpeedometer
 * gauges from the speedviewlib library, so callers can use them directly. The constructor only
 * stores each argument and passes the component, root and local field count to ViewDataBinding; no
 * data is bound here.
 */
package io.jalrivik.basic.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.anastr.speedviewlib.TubeSpeedometer;

public abstract class SpeedometerBindingBase extends ViewDataBinding {


	/**
	 * Fields are declared in the same order as the constructor parameters, which makes it easier
	 * to check a call against them.
	 */
	public final Button firstButton;
	public final LinearLayout firstLayout;
	public final Button secondButton;
	public final TextView firstTextView;
	public final RelativeLayout firstRelativeLayout;
	public final ImageView firstImageView;
	public final LinearLayout secondLayout;
	public final TextView secondTextView;
	public final ImageView secondImageView;
	public final TextView thirdTextView;
	public final TextView fourthTextView;
	public final TextView fifthTextView;
	public final TubeSpeedometer firstSpeedometer;
	public final RelativeLayout secondRelativeLayout;
	public final TubeSpeedometer secondSpeedometer;


	/**
	 * Fifteen views are taken by position and stored unchanged. Callers must pass them in exactly
	 * this order; the five TextViews and the two gauges share types, so a swap compiles but binds
	 * the wrong view. _localFieldCount goes to ViewDataBinding unchanged.
	 */
	protected SpeedometerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
			Button firstButton, LinearLayout firstLayout, Button secondButton,
			TextView firstTextView, RelativeLayout firstRelativeLayout, ImageView firstImageView,
			LinearLayout secondLayout, TextView secondTextView, ImageView secondImageView,
			TextView thirdTextView, TextView fourthTextView, TextView fifthTextView,
			TubeSpeedometer firstSpeedometer, RelativeLayout secondRelativeLayout,
			TubeSpeedometer secondSpeedometer) {
		// The Object argument must be a DataBindingComponent or null, or the cast throws
		// ClassCastException.
		super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);

		// Each assignment copies one argument as it is. None is checked for null, so a missing
		// view shows up only when a caller uses that field.
		this.firstButton = firstButton;
		this.firstLayout = firstLayout;
		this.secondButton = secondButton;
		this.firstTextView = firstTextView;
		this.firstRelativeLayout = firstRelativeLayout;
		this.firstImageView = firstImageView;
		this.secondLayout = secondLayout;
		this.secondTextView = secondTextView;
		this.secondImageView = secondImageView;
		this.thirdTextView = thirdTextView;
		this.fourthTextView = fourthTextView;
		this.fifthTextView = fifthTextView;
		this.firstSpeedometer = firstSpeedometer;
		this.secondRelativeLayout = secondRelativeLayout;
		this.secondSpeedometer = secondSpeedometer;
	}
}
