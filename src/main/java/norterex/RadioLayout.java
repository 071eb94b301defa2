package norterex;

import java.awt.Container;
import java.util.List;

import javax.swing.JComponent;

/**
 * A strategy for layouting the radio buttons of a {@link RadioGroupEditor}.
 */
public abstract class RadioLayout {

	/**
	 * Display name only; it has no effect on the layout.
	 */
	private final String name;

	/**
	 * Build a Swing component that contains all radio buttons in an appropriate layout.
	 * The radio buttons should be attached to the created panel by using {@link ComponentFactory3#attachComponent}.
	 *
	 * @param options   a list of {@link RadioOption} instances.
	 * @param columns   an {@link ItemGroup} describing the columns used for the layout,
	 *                  or <code>null</code> when not applicable.
	 * @param container the container in which the panel is created,
	 *                  or <code>null</code> if a standalone panel should be created.
	 * @return the panel containing all radio buttons.
	 */
	public abstract JComponent layout(List
			options, ItemGroup columns, Container container);

	/**
	 * The name is what toString returns, for example "horizontal" for RadioGroupEditor.HORIZONTAL.
	 */
	protected RadioLayout(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the constructor argument unchanged.
		return name;
	}

}
