/*
 * Holds a map of string keys to strings, exposed by a getter.
 */
package io.jalrivik.basic.rest;

import java.util.Map;

import lombok.Getter;

@Getter
public class Message {
    private Map<String, String> text;
}
