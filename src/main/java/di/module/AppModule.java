/*
 * Supplies the application-wide objects: context and application, the repository, preferences and
 * database bindings, and a networking stack of Gson, OkHttp and Retrofit feeding the API service.
 * The factories in this package call these methods, and AppComponentImpl decides which results are
 * cached.
 */
package di.module;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import api.ApiService;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ios12style.notificationcenter.R;

import data.Repository;
import data.RepositoryImpl;

import db.Database;
import db.RealmHolder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import prefs.Preferences;
import prefs.PreferencesImpl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Context provideContext() {
        return application;
    }

    Repository provideRepository(RepositoryImpl repository) {
        return repository;
    }

    /**
     * Retrofit creates a proxy implementing ApiService, whose calls are routed through this
     * Retrofit's client and converters.
     */
    ApiService provideApi(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        return apiService;
    }

    Preferences providePreferences(PreferencesImpl preferences) {
        return preferences;
    }

    Database provideDatabase(RealmHolder holder) {
        return holder;
    }

    /**
     * Requests resolve against baseUrl, JSON goes through the given Gson, and the RxJava2 adapter
     * lets service methods return RxJava 2 types.
     */
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    Application provideApplication() {
        return application;
    }

    /**
     * Also serves as the SharedPreferences file name, via PreferencesImplFactory.
     */
    String provideAppName() {
        return "ssv_android_app";
    }

    String provideBaseUrl() {
        return "https://backend.example/";
    }

    /**
     * The default font path is resolved from assets; R.attr.fontPath is the view attribute
     * Calligraphy reads for per-view overrides.
     */
    CalligraphyConfig provideCalligraphyConfig() {
        return new CalligraphyConfig
                .Builder()
                .setDefaultFontPath("fonts/source-sans-pro/SourceSansPro-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();
    }

    OkHttpClient provideOkHttpClient() {
        // Masking flags with FLAG_DEBUGGABLE gives a non-zero value only when that bit is set, so
        // a build with the bit clear gets Level.NONE.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, headers included: debuggable builds only.
        httpLoggingInterceptor.setLevel((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();
        return okHttpClient;
    }

    /**
     * Lower-case-with-underscores naming maps a field userName to the JSON key user_name in both
     * directions.
     */
    Gson provideGson() {
        GsonBuilder gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gson.create();
    }
}
