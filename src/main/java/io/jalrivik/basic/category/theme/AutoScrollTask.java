/*
 * Moves the pager forward one page, wrapping after the last, then reposts itself on the carousel's
 * handler so it repeats every autoScrollDelay milliseconds.
 */
package io.jalrivik.basic.category.theme;

import android.support.v4.view.ViewPager;

class AutoScrollTask implements Runnable {
    final CarouselTheme carousel;

    final ViewPager pager;

    AutoScrollTask(CarouselTheme carousel, ViewPager pager) {
        this.carousel = carousel;
        this.pager = pager;
    }

    public void run() {
        // With 3 pages at index 2, (2 + 1) % 3 = 0 wraps back to the first page. An adapter count
        // of zero throws ArithmeticException.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
        carousel.handler.postDelayed(this, CarouselTheme.autoScrollDelay);
    }
}
