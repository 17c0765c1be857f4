package ui.list;

/**
 * Presenter of the list screen.
 */
public interface Presenter<V> {
}
