/*
 * Callback interface for the tip picker; the percentage arrives boxed as a Double.
 */
package io.jalrivik.basic.common.listener;

/**
 * Told which preset tip percentage was picked, with its index in the list.
 */
public interface TipSelectListener {
    void onTipSelected(Double tipPercentage, int index);
}
