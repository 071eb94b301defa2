/*
 * Holds one DefaultCellRenderer, created once and returned to every caller of getDefaultRenderer.
 */
package norterex;

import javax.swing.table.TableCellRenderer;

public class DefaultRenderers {
	private final static TableCellRenderer defaultRenderer = new DefaultCellRenderer();

	public static TableCellRenderer getDefaultRenderer() {
		return defaultRenderer;
	}
}
