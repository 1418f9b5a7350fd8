/*
 * The state of a group order: its members, the active member, and whether it is on.
 */
package io.jalrivik.basic.util.helper.dao;

import java.util.List;

import lombok.Data;

@Data
public class GroupOrderInfo {
    private List<GroupOrderMember> members;
    private String activeMember;
    private boolean active;
}
