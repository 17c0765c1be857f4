package ui.list;

/**
 * An item that the list presenter works with.
 */
public class ListItem {
}
