/*
 * Fragment with an order id field and a verify button. A click trims the id and flags an empty one
 * on the field. Otherwise it shows the fetching panel in its checking state, disables the button
 * and runs ClaimStampsTask. That task posts the id to the business's rewards claim path. On the UI
 * thread it then either shows the failure text with the error message, or shows the added message
 * and pops the back stack.
 */
package io.jalrivik.basic.category;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalrivik.basic.binding.OrderIdVerifyBinding;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.Collections;

/**
 * "Forgot to redeem a reward?": the user enters the id of an order the app didn't count (from the
 * receipt) and the order's stamps are added to their cards; then the rewards screen shows again.
 */
public class PreOrderFragment extends Fragment {
    OrderIdVerifyBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.order_id_verify_view, container, false);
        // The fetching panel stays hidden until a check starts.
        binding.fetchingLayout.setVisibility(View.GONE);
        binding.verifyOrderIdForLoyalty.setOnClickListener(v -> {
            // Trimmed, so " 123 " is sent as "123" and an id made only of spaces counts as empty.
            String orderId = binding.orderIdValue.getText().toString().trim();
            if (orderId.isEmpty()) {
                binding.orderIdValue.setError(getString(R.string.order_id_verify_empty));
                return;
            }
            binding.fetchingLayout.setVisibility(View.VISIBLE);
            binding.progressCircle.setVisibility(View.VISIBLE);
            binding.messageImage.setVisibility(View.GONE);
            binding.messageMainText.setText(R.string.order_id_verify_checking);
            binding.messageSubText.setText("");
            // The button is disabled so a second tap cannot start a second claim while one is
            // running; onPostExecute enables it again.
            binding.verifyOrderIdForLoyalty.setEnabled(false);
            // The "" argument is never read by doInBackground; the id comes from the constructor.
            new ClaimStampsTask(orderId).execute("");
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back when the user returns to this
        // fragment.
        getActivity().setTitle(R.string.order_id_verify_title);
    }

    /** Claims the stamps of the order with the given id for the signed-in user. */
    class ClaimStampsTask extends AsyncTask<String, Void, Object> {
        final String orderId;

        ClaimStampsTask(String orderId) {
            this.orderId = orderId;
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                // The body is a one-key map {"orderId": id}. Because the reply type is Object, any
                // reply that is not an ErrorResponse counts as success.
                return new RestClient(getActivity()).postObject("/business/" + AppUtils.getBusinessId(getActivity()) + "/rewards/claim",
                        AppUtils.getAuthToken(getActivity()), Collections.singletonMap("orderId", orderId), Object.class);
            } catch (Exception e) {
                Log.d("PreOrderFragment", e.getMessage(), e);
                return new ErrorResponse();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The button is re-enabled before the branch below, so the user can try again after
            // either outcome.
            binding.verifyOrderIdForLoyalty.setEnabled(true);
            binding.progressCircle.setVisibility(View.GONE);
            // The message image is shown for both success and failure; only the progress circle
            // goes away.
            binding.messageImage.setVisibility(View.VISIBLE);
            if (result instanceof ErrorResponse) {
                binding.messageMainText.setText(R.string.order_id_verify_failed);
                binding.messageSubText.setText(((ErrorResponse) result).getMessage());
                return;
            }
            AppUtils.showMessage(getString(R.string.order_id_verify_added), getActivity());
            // Popping returns to the screen that opened this one.
            getFragmentManager().popBackStack();
        }
    }
}
