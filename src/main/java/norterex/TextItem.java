package norterex;

/**
 * An implementation for {@link NamedItem} that also uses a text.
 */
public class TextItem implements NamedItem {
	private final String name;
	private final String display;

	/**
	 * Creates an item whose display text is its name.
	 * @param name the item name
	 */
	public TextItem(String name) {
		this.name = name;
		// The display text is always the name, and toString returns it.
		this.display = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return display;
	}
}
