/*
 * A named member of a group order; Lombok generates both an empty constructor and a full one.
 */
package io.jalrivik.basic.util.helper.dao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GroupOrderMember {
    private String name;
}
