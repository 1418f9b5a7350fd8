/*
 * Maps data-binding layouts to their binding classes in two steps. getLayoutId turns a root view's
 * tag of the form layout/<name>_0 into a layout resource id, and getDataBinder builds the binding
 * for such an id over a view that is already inflated. Both are plain chains of comparisons and
 * keep no state.
 */
package android.databinding;

import android.view.View;

import io.jalrivik.basic.binding.CheckoutBillBinding;
import io.jalrivik.basic.binding.PromoCodeBinding;
import io.jalrivik.basic.binding.OrderIdVerifyBinding;
import io.jalrivik.basic.binding.RewardSelectionDialogBinding;
import io.jalrivik.basic.binding.RewardsBinding;
import io.jalrivik.basic.binding.SignOutBinding;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * What the data binding build step would generate: the binding class of each data-binding layout,
 * for the runtime's DataBindingUtil.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    /**
     * Checks layoutId against six layouts in turn and wraps the view in the matching binding. Any
     * other id, 0 included, returns null, so callers must handle null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_standalone_signout_screen) {
            return new SignOutBinding(bindingComponent, view);
        } else if (layoutId == R.layout.my_rewards_main_view) {
            return new RewardsBinding(bindingComponent, view);
        } else if (layoutId == R.layout.reward_selection_dialog) {
            return new RewardSelectionDialogBinding(bindingComponent, view);
        } else if (layoutId == R.layout.order_id_verify_view) {
            return new OrderIdVerifyBinding(bindingComponent, view);
        } else if (layoutId == R.layout.checkout_fragment_order_summary_tab) {
            return new CheckoutBillBinding(bindingComponent, view);
        } else if (layoutId == R.layout.checkout_promo_code_template) {
            return new PromoCodeBinding(bindingComponent, view);
        }
        return null;
    }

    /**
     * Recognises three tags. Any other string gives 0, which no layout id equals, so getDataBinder
     * then returns null for it.
     */
    int getLayoutId(String tag) {
        if ("layout/checkout_fragment_order_summary_tab_0".equals(tag)) {
            return R.layout.checkout_fragment_order_summary_tab;
        }
        if ("layout/checkout_promo_code_template_0".equals(tag)) {
            return R.layout.checkout_promo_code_template;
        }
        // equals is called on the literal, so a null tag yields 0 instead of throwing.
        return "layout/activity_standalone_signout_screen_0".equals(tag) ? R.layout.activity_standalone_signout_screen : 0;
    }
}
