/*
 * Opens the parent's country dialog with the stored country list when tapped. The choice goes to
 * the stored text view, and the parent's state view is passed along with it.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.TextView;

import java.util.List;

class CountryPickClickListener implements View.OnClickListener {
    final BaseCheckoutFragment parent;
    final TextView view;
    final List countries;

    CountryPickClickListener(BaseCheckoutFragment parent, TextView view, List countries) {
        this.parent = parent;
        this.view = view;
        this.countries = countries;
    }

    @Override
    public void onClick(View v) {
        parent.showCountryDialog(v, "Select Country", view, countries, parent.stateView);
    }
}
