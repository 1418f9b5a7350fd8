/*
 * A one-method callback that carries no data, so the receiver has to read the cart again itself.
 */
package io.jalrivik.basic.adapter.rewards;

/**
 * Told when the rewards list changed the cart.
 */
public interface CartUpdateListener {
    void onCartUpdated();
}
