/*
 * A Realm-stored category with its parent id, name, description, image and item count.
 */
package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

import lombok.Data;

@Data
public class CategoryCache extends RealmObject {
    private String categoryId;
    private String parentCategoryId;
    private String name;
    private String description;
    private String image;
    private int itemCount;

    /**
     * Returns categoryId, the same value as the Lombok getter getCategoryId.
     */
    public String getId() {
        return categoryId;
    }
}
