/*
 * Binds product rows from a Cursor, taking the name from column 1 and an image URL from column 2.
 * This bindView does not call super, so the from and to arrays given to the constructor are not
 * applied here; both columns are read by index.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class ProductCursorAdapter extends SimpleCursorAdapter {

    public ProductCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView productName = view.findViewById(R.id.productName);
        ImageView productImage = view.findViewById(R.id.productImage);

        productName.setText(cursor.getString(1));

        // A null URL falls back to the bundled default image instead of calling the loader.
        if(cursor.getString(2) != null) {
            Log.d("ProductList", "Loading Image for URL [" + cursor.getString(2) + "]");
            ImageLoader.loadImage(context, cursor.getString(2), productImage);
        } else {
            // Reached only with a null URL, so this log shows "null" inside the brackets.
            Log.d("ProductList", "Invalid Image for URL [" + cursor.getString(2) + "]" );
            productImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_image));
        }
    }
}
