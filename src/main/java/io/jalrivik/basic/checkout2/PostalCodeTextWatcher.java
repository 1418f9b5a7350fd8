package io.jalrivik.basic.checkout2;

import android.text.Editable;
import android.text.TextWatcher;

import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;

import java.util.ArrayList;

/**
 * Looks up the postal code once more than three characters have been entered, and fills the suburb
 * from the first match.
 */
class PostalCodeTextWatcher implements TextWatcher {
    final BaseCheckoutFragment parent;

    PostalCodeTextWatcher(BaseCheckoutFragment parent) {
        this.parent = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String postalCode = String.valueOf(s);
        // Three or fewer characters clear the suburb but leave the suburb list as it is.
        if (postalCode.length() > 3) {
            // Without a selected country, longer codes change nothing.
            if (parent.selectedCountry != null) {
                // The code is parsed as a number, so leading zeros are dropped before the lookup.
                // For example, "0800" is looked up as 800. A code that is no number (a letter, space
                // or dash in it) matches nothing.
                try {
                    parent.postalCodeMatches = parent.postalCodeStore.findPostalCodes(Long.parseLong(postalCode), parent.selectedCountry.getCode());
                } catch (NumberFormatException e) {
                    parent.postalCodeMatches = new ArrayList<>();
                }

                if (parent.postalCodeMatches.size() != 0) {
                    // The suburb list is rebuilt from the matches before the first match is
                    // applied.
                    parent.suburbs = parent.collectSuburbs();
                    if (parent.postalCodeMatches.get(0) != null) {
                        parent.suburbView.setText(((PostalCodeCache) parent.postalCodeMatches.get(0)).getSuburb());
                        parent.onSuburbSelected(((PostalCodeCache) parent.postalCodeMatches.get(0)).getSuburb());
                        // Returning here skips the clearing below.
                        return;
                    }
                }
                // No usable match for the postal code
                parent.clearSuburb();
                parent.suburbs.clear();
            }
        }else{
            parent.clearSuburb();
        }
    }
}
