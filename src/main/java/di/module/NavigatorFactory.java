/*
 * Provides a Navigator through ActivityModule.provideNavigator, which constructs a new one per
 * call; ActivityComponentImpl does not cache this provider, so each get() yields a distinct
 * navigator.
 */
package di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import navigation.Navigator;

public final class NavigatorFactory implements Factory  {
    private final ActivityModule module;

    public NavigatorFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Navigator> create(ActivityModule module) {
        return new NavigatorFactory(module);
    }

    public Navigator provide() {
        return Preconditions.checkNotNull(module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provide();
    }

}
