/*
 * Event carrying curbside note fields by name; Lombok generates its constructor and getter.
 */
package io.jalrivik.basic.common.event;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CurbsideNotesEvent {
    private Map<String, String> fields;
}
