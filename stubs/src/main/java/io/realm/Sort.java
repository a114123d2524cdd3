// Stand-in for Realm's Sort (io.realm): the direction of RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
