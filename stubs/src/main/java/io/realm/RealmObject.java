// Stand-in for Realm's RealmObject (io.realm): the base of classes kept in the Realm stand-in.
package io.realm;

/**
 * Marks a class whose instances the Realm stand-in stores. Its fields are saved by reflection, so
 * subclasses keep a public no-argument constructor.
 */
public abstract class RealmObject {
}
