package com.privedex.datamodel;

/**
 * What SmartApplication persists for one shortcut: its id, class name and label, as Gson JSON.
 */
public class SavedAppEntry {
	/**
	 * Gson writes and reads these fields by name, so renaming one breaks entries already saved.
	 */
	private int id;
	private String className;
	private String label;

	public SavedAppEntry(int id, String className, String label) {
		this.id = id;
		this.className = className;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public String getLabel() {
		return label;
	}
}
