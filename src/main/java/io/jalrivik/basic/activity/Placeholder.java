/*
 * Empty package-private class with no fields, methods or constructors.
 */
package io.jalrivik.basic.activity;

class Placeholder {
}
