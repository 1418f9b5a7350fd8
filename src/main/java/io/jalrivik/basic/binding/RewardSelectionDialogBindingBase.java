/*
 * Holds five views of the reward selection dialog as public final fields for direct use. The
 * constructor stores them as passed and hands the component, root and local field count to
 * ViewDataBinding.
 */
package io.jalrivik.basic.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class RewardSelectionDialogBindingBase extends ViewDataBinding {

	public final ImageView addToCartCloseImage;
	public final LinearLayout dialogBoxHeader;
	public final TextView dialogTitle;
	public final Button rewardSelectionCompleteBtn;
	public final RecyclerView selectionList;

	protected RewardSelectionDialogBindingBase(Object _bindingComponent, View _root,
			int _localFieldCount, ImageView addToCartCloseImage, LinearLayout dialogBoxHeader,
			TextView dialogTitle, Button rewardSelectionCompleteBtn, RecyclerView selectionList) {
		// The Object argument must be a DataBindingComponent or null, or the cast throws
		// ClassCastException.
		super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
		this.addToCartCloseImage = addToCartCloseImage;
		this.dialogBoxHeader = dialogBoxHeader;
		this.dialogTitle = dialogTitle;
		this.rewardSelectionCompleteBtn = rewardSelectionCompleteBtn;
		this.selectionList = selectionList;
	}
}
