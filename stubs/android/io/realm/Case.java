// Stand-in for Realm (io.realm.Case): Realm's native core cannot load on the JVM.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
