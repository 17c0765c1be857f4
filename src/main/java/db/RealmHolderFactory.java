/*
 * Creates a RealmHolder from the provided context; every provide call constructs a new holder and
 * repeats the Realm setup, so single construction relies on the DoubleCheck wrapper
 * AppComponentImpl puts around create's result.
 */
package db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmHolderFactory implements Factory  {
    private final Provider<Context> contextProvider;

    public RealmHolderFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<RealmHolder> create(Provider<Context> contextProvider) {
        return new RealmHolderFactory(contextProvider);
    }

    public RealmHolder provide() {
        return new RealmHolder(contextProvider.get());
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
