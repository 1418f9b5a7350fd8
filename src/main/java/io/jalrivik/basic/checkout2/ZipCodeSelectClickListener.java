/*
 * Opens the address selection dialog for zip codes, but only once the fragment has a selected
 * state. The zip codes offered are fetched for that state on each click, so changing the state
 * changes the list the next time this runs. Without a state, a short toast asks the user to select
 * one first and no dialog opens.
 */
package io.jalrivik.basic.checkout2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.util.helper.BusinessDeliveryChangeType;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

/**
 * This class will be used for zip code selection (show dialog box to select zip code)
 */
class ZipCodeSelectClickListener implements View.OnClickListener {

    final BaseCheckoutFragment fragment;
    final TextView zipCodeView;
    final TextView cityView;
    final LinearLayout zipTextLayout;
    final TextView zipCodeDescriptionView;

    ZipCodeSelectClickListener(BaseCheckoutFragment checkoutFragment,
                               TextView zipCodeView, TextView cityView,
                               LinearLayout zipTextLayout, TextView zipCodeDescriptionView) {
        this.fragment = checkoutFragment;
        this.zipCodeView = zipCodeView;
        this.cityView = cityView;
        this.zipTextLayout = zipTextLayout;
        this.zipCodeDescriptionView = zipCodeDescriptionView;
    }

    @Override
    public void onClick(View view) {
        // selectedState counts as missing when it is null or equals the empty string.
        if (fragment.selectedState != null && !fragment.selectedState.equals("")) {
            List<String> postalCodes = fragment.locationHelper.getPostalCodesOfState(fragment.selectedState);
            // zipCodeView is passed twice: once as the view that receives the selection and once
            // in the slot for the zip code view. The call uses the CHANGE_ZIP change type.
            fragment.showAddressSelectionDialog(view, "Select Zip Code", zipCodeView, postalCodes,
                    BusinessDeliveryChangeType.CHANGE_ZIP.name(), cityView, zipCodeView,
                    zipTextLayout, zipCodeDescriptionView);
        } else {
            // Uses the fragment's context for the toast and the fragment's activity resources for
            // its text.
            Toast.makeText(fragment.getContext(),
                    fragment.activity.getResources().getString(R.string.checkout_select_state),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
