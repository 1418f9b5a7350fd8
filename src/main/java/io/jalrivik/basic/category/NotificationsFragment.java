/*
 * Builds the notifications screen as a ViewPager with tabs. A messages tab is always present, and
 * a topics tab is added only when the business's plugin summary contains the
 * "Jalrivik-Notification-Topics" plugin. The message id from this fragment's arguments is passed
 * on to the messages tab. When only one tab exists, the tab strip is hidden and the pager shows
 * the messages alone.
 */
package io.jalrivik.basic.category;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalrivik.basic.fragment.notification.NotificationsTabFragment;
import io.jalrivik.basic.fragment.notification.TopicsTabFragment;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.widget.CheckoutPagerAdapter;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

public class NotificationsFragment extends Fragment {
    public ViewPager viewPager;
    /**
     * Stays -1 when no arguments are set; when arguments exist but lack the key, Bundle.getLong
     * returns 0 instead.
     */
    long messageId = -1;
    private TabLayout tabLayout;
    private NotificationsTabFragment notificationsTab;
    private TopicsTabFragment topicsTab;
    private boolean hasTopicsPlugin;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notifications_and_topics_view, container, false);

        if(getArguments() != null) {
            messageId = getArguments().getLong("GCM_MESSAGE_ID");
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.messagesViewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.messagesTabLayout);
        notificationsTab = new NotificationsTabFragment();

        //Check if business has `Notification Topics` plugin
        hasTopicsPlugin = false;
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getActivity());
        // A null or empty plugin summary leaves hasTopicsPlugin false, so only the messages tab is
        // built.
        if(businessInfo.getPluginSummary() != null && !businessInfo.getPluginSummary().isEmpty()) {
            for (PluginSummary plugin : businessInfo.getPluginSummary()) {
                if (plugin.getId().equals("Jalrivik-Notification-Topics")) {
                    hasTopicsPlugin = true;
                    break;
                }
            }
        }

        //Load up `Messages` tab with 'selected message' details
        Bundle arguments = new Bundle();
        // The id is always forwarded, so the messages tab receives -1 when nothing was selected.
        arguments.putLong("GCM_MESSAGE_ID", messageId);
        notificationsTab.setArguments(arguments);

        CheckoutPagerAdapter adapter = new CheckoutPagerAdapter(getChildFragmentManager());
        // The messages tab is added first, which keeps it at position 0 whether or not the topics
        // tab follows.
        adapter.addFragment(notificationsTab, getString(R.string.user_notifications_messages_tab_title));

        if(hasTopicsPlugin) {
            topicsTab = new TopicsTabFragment();
            adapter.addFragment(topicsTab, getString(R.string.user_notifications_topics_tab_title));
        }

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // With one tab, a tab strip adds nothing, so it is hidden while the pager still shows the
        // messages tab.
        if(!hasTopicsPlugin) {
            tabLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.user_notifications_screen_title);
    }

}
