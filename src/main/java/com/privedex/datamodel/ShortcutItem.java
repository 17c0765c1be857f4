/*
 * A serializable shortcut entry holding an id, icon, label, package name, class name and an
 * enabled flag. Identity follows the id, except that id 2000 also compares className. This lets
 * several id-2000 entries coexist in sets and lists as distinct items.
 */
package com.privedex.datamodel;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Objects;

/**
 * Quick Item
 */
public class ShortcutItem  implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private Drawable icon;
	private String label;
	private String packageName;
	private String className;
	private boolean enabled = false;
	
	public ShortcutItem()
	{
		super();
	}

	/**
	 * Leaves label and className null and enabled false.
	 */
	public ShortcutItem(int id, String packageName, Drawable icon)
	{
		this.id = id;
		this.packageName = packageName;
		this.icon = icon;
	}

	public ShortcutItem(int id, String packageName, Drawable icon, boolean enabled, String className)
	{
		this.id = id;
		this.packageName =  packageName;
		this.icon = icon;
		this.enabled = enabled;
		this.className = className;
	}

	public void setId(int id) {
		this.id = id;
		
	}

	public void setIcon(Drawable d) {
		this.icon = d;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getId() {
		return id;
	}

	public void setClassName(String className) {
		this.className = className;
		
	}

	public String getPackageName() {
		return packageName;
	}

	public void setLabel(String label) {
		this.label = label;
		
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getClassName() {
		return className;
	}
	@Override
	public boolean equals(Object o) {
		// Two items with equal ids are equal, except id 2000, which also needs equal className.
		// Any object that is not a ShortcutItem, or null, is not equal.
		if (!(o instanceof ShortcutItem)) {
			return false;
		}
		ShortcutItem item = (ShortcutItem) o;
		if (id != item.getId()) {
			return false;
		}
		
		if (id == 2000) {
			// Objects.equals treats two null class names as equal, so two id-2000 items without a
			// class name match.
			return Objects.equals(this.className, item.getClassName());
		}
		
		return true;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int hashCode() {
		// Hashing only the id keeps hashCode consistent with equals. Two id-2000 items with
		// different class names are unequal but still share hash 2000.
		return id;
	}
}
