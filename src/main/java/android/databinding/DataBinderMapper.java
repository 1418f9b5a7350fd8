package android.databinding;

import android.view.View;

import io.jalrivik.basic.binding.CheckoutBillBinding;
import io.jalrivik.basic.binding.PromoCodeBinding;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Gives the data-binding runtime the binding class of each of the app's binding layouts, as a
 * data-binding build would generate it.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 21;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.checkout_fragment_order_summary_tab) {
            return new CheckoutBillBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.checkout_promo_code_template) {
            return new PromoCodeBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The layout of a binding root's tag, such as "layout/checkout_promo_code_template_0"; 0 for
     * any other tag.
     */
    int getLayoutId(String tag) {
        if ("layout/checkout_fragment_order_summary_tab_0".equals(tag)) {
            return R.layout.checkout_fragment_order_summary_tab;
        }
        if ("layout/checkout_promo_code_template_0".equals(tag)) {
            return R.layout.checkout_promo_code_template;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
