/*
 * GONE takes the collapsed layout out of the layout pass, so the expanded layout takes its space
 * instead of leaving a gap.
 */
package io.jalrivik.basic.adapter;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Performs the same one-way swap as QrCodeEnlargeListener. Clicking again leaves the expanded layout
 * showing.
 */
class FullDetailsShowListener implements View.OnClickListener {

  final PurchaseHistoryAdapter owner;
  final LinearLayout collapsedLayout;
  final LinearLayout expandedLayout;

  FullDetailsShowListener(PurchaseHistoryAdapter purchaseHistoryAdapter,
      LinearLayout collapsedView, LinearLayout expandedView) {
    this.owner = purchaseHistoryAdapter;
    this.collapsedLayout = collapsedView;
    this.expandedLayout = expandedView;
  }

  @Override
  public void onClick(View view) {
    collapsedLayout.setVisibility(View.GONE);
    expandedLayout.setVisibility(View.VISIBLE);
  }
}
