/*
 * Click handler that scans the business info's social media links for the id FACEBOOK and passes
 * that link's URL to the settings fragment's openLink.
 */
package io.jalrivik.basic.category;

import android.view.View;
import android.widget.LinearLayout;

import io.jalrivik.basic.rest.domain.SocialMediaLink;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

/**
 * Opens the business's Facebook page (its last FACEBOOK link), in the Facebook app when installed.
 */
class FacebookPageClickListener implements View.OnClickListener {

    final AppSettingsFragment owner;

    final BusinessInfo info;

    final LinearLayout row;

    FacebookPageClickListener(AppSettingsFragment owner, BusinessInfo info, LinearLayout row) {
        this.owner = owner;
        this.info = info;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        String url = null;
        // The loop does not stop at a match, so each later FACEBOOK link replaces the URL found
        // before it.
        for (SocialMediaLink link : info.getSocialMediaLinks()) {
            // getId must not return null, since equals is called on it.
            if (link.getId().equals("FACEBOOK")) {
                url = link.getLink();
            }
        }
        // With no match, the click does nothing.
        if (url != null) {
            owner.openLink(url);
        }
    }
}
