package com.core.imosys.ui.fragement_demo;

/**
 * An item that the demo presenter works with.
 */
public class DemoItem {
}
