/*
 * Shows the signed-in user's purchase history and a floating cart button with an item count. With
 * a non-empty auth token, onCreateView finds the state views and starts a PurchaseHistoryLoader.
 * That AsyncTask fetches the history over REST in the background, then on the UI thread either
 * calls showPurchases or shows the error view. A swipe refresh starts a new loader through
 * PurchaseHistoryRefreshListener. With an empty token, sign-in opens instead, and the list and
 * state views stay unset. onResume updates the cart badge from CartHelper's item count.
 */
package io.jalrivik.basic.category;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.adapter.PurchaseHistoryAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.PurchaseHistoryResponse;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class PurchaseHistoryFragment extends Fragment {
    /**
     * The badge views of this instance's view, set by its onCreateView.
     */
    private FloatingActionButton cartFab;
    private TextView cartCountView;
    ListView purchaseList;
    LinearLayout errorView;
    LinearLayout contentView;
    LinearLayout emptyView;
    LinearLayout loadingView;
    PurchaseHistoryAdapter purchaseAdapter;
    PurchaseHistoryLoader loadTask;
    String authToken;
    /**
     * Taken from the ORDER_TRX_ID_INTENT argument and passed unchanged to each
     * PurchaseHistoryAdapter; it stays null when there are no arguments.
     */
    String orderTrxId = null;

    /**
     * Switches between the content view and the empty view based on whether the purchase list is
     * empty, always hides the error view, and installs a new adapter on every call, even for an
     * empty list.
     */
    private void showPurchases(PurchaseHistoryResponse purchaseHistoryResponse, String orderTrxId) {
        this.errorView.setVisibility(View.GONE);

        if (purchaseHistoryResponse.getPurchases().isEmpty()) {
            this.contentView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }

        this.purchaseAdapter = new PurchaseHistoryAdapter(getActivity(), purchaseHistoryResponse.getPurchases(), orderTrxId);
        this.purchaseList.setAdapter(this.purchaseAdapter);
    }

    public static PurchaseHistoryFragment newInstance() {
        return new PurchaseHistoryFragment();
    }

    private void openSignIn() {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        // Tells SignInActivity that it was opened from purchase history.
        intent.putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT", AppUtils.SignInTarget.PURCHASE_HISTORY.toString());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PurchaseHistoryFragment", "OnCreateView PurchaseHistoryFragment");
        View rootView = inflater.inflate(R.layout.purchase_history_view, container, false);

        //Get Order Transaction Id
        if (getArguments() != null) {
            orderTrxId = getArguments().getString("ORDER_TRX_ID_INTENT");
        }

        SwipeRefreshLayout refreshLayout = null;
        this.authToken = AppUtils.getAuthToken(getActivity());

        //if auth token is empty, open sign in
        if (!this.authToken.isEmpty()) {
            this.errorView = (LinearLayout) rootView.findViewById(R.id.purchaseHistoryError500);
            this.contentView = (LinearLayout) rootView.findViewById(R.id.purchaseHistoryContent);
            this.emptyView = (LinearLayout) rootView.findViewById(R.id.purchaseHistoryEmpty);
            this.loadingView = (LinearLayout) rootView.findViewById(R.id.purchasesLoadingView);
            this.purchaseList = (ListView) rootView.findViewById(R.id.itemListOrder);

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshPage);
            refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.theme_main_color), getActivity().getResources().getColor(R.color.theme_main_color_dark));
            refreshLayout.setOnRefreshListener(new PurchaseHistoryRefreshListener(this, refreshLayout));

            // No refresh layout on the first load, so the loading view is shown instead
            this.loadTask = new PurchaseHistoryLoader(getActivity(), this.purchaseAdapter, this.purchaseList, orderTrxId, null, this.loadingView);

            //execute the loading of purchase history
            loadTask.execute("");
        } else {
            openSignIn();
        }

        // The cart badge views are bound on both branches, so onResume can update them even after
        // sign-in was opened.
        cartFab = (FloatingActionButton) rootView.findViewById(R.id.cartActionFab);
        cartCountView = (TextView) rootView.findViewById(R.id.cartItemCount);
        cartFab.setOnClickListener(new PurchaseHistoryCartClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_purchase_history);

        // The views are null until onCreateView has run. A count of 0 hides the button and its
        // badge; a count such as 4 shows the button with "4".
        if (cartFab != null) {
            int itemCount = CartHelper.getItemCount(getContext());
            if (itemCount == 0) {
                cartFab.setVisibility(View.GONE);
                cartCountView.setVisibility(View.GONE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                cartCountView.setText(String.valueOf(itemCount));
                cartCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the full purchase history off the UI thread. doInBackground returns the parsed
     * response, or null when any exception is caught. onPostExecute then hides whichever progress
     * indicator this run used and renders the result through the outer fragment.
     */
    public class PurchaseHistoryLoader extends AsyncTask<String, Activity, Object> {
        PurchaseHistoryAdapter adapter;
        ListView listView;
        private Activity activity;
        private SwipeRefreshLayout refreshLayout;
        private LinearLayout loadingView;
        String orderId;

        public PurchaseHistoryLoader(Activity activity, PurchaseHistoryAdapter adapter, ListView listView, String orderId, SwipeRefreshLayout refreshLayout, LinearLayout loadingView) {
            this.activity = activity;
            this.adapter = adapter;
            this.listView = listView;
            this.orderId = orderId;
            this.refreshLayout = refreshLayout;
            this.loadingView = loadingView;
        }

        @Override
        protected Object doInBackground(String... params) {
            String endpoint;
            Object response = null;
            try {
                String authToken = AppUtils.getAuthToken(getActivity());
                // One request covers the first 10000 purchases, from start 0 with limit 10000;
                // there is no paging.
                endpoint = "/business/" + AppUtils.getBusinessId(this.activity) + "/purchases/lookup/start/0/limit/10000";
                Log.d("PurchaseHistoryAsyncTask", "Sending Request To [" + endpoint + "]");
                response = new RestClient(this.activity)
                        .getObjectWithAuthorization(endpoint, authToken, PurchaseHistoryResponse.class);
                Log.d("JSON", "JSON object recieved in Async Task  \n >> " + response.toString());
            } catch (Exception e) {
                Log.d("PurchaseHistoryAsyncTask", e.getMessage(), e.fillInStackTrace());
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // A null refreshLayout marks the first load, which shows and hides loadingView; a
            // refresh run instead leaves loadingView alone and stops the swipe spinner.
            if (this.refreshLayout == null) {
                this.loadingView.setVisibility(View.GONE);
            }

            if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }

            // Only a PurchaseHistoryResponse is rendered. A null result, or a non-null result of
            // any other type, falls through to the error view below.
            if (response != null) {
                if (response instanceof PurchaseHistoryResponse) {
                    PurchaseHistoryResponse purchaseHistoryResponse = (PurchaseHistoryResponse) response;
                    showPurchases(purchaseHistoryResponse, this.orderId);
                    return;
                }
            } else {
                Log.d("PurchaseHistoryAsyncTask", this.activity.getString(R.string.internal_error));
            }
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            if (this.refreshLayout == null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }
}
