package api;

/**
 * The backend's Retrofit interface, built by AppModule from the Retrofit instance. It declares no
 * endpoint yet.
 */
public interface ApiService {
}
