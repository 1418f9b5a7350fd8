/*
 * Lists the stores fetched from BusinessDataRepository in a RecyclerView through BusinessAdapter.
 * Choosing a store runs the callback given to the adapter, which stores the id and the store's
 * info through AppUtils and BusinessHelper. The fetch runs on the io scheduler and delivers its
 * result to showStores on the main thread. The loading view is hidden on success and on failure.
 */
package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.adapter.BusinessAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.data.BusinessDataRepository;
import io.jalrivik.basic.error.ApiException;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * The business's stores. Choosing one saves it as the store the app serves; the adapter's row
 * click then refreshes the catalogue and opens MainActivity with the target the caller passed.
 */
public class BusinessStoresActivity extends BaseActivity {

    /**
     * Set by the inject call at the top of onCreate, which runs before super.onCreate, so the
     * field is ready before anything else uses it.
     */
    BusinessDataRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BusinessAdapter adapter;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((JalrivikApp) getApplicationContext()).appComponent.mainComponentBuilder().build().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_stores);
        loadingView = findViewById(R.id.loadingView);

        // The chosen store is saved three ways: as the business id, as the current business info
        // and as the preferred business info.
        adapter = new BusinessAdapter(this, business -> {
            AppUtils.saveBusinessId(getApplicationContext(), business.getBusinessId());
            BusinessHelper.saveBusinessInfo(getApplicationContext(), business);
            BusinessHelper.savePreferredBusinessInfo(getApplicationContext(), business);
        });
        // The target extra is forwarded to the adapter as a one-entry map under the same key.
        // Without it the adapter gets no labels.
        String target = getIntent().getStringExtra("MAIN_ACTIVITY_FRAG_INTENT");
        if (target != null) {
            adapter.setLabels(Collections.singletonMap("MAIN_ACTIVITY_FRAG_INTENT", target));
        }
        RecyclerView storeList = (RecyclerView) findViewById(R.id.storeList);
        storeList.setLayoutManager(new LinearLayoutManager(this));
        storeList.setAdapter(adapter);

        // On a failed fetch the list stays empty and only the error is shown; nothing here
        // retries.
        disposables.add(repository.fetchStores()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStores, e -> {
                    loadingView.setVisibility(View.GONE);
                    showError(ApiException.from(e, this));
                }));
    }

    /** Marks the store the caller names as the one used last. */
    private void showStores(List<BusinessInfoResponse> stores) {
        // A missing extra gives null, which matches no store, so nothing is marked. If several
        // stores share the id, the last one wins.
        String currentStoreId = getIntent().getStringExtra("STORE_ACTIVITY_FRAG_INTENT");
        for (BusinessInfoResponse store : stores) {
            if (store.getBusinessId().equals(currentStoreId)) {
                adapter.setSelectedBusiness(store);
            }
        }
        // The selection is set before the list, and the adapter is told to redraw only after both.
        adapter.setBusinesses(stores);
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a late result cannot reach a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
