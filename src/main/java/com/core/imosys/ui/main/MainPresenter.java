package com.core.imosys.ui.main;

/**
 * Presenter of the main screen.
 */
public interface MainPresenter<V> {
}
