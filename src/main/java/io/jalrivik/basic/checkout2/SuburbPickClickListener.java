/*
 * Opens the suburb dialog with the parent's current suburb list, which PostalCodeTextWatcher fills
 * from postal-code matches. Taps are ignored until a country is selected.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;

class SuburbPickClickListener implements View.OnClickListener {
    final BaseCheckoutFragment parent;

    SuburbPickClickListener(BaseCheckoutFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.selectedCountry != null) {
            parent.showSuburbDialog("Select Suburb", parent.suburbView, parent.suburbs);
        }
    }
}
