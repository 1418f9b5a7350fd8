/*
 * Handles the retry button: it shows the loading view again and reloads the category into the
 * fragment's root view, and showProducts hides the loading view once the grid is rebuilt.
 */
package io.jalrivik.basic.fragment;

import android.view.View;
import android.widget.LinearLayout;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

class RetryClickListener implements View.OnClickListener {
    final ProductGridFragment fragment;
    final View view;
    final String categoryId;
    final String categoryName;

    RetryClickListener(ProductGridFragment fragment,
                       View view,
                       String categoryId,
                       String categoryName) {
        this.fragment = fragment;
        this.view = view;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View view) {
        // The stored root view is used here, not the clicked button passed in.
        LinearLayout loadingView = (LinearLayout) this.view.findViewById(R.id.productsLoadingView);
        loadingView.setVisibility(View.VISIBLE);
        fragment.loadProducts(categoryId, categoryName, this.view);

    }
}
