/*
 * Grid adapter of product summaries. Each cell shows the name, rating, review count, lowest price
 * with currency, an upwards indicator when the price is a range, and the thumbnail when one
 * exists. Each getView call attaches a ProductClickListener holding the product and a price
 * string. For a range, that string has the upwards label appended after the cell text was set. The
 * cell therefore shows only the lowest price, while the detail screen receives the longer text.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {
	
	/**
	 * Package-visible so ProductClickListener can start activities from it. categoryName is read
	 * by that listener in the same way.
	 */
	Context context;
	private final ArrayList<ProductSummaryCache> products;
    private LayoutInflater inflater;
    String categoryName;
    
    public ProductGridAdapter(Context context , ArrayList<ProductSummaryCache> products , String categoryName){
    	
    	this.context = context;
    	this.products = products;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.categoryName = categoryName;
    }

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public ProductSummaryCache getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.product_grid_item_v2, parent,
					false);

		final ProductSummaryCache product =getItem(position);



        // The cell always uses the lowest price. Example: lowest 5 and highest 8 gives the
        // formatted 5 with currency, and the indicator turns visible below.
        String rawPrice = AppUtils.formatPrice(String.valueOf(product.getPrice().getLowest()));

        String price = AppUtils.withCurrency(context, rawPrice);

        TextView name = convertView
                .findViewById(R.id.productName);

        TextView ratings = convertView
                .findViewById(R.id.productRating);

        TextView comments = convertView
                .findViewById(R.id.productReviewCount);

        TextView priceTxt = convertView
                .findViewById(R.id.productPrice);

        ImageView upwardsIndicator = convertView
                .findViewById(R.id.priceUpwardsIndicator);

		ImageView img = convertView.findViewById(R.id.productImage);
					
		name.setText(product.getName());

		ratings.setText(String.valueOf(product.getRatings()));
		comments.setText(String.valueOf(product.getComments()));
		priceTxt.setText(price);


        // Equal lowest and highest means a single price: the indicator is hidden and the price
        // text stays as it is.
        if (product.getPrice().getHighest() == product.getPrice().getLowest()) {
            upwardsIndicator.setVisibility(View.GONE);

        } else {
            upwardsIndicator.setVisibility(View.VISIBLE);
            price += " " + context.getString(R.string.product_screen_price_upwords);
        }

		// With no thumbnail, no load is requested and nothing here resets img on a recycled cell.
		if (product.getThumbImage() != null) {

            Log.d("CategoryList", "Loading Image for URL [" + product.getThumbImage() + "]");
			
			ImageLoader.loadImage(context, product.getThumbImage(), img);
			
		} else {

            Log.d("CategoryList" , "Invalid Image for URL [" + product.getThumbImage() + "]");
		}
		
		// Built after the label may have been appended, so the listener gets the full price text.
		convertView.setOnClickListener(new ProductClickListener(this, product, price));
		
		return convertView;
	}
	
	

}
