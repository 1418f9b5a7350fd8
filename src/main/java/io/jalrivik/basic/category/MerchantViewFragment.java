/*
 * Shows a merchant page in a WebView, with a loading view until the page finishes. The url and
 * screen title come from the fragment arguments.
 */
package io.jalrivik.basic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class MerchantViewFragment extends Fragment {

    /**
     * Both stay empty strings when no arguments were set.
     */
    String merchantUrl = "";
    String merchantTitle = "";
    public static MerchantViewFragment newInstance() {
        return new MerchantViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_main_merchant_view, container, false);
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so a bundle without these keys sets
            // them to null.
            merchantUrl = this.getArguments().getString("MERCHANT_SETTING_URL");
            merchantTitle = this.getArguments().getString("MERCHANT_SETTING_TITLE");
        }
        final WebView merchantView = (WebView) v.findViewById(R.id.merchatView);
        final LinearLayout loadingView = (LinearLayout) v.findViewById(R.id.loadingView);
        // Loading starts before the client is set. When the page finishes, onPageFinished hides
        // the loading view and shows the WebView.
        merchantView.loadUrl(merchantUrl);
        merchantView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                loadingView.setVisibility(View.GONE);
                merchantView.setVisibility(View.VISIBLE);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied on every resume from the value read in onCreateView.
        getActivity().setTitle(merchantTitle);
    }

}
