package norterex;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * A label used as a cell renderer stamp. Like DefaultTableCellRenderer it skips the validation,
 * repaint and property change work a stamp never needs.
 */
public class CellLabel extends JLabel {

	public CellLabel() {
		setOpaque(true);
	}

	@Override
	public void invalidate() {
	}

	@Override
	public void validate() {
	}

	@Override
	public void revalidate() {
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
	}

	@Override
	public void repaint(Rectangle r) {
	}

	@Override
	public void repaint() {
	}

	/** Only text and HTML changes are passed on, since they change the label's view. */
	@Override
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if ("text".equals(propertyName) || "labelFor".equals(propertyName) || "displayedMnemonic".equals(propertyName)
				|| ("font".equals(propertyName) || "foreground".equals(propertyName)) && oldValue != newValue
				&& getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null) {
			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	@Override
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}
}
