/*
 * The parent's flow, differing only in the extra read for the window URL; cancellation keeps the
 * parent's PgwCancelPurchaseListener.
 */
package io.jalrivik.basic.activity;

/**
 * PayCorp's hosted payment window for a placed order.
 */
public class PayCorpPaymentCompleteActivity extends JalrivikPgwPaymentCompleteActivity {

    @Override
    String windowUrlExtra() {
        return "PAY_CORP_PAYMENT_WINDOW_URL";
    }
}
