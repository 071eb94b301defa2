package norterex;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * A panel with a label on top of a separator line.
 */
public final class LabelSeparatorPanel extends JPanel {

	private final JLabel label;

	/**
	 * Creates a new label separator panel.
	 * @param text the label text
	 * @param parent the container to add this component to
	 */
	public LabelSeparatorPanel(String text, @NotNull Container parent) {
		// The panel joins the parent first; then the label and separator join the panel.
		ComponentFactory3.attachComponent(this, parent);
		label = ComponentFactory3.addTextLabel(text, this);
		JSeparator separator = (JSeparator) ComponentFactory3.attachComponent(
			new JToolBar.Separator(), this);
		separator.setOrientation(SwingConstants.HORIZONTAL);
		GridBuilder builder = new GridBuilder(this);
		// Three columns: the label, default padding, and a stretching column that holds the
		// separator.
		builder.addFixedColumn();
		builder.addDefaultColumnPadding();
		builder.addStretchColumn();
		builder.addRow();
		builder.placeComponent(label, 0, 0);
		builder.placeComponentFlags(separator, 0, 2, false, true, false, true);
	}

	@Override
	public String toString() {
		// The label text serves as the panel's string form.
		return label.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Swing does not disable children with their parent, so the label is disabled explicitly.
		super.setEnabled(enabled);
		label.setEnabled(enabled);
	}
}
