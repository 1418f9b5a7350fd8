package io.jalrivik.basic.error;

import android.content.Context;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public final class ErrorUtils {

    public static final String UNSUPPORTED_PAYMENT_METHOD = "UNSUPPORTED_PAYMENT_METHOD";

    /**
     * Runs the handler with a null callback, so handlers fall back to their own default mapping.
     */
    public static Throwable handle(ErrorHandler errorHandler, Throwable t) {
        return errorHandler.handleWithCallback(t, null);
    }

    /**
     * The error shown when the chosen payment method has no payment step in this app.
     */
    public static ApiException unsupportedPaymentMethod(Context context) {
        return new ApiException(UNSUPPORTED_PAYMENT_METHOD, context.getString(R.string.checkout_unsupported_payment_method), null);
    }

}
