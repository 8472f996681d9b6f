// Stand-in for Realm's io.realm.RealmObject: the base class of every stored domain class.
package io.realm;

public abstract class RealmObject {
}
