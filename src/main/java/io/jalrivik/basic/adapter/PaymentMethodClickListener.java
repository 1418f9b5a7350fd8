/*
 * Connects a payment-method row to PaymentMethodAdapter. The listener keeps the row's selection
 * method and, on click, resolves its gateway through PaymentGateway.fromId and calls one select
 * method on the adapter.
 */
package io.jalrivik.basic.adapter;

import android.view.View;

import io.jalrivik.basic.common.PaymentGateway;
import io.jalrivik.basic.rest.domain.PaymentSelectionMethod;

//Forwards a click to the handler matching the method's payment gateway
    class PaymentMethodClickListener implements View.OnClickListener {

        final PaymentMethodAdapter handler;
        final PaymentSelectionMethod selectionMethod;

        PaymentMethodClickListener(PaymentMethodAdapter paymentMethodAdapter, PaymentSelectionMethod selectionMethod) {
            this.handler = paymentMethodAdapter;
            this.selectionMethod = selectionMethod;
        }

        @Override
        public void onClick(View v) {
            // The gateway is resolved from the id at click time, not when the listener is built.
            switch (PaymentGateway.fromId(selectionMethod.getId())) {
                case PAYCORP:
                    handler.selectPayCorp();
                    break;
                case APRIVA:
                    handler.selectApriva();
                    break;
                case NMI:
                    handler.selectNmi();
                    break;
                case TAP_CASS:
                    handler.selectTapCass();
                    break;
                case IPG_PAYMENT:
                    handler.selectIpg();
                    break;
                // CREDIT_CALL is handled by selectWorldPay.
                case CREDIT_CALL:
                    handler.selectWorldPay();
                    break;
                case JALRIVIK_PGW:
                    handler.selectJalrivikPgw();
                    break;
                // Any other gateway value ignores the click.
                default:
                    break;
            }
        }
    }
