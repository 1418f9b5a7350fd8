/*
 * Shows the checkout payment methods, keeping in their original order only those whose id
 * PaymentGateway.fromId maps to one of seven gateways. Each row's paymentType view gets a
 * PaymentMethodClickListener. The package-visible select methods each do three steps in order:
 * store a PaymentMethod name on the CheckoutActivity, dismiss the dialog, then call placeOrder
 * with PAY_NOW. Filtering runs once, in the constructor, into a new list, so later changes to the
 * caller's list are not seen.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.common.PaymentGateway;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.domain.PaymentSelectionMethod;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.LinkedList;
import java.util.List;

public class PaymentMethodAdapter extends BaseAdapter {

    private List<PaymentSelectionMethod> methods;
    private Context context;
    private LayoutInflater inflater;
    private AlertDialog dialog;
    private CheckoutActivity checkoutActivity;

    public PaymentMethodAdapter(Context context, CheckoutActivity activity, List<PaymentSelectionMethod> methods, AlertDialog dialog) {

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dialog = dialog;
        this.checkoutActivity = activity;
        // getCount and getItem index into this filtered copy, not into the caller's list.
        this.methods = filterSupported(methods);
    }

    // Keeps only the methods whose gateway is supported by this adapter
    private List<PaymentSelectionMethod> filterSupported(List<PaymentSelectionMethod> methods) {

        List<PaymentSelectionMethod> supportedMethods = new LinkedList<>();

        for (int i = 0; i < methods.size(); i++) {

            String methodId = methods.get(i).getId();

            if (isSupported(methodId)) {
                supportedMethods.add(methods.get(i));
            }
        }

        return supportedMethods;
    }

    /**
     * The method is set before placeOrder runs, so the order is placed with this choice already
     * stored.
     */
    final void selectJalrivikPgw() {

        Log.d("Payment Type ", "Jalrivik PGW");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_JALRIVIK_PGW.name());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    /**
     * An id that fromId does not map gives null and is rejected. The seven listed gateways fall
     * through to break and return true, and any other gateway returns false. Example: an id
     * mapping to NMI returns true.
     */
    private boolean isSupported(String id) {

        PaymentGateway gateway = PaymentGateway.fromId(id);

        if (gateway != null) {

            switch (gateway) {

                case PAYCORP:

                case APRIVA:

                case NMI:

                case TAP_CASS:

                case IPG_PAYMENT:

                case CREDIT_CALL:

                case JALRIVIK_PGW: break;

                default: return false;
            }

            return true;
        }

        return false;
    }

    final void selectApriva() {

        Log.d("Payment Type ", "apriva");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_APRIVA.name());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    final void selectTapCass() {

        Log.d("Payment Type ", "tap-cass");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_CAS.toString());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    final void selectIpg() {

        Log.d("Payment Type ", "ipg-payment");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_IPG.toString());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    final void selectNmi() {

        Log.d("Payment Type ", "NMI");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_NMI.name());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    final void selectPayCorp() {

        Log.d("Payment Type ", "paycorp");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_PAY_CORP.toString());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    final void selectWorldPay() {

        Log.d("Payment Type ", "worldpay");

        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_WORLD_PAY.name());

        dialog.dismiss();

        checkoutActivity.placeOrder(PaymentMethod.PAY_NOW.name());
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public PaymentSelectionMethod getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PaymentSelectionMethod method = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_method_item, parent, false);
        }

        TextView paymentName = convertView.findViewById(R.id.paymentName);
        LinearLayout paymentType = convertView.findViewById(R.id.paymentType);

        // A method with id "tap-caas" takes its label from a string resource; every other method
        // shows its own header. A null id throws here.
        String headerText = method.getId().equals("tap-caas") ?
                context.getString(R.string.payment_method_dialog_box_cas_payment) : method.getHeader();

        paymentName.setText(headerText);

        // The listener goes on the paymentType view, not on the row root, so only taps on that
        // view select a method.
        paymentType.setOnClickListener(new PaymentMethodClickListener(this, method));

        return convertView;
    }

}
