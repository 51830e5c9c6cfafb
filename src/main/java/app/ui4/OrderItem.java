/*
 * Immutable pairing of an int id with a title string.
 */
package app.ui4;

public final class OrderItem {

public final int id;

public final String title;

	public OrderItem(final int id, final String title) {
		this.id = id;
		this.title = title;
	}
}
