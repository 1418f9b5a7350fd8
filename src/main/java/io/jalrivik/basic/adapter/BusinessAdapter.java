/*
 * Lists businesses in a RecyclerView as one rounded block, giving each row a top, middle or bottom
 * background, and tags the row of the selected business with a last-access marker. The list,
 * labels, header and footer views, and the selection arrive through setters after construction.
 * The setters only store the values, so the caller must notify the RecyclerView after changing
 * them. Each view holder gets a BusinessClickListener, which reads this adapter's package-visible
 * fields to report the tapped business and launch the next screen. The constructor opens a Realm
 * through RealmProvider and keeps it in a field that every click passes on.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;

import io.jalrivik.basic.cache.RealmProvider;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessViewHolder> {

    /**
     * Set by setBusinesses and null until then; getItemCount treats null as an empty list.
     */
    List<BusinessInfoResponse> businesses;
    Context context;
    /**
     * When this is non-null, BusinessClickListener turns on the header options and also forwards
     * the footer layout and header label.
     */
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    TextView headerLabel;
    /**
     * Passed on to the launched screen only when it is non-null.
     */
    Map<String, String> labels;
    Consumer<BusinessInfoResponse> clickCallback;
    Realm realm;
    BusinessCacheDateAccessHelper cacheDateHelper;

    private String selectedBusinessId;
    /**
     * Business whose row shows the last-access tag. Rows match it by businessId, so a different
     * instance with the same id also matches.
     */
    private BusinessInfoResponse selectedBusiness;

    public BusinessAdapter(Context context, Consumer<BusinessInfoResponse> clickCallback) {

        this.context = context;
        this.clickCallback = clickCallback;
        this.realm = RealmProvider.createRealm(context);
        this.cacheDateHelper = new BusinessCacheDateAccessHelper(context);
    }

    /**
     * Picks the background by position. Example with 3 businesses: position 0 gets the top style,
     * 1 the middle style and 2 the bottom style with its separator INVISIBLE, which keeps the
     * separator's space. With a single business, position 0 is both first and last, but the first
     * check wins, so that row gets the top style and a visible separator.
     */
    private void applyBackground(int position, LinearLayout mainView, View separator) {

        Drawable background;

        if (position == 0) {

            background = ContextCompat.getDrawable(context, R.drawable.business_stores_listview_top_style);

            mainView.setBackground(background);

            separator.setVisibility(View.VISIBLE);

        } else if (position == businesses.size() - 1) {

            background = ContextCompat.getDrawable(context, R.drawable.business_stores_listview_bottom_style);

            mainView.setBackground(background);

            separator.setVisibility(View.INVISIBLE);

        } else {
            background = ContextCompat.getDrawable(context, R.drawable.business_stores_listview_middle_style);

            mainView.setBackground(background);

            separator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the last-access tag for the row matching selectedBusiness and hides it on every other
     * row.
     */
    private void showSelectedMarker(BusinessViewHolder holder, String businessId) {

        if (selectedBusiness != null && selectedBusiness.getBusinessId().equals(businessId)) {

            holder.lastAccessText.setVisibility(View.VISIBLE);
        } else {
            holder.lastAccessText.setVisibility(View.GONE);
        }
    }

    public void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    public void setHeaderLabel(TextView headerLabel) {
        this.headerLabel = headerLabel;
    }

    @Override
    public void onBindViewHolder(final BusinessViewHolder holder, int position) {

        BusinessInfoResponse businessInfo = businesses.get(position);

        String businessId = businessInfo.getBusinessId();

        // Holders are recycled, so the tag's visibility is reset on every bind, not only for the
        // selected row.
        showSelectedMarker(holder, businessId);

        holder.nameText.setText(businessInfo.getBusinessName());
        holder.locationText.setText(businessInfo.getAddress());

        applyBackground(position, holder.mainLayout, holder.separator);

        applyBackground(position, holder.mainLayout, holder.separator);
    }

    public void setSelectedBusiness(BusinessInfoResponse business) {
        this.selectedBusiness = business;
    }

    public void setSelectedBusinessId(String businessId) {
        this.selectedBusinessId = businessId;
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id.
        return position;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the RecyclerView can lay out before setBusinesses is
        // called.
        return businesses != null ? businesses.size() : 0;
    }

    public void setBusinesses(List<BusinessInfoResponse> businesses) {
        this.businesses = businesses;
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = labels;
    }

    public void setHeaderLayout(LinearLayout layout) {
        this.headerLayout = layout;
    }

    @Override
    public BusinessAdapter.BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent drops the root's XML layout params. The next line sets full
        // width and content height explicitly.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_business_multistore_item, null);

        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new BusinessViewHolder(v);
    }

    /**
     * An inner class, so it can hand BusinessAdapter.this to the click listener.
     */
    public class BusinessViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView locationText;
        TextView lastAccessText;
        LinearLayout mainLayout;
        View separator;

        public BusinessViewHolder(final View itemView) {

            super(itemView);

            nameText = itemView.findViewById(R.id.storeName);
            mainLayout = itemView.findViewById(R.id.mainView);
            locationText = itemView.findViewById(R.id.storeLocation);
            lastAccessText = itemView.findViewById(R.id.lastAccessTag);
            separator = itemView.findViewById(R.id.sepertor);

            // The listener is attached once per holder. It looks up the item by adapter position
            // at tap time, so rebinding the holder to another row needs no new listener.
            itemView.setOnClickListener(new BusinessClickListener(this, BusinessAdapter.this));
        }
    }

}
