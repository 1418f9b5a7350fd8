/*
 * Lets the user build a group order from member names, then start it or reset it. On view
 * creation, an empty user id opens sign-in, stored group order info fills the member list, and the
 * order's active flag picks which button shows. Adding a member updates the in-memory list, the
 * stored order and the adapter together. Starting needs at least two members and opens the main
 * screen.
 */
package io.jalrivik.basic.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.adapter.GroupOrderMemberAdapter;
import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

public class GroupOrderingFragment extends Fragment {
    /**
     * In-memory member list shared with the adapter; each onCreateView clears and refills it.
     */
    ArrayList<GroupOrderMember> members = new ArrayList<>();
    GroupOrderMemberAdapter membersAdapter;
    /**
     * This area and emptyView are switched by showMemberList and showEmptyState so that only one
     * is visible.
     */
    LinearLayout membersArea;
    LinearLayout emptyView;
    /**
     * Signed-in user id read in onCreateView; an empty value means nobody is signed in.
     */
    String groupId;

    public static GroupOrderingFragment newInstance() {
        return new GroupOrderingFragment();
    }

    /**
     * Opens sign-in with group ordering as the return target. The host activity is not finished
     * here.
     */
    private void goToSignIn() {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        intent.putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT",
                AppUtils.SignInTarget.GROUP_ORDERING.toString());
        startActivity(intent);
    }

    final void showMemberList() {
        membersArea.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        membersArea.setVisibility(View.GONE);
    }

    /**
     * Reads the name from the given root view's edit field. A blank or whitespace-only name shows
     * a toast and changes nothing. Otherwise the first member switches the empty state to the
     * list. The name is added untrimmed to both the local list and the stored order, then the
     * adapter refreshes and the field is cleared.
     */
    public View.OnClickListener createAddMemberListener(final View view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText newMemberEditText = (EditText) view.findViewById(R.id.newMemberEditText);
                String name = newMemberEditText.getText().toString();
                if (name.trim().isEmpty()) {
                    AppUtils.showToast(getString(R.string.group_ordering_screen_empty_member_name),
                            getActivity());
                } else {
                    if (members.isEmpty()) {
                        showMemberList();
                    }
                    members.add(new GroupOrderMember(name));
                    GroupOrderHelper.addMember(getActivity(), name);
                    membersAdapter.notifyDataSetChanged();
                    newMemberEditText.setText("");
                }
            }
        };
    }

    /**
     * Needs at least two members. With fewer, a toast explains; with two or more, the order is
     * marked active, a toast confirms, and MainActivity is started.
     */
    public View.OnClickListener createStartOrderListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (members.size() >= 2) {
                    GroupOrderHelper.activateOrder(getActivity());
                    AppUtils.showToast(
                            getString(R.string.group_ordering_screen_start_order_toast),
                            getActivity());
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(
                            getString(R.string.group_ordering_screen_empty_members_view_caption),
                            getActivity());
                }
            }
        };
    }

    /**
     * Resets the stored group order only; this listener does not touch the local list or button
     * visibility.
     */
    public View.OnClickListener createResetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupOrderHelper.resetGroupOrder(getActivity());
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstance) {
        Log.d("GroupOrderingFragment", "OnCreateView GroupOrderingFragment");
        View view = layoutInflater.inflate(R.layout.group_ordering_fragment_main,
                viewGroup, false);
        // Sign-in is started when the id is empty, but view setup below continues either way.
        groupId = AppUtils.getSignedInUserId(getActivity());
        if (groupId.isEmpty() ) {
            goToSignIn();
        }
        Button addMemberButton = (Button) view.findViewById(R.id.addOrderGroupMemberButton);
        // resetButton holds R.id.stopGroupOrderButton; its listener resets the group order.
        Button startOrderButton = (Button) view.findViewById(R.id.startGroupOrderButton);
        Button resetButton = (Button) view.findViewById(R.id.stopGroupOrderButton);
        ListView memberList = (ListView) view.findViewById(R.id.groupOrderMemberList);
        emptyView = (LinearLayout) view.findViewById(R.id.groupOrderMemberEmptyView);
        membersArea = (LinearLayout) view.findViewById(R.id.groupOrderMemberListArea);
        GroupOrderInfo groupOrderInfo = GroupOrderHelper.getGroupOrderInfo(getActivity());
        // With no stored info or no members, the empty state is shown. Otherwise stored members
        // are copied by name into the emptied list, and once the order is active the reset button
        // replaces the start button.
        members.clear();
        if (groupOrderInfo == null || groupOrderInfo.getMembers().isEmpty()) {
            showEmptyState();
        } else {
            for (GroupOrderMember member : groupOrderInfo.getMembers() ) {
                members.add(new GroupOrderMember(member.getName()));
            }
            showMemberList();
            if (groupOrderInfo.isActive()) {
                resetButton.setVisibility(View.VISIBLE);
                startOrderButton.setVisibility(View.GONE);
            }
        }
        // The adapter shares the members list and the root view, so adds show after
        // notifyDataSetChanged.
        membersAdapter = new GroupOrderMemberAdapter(getActivity(), members, view);
        memberList.setAdapter(membersAdapter);
        // The add listener gets the root view so it can find the name field on each click.
        addMemberButton.setOnClickListener(createAddMemberListener(view));
        resetButton.setOnClickListener(createResetListener());
        startOrderButton.setOnClickListener(createStartOrderListener());
        return view;
    }
}
