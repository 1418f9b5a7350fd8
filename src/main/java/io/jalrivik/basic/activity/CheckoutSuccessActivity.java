/*
 * Reads everything from the launching Intent: order number, amount, order and payment type, and
 * the pickup title and text. The order and payment type choose one of four store-front messages
 * from BusinessHelper. That message is shown in the app's language, with a default text as the
 * fallback. The cart is reset as the screen is created, and Continue Shopping replaces this screen
 * with the main one.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.annimon.stream.Optional;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.rest.AdditionalInfoMessage;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Shown once an order is placed: its number and amount, the business's message for this kind of
 * order and any pickup instructions, all from the extras its caller passes. The cart is emptied.
 */
public class CheckoutSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_success);
        // Reset on every creation of this screen, before any extra is read.
        CartHelper.resetCart(this);

        Intent intent = getIntent();
        TextView orderNumberText = (TextView) findViewById(R.id.orderNumberText);
        TextView orderAmountText = (TextView) findViewById(R.id.orderAmountText);
        TextView successMessageText = (TextView) findViewById(R.id.successMessageText);
        TextView instructionsTitleText = (TextView) findViewById(R.id.instructionsTitleText);
        TextView instructionsText = (TextView) findViewById(R.id.instructionsText);

        // The payment windows pass no order number.
        if (intent.getStringExtra("ORDER_NUMBER_INTENT") != null) {
            orderNumberText.setText(getString(R.string.checkout_success_order_number, intent.getStringExtra("ORDER_NUMBER_INTENT")));
        } else {
            orderNumberText.setVisibility(View.GONE);
        }
        // The amount extra is parsed and then formatted again through AppUtils, so it appears in
        // the app's money format.
        orderAmountText.setText(AppUtils.formatAmount(this, AppUtils.parseAmount(intent.getStringExtra("ORDER_AMOUNT_INTENT"))));

        // The comparison ignores letter case: English or english gives en, and every other
        // language, such as French, gives es.
        String language = AppUtils.getLanguage(this).equalsIgnoreCase("English") ? "en" : "es";
        // A missing type extra counts as false, so with neither extra the pickup pay-now message
        // is chosen.
        Optional<AdditionalInfoMessage> message = successMessage(CollectionMethod.DELIVER.name().equals(intent.getStringExtra("CHECKOUT_ORDER_TYPE")),
                PaymentMethod.CASH_ON_COLLECT.name().equals(intent.getStringExtra("CHECKOUT_PAYMENT_TYPE")));
        // Falls back to the default text when no message is configured or the message has no text
        // for the chosen language.
        if (message.isPresent() && message.get().getText().get(language) != null) {
            successMessageText.setText(message.get().getText().get(language));
        } else {
            successMessageText.setText(R.string.checkout_success_default_message);
        }

        // Instructions appear only when the text extra is set; the title comes from a separate
        // extra.
        if (intent.getStringExtra("PICKUP_POST_CHECKOUT_SUCCESS_INTENT") != null) {
            instructionsTitleText.setText(intent.getStringExtra("PICKUP_POST_CHECKOUT_SUCCESS_TITLE"));
            instructionsText.setText(intent.getStringExtra("PICKUP_POST_CHECKOUT_SUCCESS_INTENT"));
        } else {
            instructionsTitleText.setVisibility(View.GONE);
            instructionsText.setVisibility(View.GONE);
        }

        findViewById(R.id.continueShoppingButton).setOnClickListener(v -> {
            // Finishing first drops this screen from the back stack before the main screen opens.
            finish();
            startActivity(new Intent(this, MainActivity.class));
        });
    }

    /**
     * Cash on collection is paid later; every other payment is paid now.
     */
    private Optional<AdditionalInfoMessage> successMessage(boolean delivery, boolean payLater) {
        // Picks one of four messages. For example, delivery with cash on collection gives the
        // delivery pay-later message, and pickup with any other payment gives the pickup pay-now
        // message.
        if (delivery) {
            return payLater ? BusinessHelper.StoreFrontConfigs.getCheckoutSuccessDeliveryPayLaterMessage(this)
                    : BusinessHelper.StoreFrontConfigs.getCheckoutSuccessDeliveryPayNowMessage(this);
        }
        return payLater ? BusinessHelper.StoreFrontConfigs.getCheckoutSuccessPickUpPayLaterMessage(this)
                : BusinessHelper.StoreFrontConfigs.getCheckoutSuccessPickUpPayNowMessage(this);
    }
}
