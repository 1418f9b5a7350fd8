/*
 * Deprecated list adapter of saved cards shown inside a dialog. Each row shows the processor logo,
 * the masked card number, the processor name and, when present, an expiry line. The checkout views
 * and texts passed to the constructor are not used for display. They are kept only so each row's
 * CardOnFileClickListener can close the dialog and start a CardOnFilePaymentTask with them. Rows
 * are reused through convertView, and each getView call rewrites every field and the click
 * listener.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.common.ImageLoader;
import io.jalrivik.basic.rest.response.CardOnFileItem;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.List;

@Deprecated
public class CardOnFileAdapter extends BaseAdapter {

    private List<CardOnFileItem> cards;

    Activity activity;

    private LayoutInflater inflater;

    /**
     * Closed by the row click listener before the payment task starts.
     */
    AlertDialog dialog;

    /**
     * Passed unchanged to the payment task, like totalText, progressLayout and statusText below.
     */
    String amountText;

    String totalText;

    LinearLayout progressLayout;

    TextView statusText;

    public CardOnFileAdapter(List<CardOnFileItem> cards, Activity activity, String amountText,
                             String totalText, LinearLayout progressLayout, TextView statusText, AlertDialog dialog) {

        this.cards = cards;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.totalText = totalText;
        this.amountText = amountText;
        this.progressLayout = progressLayout;
        this.statusText = statusText;
        this.dialog = dialog;
    }

    /**
     * Replaces every dash with a space and every x or X with an asterisk. For example,
     * "xxxx-xxxx-xxxx-1234" becomes "**** **** **** 1234". A null argument throws.
     */
    private static String maskCardNumber(String maskedNumber) {

        return maskedNumber.replaceAll("-", " ")
                .replaceAll("x", "*").replaceAll("X", "*");
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CardOnFileItem getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CardOnFileItem cardOnFileItem = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_on_file_item, parent, false);
        }

        ImageView logo = convertView.findViewById(R.id.cardLogo);
        TextView expireDate = convertView.findViewById(R.id.expireDate);
        TextView maskedNumber = convertView.findViewById(R.id.cardMaskNumber);
        TextView name = convertView.findViewById(R.id.cardName);

        // The logo is requested on every bind, including for recycled rows.
        ImageLoader.loadImage(activity, cardOnFileItem.getProcessorLogoUrl(), logo);

        // The expiry line shows only when the card has an expiration date.
        if (cardOnFileItem.getExpirationDate() != null) {
            expireDate.setText("Expires On " + cardOnFileItem.getExpirationDate());
        } else {
            // Cleared so that a recycled row does not keep the previous card's expiry text.
            expireDate.setText("");
        }

        maskedNumber.setText(maskCardNumber(cardOnFileItem.getMaskedCardNumber()));

        name.setText(cardOnFileItem.getProcessor());

        // A new listener on each bind replaces the recycled row's old one, so the click is tied to
        // this row's card.
        convertView.setOnClickListener(new CardOnFileClickListener(this, cardOnFileItem));

        return convertView;
    }

}
