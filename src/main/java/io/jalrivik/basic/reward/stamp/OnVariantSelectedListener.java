/*
 * Single-method callback handing over one chosen cart item variant.
 */
package io.jalrivik.basic.reward.stamp;

import io.jalrivik.basic.util.helper.dao.CartItemVariant;

interface OnVariantSelectedListener {
    void onVariantSelected(CartItemVariant variant);
}
