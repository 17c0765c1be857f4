package db;

/**
 * The local store, backed by RealmHolder. It declares no operation yet.
 */
public interface Database {
}
