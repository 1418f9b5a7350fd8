/*
 * Calls CartHelper directly against the Robolectric application, with no screen, and reads the
 * stored list or totals back after each change. Every test expects the cart to start empty, adds
 * lines built by CartBase, and checks how CartHelper merged or matched them.
 */
package io.jalrivik.basic.cart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CartHelper's rules the cart jobs rest on: which lines are one line, and the totals. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    /**
     * CartHelper takes this context on every call, so all calls in one test work on the same
     * stored cart.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSameProductVariantAndAddOnsInAnyOrderAreOneLineWithTheQuantitiesSummed() {
        CartHelper.addItem(context, CartBase.latte());
        // Same product and Large variant as latte() but with quantity 2 and the add-ons listed
        // shot first; the merge must ignore add-on order, so 1 + 2 gives 3 on one line.
        CartItem again = CartBase.line("p-latte", "Caffe Latte", CartBase.variant("Size", "Large", "LAT-L", 4.5), 2,
                CartBase.addon("Extras", "Extra shot", "EXT-SHOT", 0.8), CartBase.addon("Milk", "Oat milk", "MLK-OAT", 0.6));
        CartHelper.addItem(context, again);
        List<CartItem> items = CartHelper.getItems(context);
        assertEquals(1, items.size());
        assertEquals(3, items.get(0).getQuantity());
    }

    @Test
    public void otherAddOnsAnotherVariantOrARewardMakeANewLine() {
        CartHelper.addItem(context, CartBase.latte());
        CartHelper.addItem(context, CartBase.line("p-latte", "Caffe Latte", CartBase.variant("Size", "Large", "LAT-L", 4.5), 1,
                CartBase.addon("Milk", "Oat milk", "MLK-OAT", 0.6)));
        CartHelper.addItem(context, CartBase.line("p-latte", "Caffe Latte", CartBase.variant("Size", "Small", "LAT-S", 3.5), 1));
        // This redeemed line is added twice below and counts as two lines, so rewards never merge:
        // 1 latte + 1 oat-only + 1 small + 2 rewards = 5.
        CartItem reward = CartBase.line("p-latte", "Coffee Card", CartBase.variant("", "", "LAT-S", 0), 1);
        reward.setRedeemedItem(true);
        CartHelper.addItem(context, reward);
        CartHelper.addItem(context, reward);
        assertEquals(5, CartHelper.getItems(context).size());
    }

    @Test
    public void theTotalIsEachLinesVariantAndAddOnsTimesItsQuantity() {
        CartHelper.addItem(context, CartBase.latte());
        CartHelper.addItem(context, CartBase.croissants());
        // The latte line at 5.90 plus the croissant line at 5.50 gives 11.40, with the delta
        // absorbing double rounding; the item count sums quantities (1 + 2), not lines.
        assertEquals(11.40, CartHelper.getTotal(context), 0.001);
        assertEquals(3, CartHelper.getItemCount(context));
    }

    @Test
    public void updatingAndRemovingFindTheLineByVariantAndAddOns() {
        CartHelper.addItem(context, CartBase.latte());
        CartItem plain = CartBase.line("p-latte", "Caffe Latte", CartBase.variant("Size", "Large", "LAT-L", 4.5), 1,
                CartBase.addon("Milk", "Whole milk", "MLK-WHOLE", 0));
        CartHelper.addItem(context, plain);
        // The update and the removal name the same product and SKU, so only the add-on list tells
        // the two lines apart: the whole-milk line gets quantity 4 and the note, and the latte()
        // line is the one removed.
        CartHelper.updateItem(context, "p-latte", "LAT-L", plain.getAddons(), 4, "No foam");
        List<CartItem> items = CartHelper.removeItem(context, "p-latte", "LAT-L", CartBase.latte().getAddons());
        assertEquals(1, items.size());
        assertEquals("MLK-WHOLE", items.get(0).getAddons().get(0).getAddonSku());
        assertEquals(4, items.get(0).getQuantity());
        assertEquals("No foam", items.get(0).getNote());
    }
}
