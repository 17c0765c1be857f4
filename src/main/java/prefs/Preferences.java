package prefs;

/**
 * The app's key-value settings, backed by PreferencesImpl. It declares no operation yet.
 */
public interface Preferences {
}
