/*
 * The constructors only pass their arguments on to AppCompatTextView, which keeps XML inflation
 * and styles working; none of them changes the typeface in code.
 */
package io.jalrivik.basic.util.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in the app's Raleway face.
 */
public class RalewayTextView extends AppCompatTextView {

    public RalewayTextView(Context context) {
        super(context);
    }

    public RalewayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RalewayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
