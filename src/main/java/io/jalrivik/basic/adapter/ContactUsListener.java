/*
 * Starts the dialer with a tel: URI built from the first of the business's contact numbers.
 * ACTION_DIAL only prefills the number, so no call permission is involved. The contact list must
 * hold at least one number.
 */
package io.jalrivik.basic.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Contact us" on an order the store already knows has arrived: opens the dialer with the store's
 * first contact number.
 */
class ContactUsListener implements View.OnClickListener {

    final PurchaseHistoryAdapter adapter;

    ContactUsListener(PurchaseHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + adapter.businessInfo.getContactNumbers().get(0)));
        adapter.context.startActivity(intent);
    }
}
