/*
 * Click handler given two layouts of a purchase history row; each click hides the collapsed layout
 * and shows the expanded one.
 */
package io.jalrivik.basic.adapter;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Expands a purchase history entry by hiding the collapsed layout and showing the expanded one. It
 * never collapses it back.
 */
class QrCodeEnlargeListener implements View.OnClickListener {

  final PurchaseHistoryAdapter owner;
  final LinearLayout collapsedLayout;
  final LinearLayout expandedLayout;

  QrCodeEnlargeListener(PurchaseHistoryAdapter purchaseHistoryAdapter, LinearLayout collapsedView,
      LinearLayout expandedView) {
    this.owner = purchaseHistoryAdapter;
    this.collapsedLayout = collapsedView;
    this.expandedLayout = expandedView;
  }

  @Override
  public void onClick(View view) {
    // GONE rather than INVISIBLE, so the collapsed layout gives up its space to the expanded one.
    collapsedLayout.setVisibility(View.GONE);
    expandedLayout.setVisibility(View.VISIBLE);
  }
}
