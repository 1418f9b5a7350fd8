/*
 * Serializes any object to a JSON string with a new default Gson.
 */
package io.jalrivik.basic.common;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
