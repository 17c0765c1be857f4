package com.core.imosys.ui.fragement_demo;

/**
 * Presenter of the demo screen.
 */
public interface DemoPresenter<V> {
}
