/*
 * Keeps one group order in the app's shared preferences as a Gson-serialized GroupOrderInfo under
 * one key. Every call reads the JSON afresh, changes it and writes it back, so callers hold no
 * copy between calls. The expected order is addMember one or more times, then activateOrder, and
 * finally resetGroupOrder to discard it.
 */
package io.jalrivik.basic.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.jalrivik.basic.common.AppUtils;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;

import java.util.ArrayList;

/**
 * The group order being put together, kept as JSON in the app's preferences: its members, whether
 * it has started, and the member now ordering (the first one when it starts).
 */
public class GroupOrderHelper {

    private static final String GROUP_ORDER_INFO = "GROUP_ORDER_INFO";

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void save(Activity activity, GroupOrderInfo info) {
        // apply writes in the background, but the next getGroupOrderInfo already reads the new
        // value from the in-memory preferences.
        prefs(activity).edit().putString(GROUP_ORDER_INFO, new Gson().toJson(info)).apply();
    }

    /** Null when no group order was begun. */
    public static GroupOrderInfo getGroupOrderInfo(Activity activity) {
        String json = prefs(activity).getString(GROUP_ORDER_INFO, null);
        return json == null ? null : new Gson().fromJson(json, GroupOrderInfo.class);
    }

    public static void addMember(Activity activity, String name) {
        GroupOrderInfo info = getGroupOrderInfo(activity);
        // The first member creates the order with an empty member list.
        if (info == null) {
            info = new GroupOrderInfo();
            info.setMembers(new ArrayList<GroupOrderMember>());
        }
        // Names are not checked, so adding the same name twice gives two members.
        info.getMembers().add(new GroupOrderMember(name));
        save(activity, info);
    }

    /**
     * Needs an existing order with at least one member; otherwise the lookup below fails.
     */
    public static void activateOrder(Activity activity) {
        GroupOrderInfo info = getGroupOrderInfo(activity);
        info.setActive(true);
        // The first member added becomes the active one.
        info.setActiveMember(info.getMembers().get(0).getName());
        save(activity, info);
    }

    public static void resetGroupOrder(Activity activity) {
        // Removing the key makes getGroupOrderInfo return null again.
        prefs(activity).edit().remove(GROUP_ORDER_INFO).apply();
    }
}
