package navigation;

/**
 * Moves between screens for the presenters; ActivityModule builds one for each presenter.
 */
public class Navigator {
}
