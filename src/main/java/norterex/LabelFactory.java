package norterex;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain label of the program's panels, and static helpers that create labels and attach them to
 * a container.
 */
public class LabelFactory extends JLabel {

	protected LabelFactory() {
	}

	/**
	 * Creates the label with the text and attaches it to the container.
	 */
	public LabelFactory(@Nullable String text, @NotNull Container container) {
		super(text);
		if (container == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		ComponentFactory3.attachComponent(this, container);
	}

	/**
	 * Creates a label with the text, attached to the container.
	 */
	@NotNull
	public static JLabel createLabel(@Nullable String text, @NotNull Container container) {
		return new LabelFactory(text, container);
	}

	@NotNull
	public static JLabel create(@Nullable String text, @NotNull Container container) {
		return createLabel(text, container);
	}

	/**
	 * Creates a hint label in the font that describes the component, attached to the container.
	 */
	@NotNull
	public static JLabel createLabelFor(@Nullable String text, @Nullable Font font, @Nullable JComponent component, @NotNull Container container) {
		JLabel label = createLabel(text, container);
		if (font != null) {
			label.setFont(font);
		}
		label.setLabelFor(component);
		return label;
	}
}
