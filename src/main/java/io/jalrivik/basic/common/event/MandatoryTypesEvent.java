/*
 * Event carrying a map of mandatory types; Lombok generates its constructor and getter.
 */
package io.jalrivik.basic.common.event;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MandatoryTypesEvent {
    private Map<String, String> types;
}
