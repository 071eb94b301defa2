package norterex;

import javax.swing.JLabel;

/**
 * A component that shows its text in a title label.
 */
public interface TitledComponent {
	JLabel getTitleLabel();
}
