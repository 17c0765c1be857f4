/*
 * Binds the Database interface to the RealmHolder from its provider, via
 * AppModule.provideDatabase, which returns the holder unchanged.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import db.Database;
import db.RealmHolder;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory  {
    private final AppModule module;

    private final Provider<RealmHolder> realmHolderProvider;

    public DatabaseFactory(AppModule module, Provider<RealmHolder> realmHolderProvider) {
        assert module != null;
        this.module = module;
        assert realmHolderProvider != null;
        this.realmHolderProvider = realmHolderProvider;
    }

    public static Factory<Database> create(AppModule module, Provider<RealmHolder> realmHolderProvider) {
        return new DatabaseFactory(module, realmHolderProvider);
    }

    /**
     * The holder provider is cached in AppComponentImpl, so repeated calls return the same
     * RealmHolder and Realm setup runs once; a null result throws NullPointerException.
     */
    public Database provide() {
        return Preconditions.checkNotNull(module.provideDatabase(realmHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
