/*
 * Lists group-order members, one row each with the member's name and its first letter in upper
 * case as a profile initial. Rows map one to one to the members list by position.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.jalrivik.basic.util.helper.dao.GroupOrderMember;
import io.jalrivik.clermont.pk34JM58YFYXH21.R;

import java.util.ArrayList;

public class GroupOrderMemberAdapter extends BaseAdapter {

    ArrayList<GroupOrderMember> members;
    View anchorView;
    Context context;
    LayoutInflater inflater;

    public GroupOrderMemberAdapter(Context context,ArrayList<GroupOrderMember> members,View anchorView) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.members = members;
        this.anchorView = anchorView;

    }

    public int getCount() {
        return members.size();
    }

    public GroupOrderMember getItem(int position) {
        return members.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Both text fields are set on every bind, so a reused row never keeps the previous member's
     * text.
     */
    public View getView(int position, View v, ViewGroup vg) {
        if (v == null) {

            v = this.inflater.inflate(R.layout.group_ordering_fragment_member_item, vg, false);
        }

        GroupOrderMember member = getItem(position);

        TextView memberProfile = v.findViewById(R.id.memberProfileLetter);
        TextView memberName = v.findViewById(R.id.memberNameText);

        // Takes the first character of the name, so each name must be non-empty; for example, a
        // name starting with a lower-case a shows "A".
        memberProfile.setText(String.valueOf(member.getName().charAt(0)).toUpperCase());
        memberName.setText(member.getName());

        return v;
    }
}
