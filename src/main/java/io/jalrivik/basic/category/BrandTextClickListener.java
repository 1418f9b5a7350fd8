/*
 * Click handler that opens the URL from the jalrivik_web_link string with an ACTION_VIEW intent,
 * started from the owning fragment.
 */
package io.jalrivik.basic.category;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.jalrivik.clermont.pk34JM58YFYXH21.R;

/**
 * Opens the brand's web site, as the starter screen's brand text does.
 */
class BrandTextClickListener implements View.OnClickListener {

    final ContactUsFragment owner;

    BrandTextClickListener(ContactUsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // startActivity throws ActivityNotFoundException when no installed app can view the URL.
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getString(R.string.jalrivik_web_link))));
    }
}
