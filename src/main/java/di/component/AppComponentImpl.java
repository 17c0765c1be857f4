/*
 * Builds the application-wide object graph from one AppModule: Calligraphy config, context,
 * preferences, Gson, OkHttp, Retrofit, the API service, the Realm holder and finally the
 * repository. Most providers are wrapped in DoubleCheck, so each of those objects is created on
 * its first get() and then reused for the component's lifetime. The context, application, app-name
 * and base-URL providers stay unscoped and call the module every time. No bound object is created
 * in initialize; construction is lazy, so injecting App touches only the config, while
 * getRepository() pulls the whole chain.
 */
package di.component;

import android.app.Application;
import android.content.Context;

import app.App;
import app.AppMembersInjector;

import api.ApiService;

import com.google.gson.Gson;
import com.privedex.SmartApplication;
import com.privedex.SmartApplicationInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import data.Repository;
import data.RepositoryImpl;
import data.RepositoryImplFactory;

import db.Database;
import db.RealmHolder;
import db.RealmHolderFactory;

import di.module.ApiFactory;
import di.module.ApplicationFactory;
import di.module.AppModule;
import di.module.AppNameFactory;
import di.module.BaseUrlFactory;
import di.module.CalligraphyConfigFactory;
import di.module.ContextFactory;
import di.module.DatabaseFactory;
import di.module.GsonFactory;
import di.module.OkHttpClientFactory;
import di.module.PreferencesFactory;
import di.module.RepositoryFactory;
import di.module.RetrofitFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import prefs.Preferences;
import prefs.PreferencesImpl;
import prefs.PreferencesImplFactory;

import retrofit2.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class AppComponentImpl implements AppComponent {
    /**
     * The same cached provider backs both application injectors.
     */
    private Provider<CalligraphyConfig> calligraphyConfigProvider;

    private MembersInjector<App> appMembersInjector;

    private MembersInjector<SmartApplication> smartApplicationMembersInjector;

    private Provider<Context> contextProvider;

    private Provider<Application> applicationProvider;

    private Provider<String> appNameProvider;

    /**
     * Its file name comes from appNameProvider, that is, the fixed app name string in AppModule.
     */
    private Provider<PreferencesImpl> sharedPreferencesProvider;

    private Provider<Preferences> preferencesProvider;

    private Provider<Gson> gsonProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<String> baseUrlProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<ApiService> apiProvider;

    private Provider<RealmHolder> realmHolderProvider;

    private Provider<Database> databaseProvider;

    private Provider<RepositoryImpl> repositoryImplProvider;

    private Provider<Repository> repositoryProvider;

    /**
     * Only AppComponentBuilder.build calls this, after confirming the module is set.
     */
    private AppComponentImpl(AppComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each line passes fields assigned above it into create, so the order follows the dependency
     * chain; swapping lines would pass a null provider.
     */
    private void initialize(final AppComponentBuilder builder) {
        this.calligraphyConfigProvider = DoubleCheck.provider(CalligraphyConfigFactory.create(builder.appModule));
        this.appMembersInjector = AppMembersInjector.create(calligraphyConfigProvider);
        this.smartApplicationMembersInjector = SmartApplicationInjector.create(calligraphyConfigProvider);
        this.contextProvider = ContextFactory.create(builder.appModule);
        this.applicationProvider = ApplicationFactory.create(builder.appModule);
        this.appNameProvider = AppNameFactory.create(builder.appModule);
        // Example: the first preferencesProvider.get() runs PreferencesImplFactory once, opening
        // SharedPreferences named by provideAppName; later calls return that same PreferencesImpl.
        this.sharedPreferencesProvider = DoubleCheck.provider(PreferencesImplFactory.create(contextProvider, appNameProvider));
        this.preferencesProvider = DoubleCheck.provider(PreferencesFactory.create(builder.appModule, sharedPreferencesProvider));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.appModule));
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.appModule));
        this.baseUrlProvider = BaseUrlFactory.create(builder.appModule);
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.appModule, gsonProvider, okHttpClientProvider, baseUrlProvider));
        // Cached so retrofit.create builds the API proxy only once.
        this.apiProvider = DoubleCheck.provider(ApiFactory.create(builder.appModule, retrofitProvider));
        // Caching matters here: RealmHolder's constructor runs Realm.init and opens an instance,
        // and this happens only on the first database request.
        this.realmHolderProvider = DoubleCheck.provider(RealmHolderFactory.create(contextProvider));
        this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create(builder.appModule, realmHolderProvider));
        // Both the implementation and its interface binding are cached; the interface provider
        // ends up holding the same object, since provideRepository returns its argument.
        this.repositoryImplProvider = DoubleCheck.provider(RepositoryImplFactory.create(contextProvider, preferencesProvider, apiProvider, databaseProvider));
        this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(builder.appModule, repositoryImplProvider));
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    @Override
    public Repository getRepository() {
        return repositoryProvider.get();
    }

    @Override
    public void inject(App application) {
        appMembersInjector.injectMembers(application);
    }

    @Override
    public void inject(SmartApplication application) {
        smartApplicationMembersInjector.injectMembers(application);
    }

    /**
     * Requires an AppModule; build throws IllegalStateException without one, and setAppModule
     * rejects null with NullPointerException.
     */
    public static final class AppComponentBuilder {
        private AppModule appModule;

        private AppComponentBuilder() {
        }

        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public AppComponentBuilder setAppModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
