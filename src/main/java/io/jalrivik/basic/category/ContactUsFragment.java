/*
 * Builds the contact screen. It inflates the layout, links the cart button to the host activity's
 * cart screen, shows Facebook and Twitter links from stored business info, and starts a background
 * task that fills the view. Social links open through Android view intents. The Facebook link goes
 * through the Facebook app when that package is present. onResume sets the title and shows or
 * hides the cart button and its count from the current cart item count.
 */
package io.jalrivik.basic.category;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.checkout.ContactUsLoadTask;
import io.jalrivik.basic.rest.domain.SocialMediaLink;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

/**
 * cartFab and cartCountView hold the views of this instance's latest onCreateView, and onResume
 * updates them.
 */
public class ContactUsFragment extends Fragment {
    private FloatingActionButton cartFab;
    private TextView cartCountView;
    private static String logTag = ContactUsFragment.class.getName();
    /**
     * Holds the task created by the latest onCreateView.
     */
    ContactUsLoadTask loadTask;

    public static Intent buildFacebookIntent(PackageManager pm, String facebookAddress) {
        Uri uri = Uri.parse(facebookAddress);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + facebookAddress);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Facebook app missing: fall back to the plain link
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Scans every social link and returns the link of the last entry whose id is FACEBOOK, or null
     * if none matches. The loop never breaks, so a later match overrides an earlier one.
     */
    private String getFacebookLink(BusinessInfo businessInfo) {
        String facebookUrl = null;
        for (SocialMediaLink socialMediaLink : businessInfo.getSocialMediaLinks()) {
            if (socialMediaLink.getId().equals("FACEBOOK")) {
                facebookUrl = socialMediaLink.getLink();
            }
        }
        return facebookUrl;
    }

    /**
     * Shows the find-us area only when the business has at least one social link. Within it, each
     * icon whose link is missing is hidden. Click listeners are attached to both icons either way.
     */
    private void setupSocialLinks(View view) {
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getContext());
        LinearLayout findUsWrapper = (LinearLayout) view.findViewById(R.id.findUsView);
        ImageView findUsFacebook = (ImageView) view.findViewById(R.id.findUsFacebook);
        ImageView findUsTwitter = (ImageView) view.findViewById(R.id.findUsTwitter);
        // The null check comes before size, so a missing list also hides the whole area.
        if (businessInfo.getSocialMediaLinks() != null && businessInfo.getSocialMediaLinks().size() > 0) {
            findUsWrapper.setVisibility(View.VISIBLE);
            final String facebookLink = getFacebookLink(businessInfo);
            final String twitterLink = getTwitterLink(businessInfo);
            if (facebookLink == null) {
                findUsFacebook.setVisibility(View.GONE);
            }
            if (twitterLink == null) {
                findUsTwitter.setVisibility(View.GONE);
            }
            // The links are captured as final locals, so each click uses the value read during
            // this setup.
            findUsFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSocialLink(facebookLink);
                }
            });
            findUsTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUrl(twitterLink);
                }
            });
        } else {
            findUsWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * If the Facebook package is installed, the link opens through buildFacebookIntent and an
     * ActivityNotFoundException is swallowed. Otherwise the link opens as a plain view intent.
     */
    private void openSocialLink(String link) {
        PackageManager packageManager = getContext().getPackageManager();
        if (isAppInstalled("com.facebook.katana", getContext())) {
            Log.d(logTag, "User Have Facebook app Installed");
            try {
                startActivity(buildFacebookIntent(packageManager, link));
            } catch (ActivityNotFoundException ignored) {
                // nothing can handle the link; ignore the click
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link));
            startActivity(intent);
        }
    }

    /**
     * Returns true when the package manager can resolve the package. A NameNotFoundException means
     * it is not installed and gives false.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            // not installed
        }
        return false;
    }

    /**
     * Same scan as getFacebookLink but for the id TWITTER: the last match wins, and the result is
     * null when there is none.
     */
    private String getTwitterLink(BusinessInfo businessInfo) {
        String twitterUrl = null;
        for (SocialMediaLink socialMediaLink : businessInfo.getSocialMediaLinks()) {
            if (socialMediaLink.getId().equals("TWITTER")) {
                twitterUrl = socialMediaLink.getLink();
            }
        }
        return twitterUrl;
    }

    /**
     * Starts a plain view intent for the url in any app that handles it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstance) {

        Log.d("ContactUsFragment", "OnCreateView ContactUsFragment");
        View contactUsView = layoutInflater.inflate(R.layout.contact_us_layout, viewGroup, false);
        cartFab = (FloatingActionButton) contactUsView.findViewById(R.id.cartActionFab);
        cartCountView = (TextView) contactUsView.findViewById(R.id.cartItemCount);
        // The click casts the host to MainActivity, so this fragment must be hosted by that
        // activity.
        cartFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openMyCartFragment();
            }
        });
        LinearLayout jalrivikBrandText = (LinearLayout) contactUsView
                .findViewById(R.id.jalrivikBrandText);
        jalrivikBrandText.setOnClickListener(new BrandTextClickListener(this));
        setupSocialLinks(contactUsView);
        // Each onCreateView hands the task a new, empty address list.
        ArrayList<String> addresses = new ArrayList<>();
        loadTask = new ContactUsLoadTask(getActivity(), contactUsView, addresses);
        // The task receives an empty string as its only argument.
        loadTask.execute("");
        return contactUsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_contact_us);
        // cartFab stays null until onCreateView has run, and the badge update is skipped until
        // then.
        if (cartFab != null) {
            int itemCount = CartHelper.getItemCount(getContext());
            // With zero items, both the button and the count are hidden. Otherwise the count text
            // is set; for example, 3 items shows "3".
            if (itemCount == 0) {
                cartFab.setVisibility(View.GONE);
                cartCountView.setVisibility(View.GONE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                cartCountView.setText(String.valueOf(itemCount));
                cartCountView.setVisibility(View.VISIBLE);
            }
        }
    }
}
