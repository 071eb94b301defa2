package norterex;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the buttons and check boxes of a dialog's button row and lays them out: other buttons
 * and check boxes at the left, the affirmative and cancel buttons at the right in the platform's
 * order (cancel first on macOS).
 */
public final class ButtonPane {
	private final Container parent;
	private final List others = new ArrayList();
	private final List affirmative = new ArrayList();
	private final List cancel = new ArrayList();

	public ButtonPane(@NotNull Container parent) {
		this.parent = parent;
	}

	@NotNull
	public JButton addButton(@NotNull Action3 action, @NotNull ButtonType type) {
		JButton button = new JButton(action.getAction());
		if (type == ButtonType.OTHER)
			this.others.add(button);
		else if (type == ButtonType.CANCEL)
			this.cancel.add(button);
		else
			this.affirmative.add(button);
		return button;
	}

	@NotNull
	public JCheckBox addCheckBox(String text) {
		JCheckBox checkBox = new JCheckBox(text);
		this.others.add(checkBox);
		return checkBox;
	}

	/**
	 * OK before Cancel, or Cancel before OK on macOS.
	 */
	@NotNull
	public JComponent buildStandardLayout() {
		return build(!Platform.isMacOs());
	}

	/**
	 * The opposite order of buildStandardLayout.
	 */
	@NotNull
	public JComponent buildReversedLayout() {
		return build(Platform.isMacOs());
	}

	private JComponent build(boolean affirmativeFirst) {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		for (Iterator i = this.others.iterator(); i.hasNext(); ) {
			panel.add((Component) i.next());
			if (i.hasNext())
				panel.add(Box.createHorizontalStrut(6));
		}
		panel.add(Box.createHorizontalGlue());
		List right = new ArrayList();
		if (affirmativeFirst) {
			right.addAll(this.affirmative);
			right.addAll(this.cancel);
		} else {
			right.addAll(this.cancel);
			right.addAll(this.affirmative);
		}
		int width = 0;
		for (Iterator i = right.iterator(); i.hasNext(); )
			width = Math.max(width, ((JButton) i.next()).getPreferredSize().width);
		for (Iterator i = right.iterator(); i.hasNext(); ) {
			JButton button = (JButton) i.next();
			// Buttons of the right group share one width.
			java.awt.Dimension size = new java.awt.Dimension(Math.max(width, 80), button.getPreferredSize().height);
			button.setPreferredSize(size);
			button.setMinimumSize(size);
			button.setMaximumSize(size);
			panel.add(Box.createHorizontalStrut(6));
			panel.add(button);
		}
		this.parent.add(panel);
		return panel;
	}
}
