/*
 * A plugin's id. The nested enum maps each known plugin constant to its id string, which getId()
 * returns.
 */
package io.jalrivik.basic.rest.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
public class PluginSummary {
    @Getter
    @AllArgsConstructor
    public enum PlugIn {
        APPLOVA_ORDER_THROTTLING("Jalrivik-Order-Throttling");

        private final String id;
    }
    private String id;
}
