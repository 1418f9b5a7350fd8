/*
 * Feeds a RecyclerView with stock items, one row each showing the product image, name and price.
 * onCreateViewHolder inflates the row, and the holder looks up its three views once.
 * onBindViewHolder then fills them from the item at that position.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.util.helper.dao.CartStockItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

public class CartStockAdapter extends RecyclerView.Adapter<CartStockAdapter.CartStockViewHolder> {

    /**
     * Kept by reference, so getItemCount reflects the list's current size.
     */
    private List<CartStockItem> items;
    private Context context;

    public CartStockAdapter(List<CartStockItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CartStockViewHolder holder, int position) {
        CartStockItem item = items.get(position);
        String imageLocation = item.getImageUrl();
        // An image is loaded only when the URL is neither null nor empty.
        if (imageLocation != null && !imageLocation.equals("")) {
            ImageLoader.loadImage(context, imageLocation, holder.stockImage);
        }

        holder.nameText.setText(item.getProductName());
        holder.priceText.setText(item.getPrice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CartStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_stock_item, parent, false);
        return new CartStockViewHolder(view);
    }

    public class CartStockViewHolder extends RecyclerView.ViewHolder {
        ImageView stockImage;
        TextView nameText;
        TextView priceText;

        public CartStockViewHolder(View view) {
            super(view);

            this.stockImage = view.findViewById(R.id.cartStockImage);
            this.nameText = view.findViewById(R.id.productName);
            this.priceText = view.findViewById(R.id.stockPrice);
        }
    }
}
