package com.core.imosys.ui.main;

/**
 * An item that the main presenter works with.
 */
public class MainItem {
}
