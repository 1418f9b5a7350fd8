/*
 * An empty class with no fields or methods.
 */
package io.jalrivik.basic.rest.request;

public class Request {
}
