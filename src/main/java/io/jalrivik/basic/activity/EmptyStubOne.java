/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package io.jalrivik.basic.activity;

class EmptyStubOne {
    
}
