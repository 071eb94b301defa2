/*
 * Renders table cells as a label with icon, text and tooltip. getTableCellRendererComponent asks
 * the subclass hooks for these values, applies the shared renderer state for enabled, selected,
 * focus and odd rows, and then overrides the colors, but only for unselected cells. A text framed
 * by html tags is returned inside a TooltipPanel that holds this label, so a cut-off HTML cell can
 * show its full text as a tooltip. getPreferredHeight measures a prototype icon and text under
 * neutral state to give a row height.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * {@link TableCellRenderer Table cell renderer} based on a {@link CellLabel} that shows an icon, a text and a tooltip
 * for each value. HTML texts are wrapped in a {@link TooltipPanel}.
 */
public abstract class BaseCellRenderer extends CellLabel implements TableCellRenderer {
	/**
	 * May be null; the constructor then applies no column style.
	 */
	private final ColumnKind style;

	/**
	 * Rewrites an HTML label text so that links are shown in the label's current foreground color.
	 *
	 * @param label The label whose text is rewritten.
	 */
	public static void applyHtmlStyle(JLabel label) {
		String text = label.getText();
		if ((text == null) || !text.startsWith("<html>") || !text.endsWith("</html>")) {
			return;
		}
		// Strips the outer tags, e.g. "<html>ab</html>" gives "ab", which is then wrapped in a
		// body so the style block sits before it.
		String body = text.substring("<html>".length(), text.length() - "</html>".length());
		if (!body.startsWith("<body>")) {
			body = "<body>" + body + "</body>";
		}

		// The mask drops the alpha byte of getRGB, so only the 24 color bits become hex; e.g.
		// opaque blue gives "ff", which padLeft widens.
		String hexColor = "#" + Settings2.padLeft(Integer.toHexString(label.getForeground().getRGB() & 0xFFFFFF), 6, 0, '0') ;
		label.setText("<html><style type=\"text/css\">a {color: " + hexColor + "}</style>" + body + "</html>");
	}

	protected BaseCellRenderer(ColumnKind style) {
		this.style = style;
		if (style != null) {
			style.apply(this);
		}

		setHorizontalTextPosition(SwingConstants.RIGHT);
	}

	protected abstract String formatValue(Object value, int index);

	public final Component getTableCellRendererComponent(
			JTable table, Object value, boolean selected, boolean hasFocus, int rowIndex, int colIndex) {
		boolean enabled = table.isEnabled();
		Object data = value;

		Icon icon = getValueIcon(data);
		String text = formatValue(data, rowIndex);
		String tip = getTipText(data);

		// Checked on the formatted text, before any state is applied, to decide below whether a
		// panel wraps the label.
		boolean html = text != null && text.startsWith("<html>") && text.endsWith("</html>");
		setIcon(icon);
		setText(text);
		setToolTipText(tip);
		// The last argument marks odd rows. This runs before the value colors, so those colors can
		// override it.
		RendererStates.instance().apply(
				this, enabled, selected, false, hasFocus, table.isFocusOwner(), (rowIndex & 1) == 1);

		if (!enabled) {
			// Runs after setText and the state call, so the link color follows the foreground the
			// disabled state set.
			applyHtmlStyle(this);
		}

		// Selected cells keep the selection colors from the state call.
		if (!selected) {
			Color color = getBackgroundColor(data);
			if (color != null) {
				setBackground(color);
			}

			color = getForegroundColor(data);
			if (color != null) {
				setForeground(color);
			}
		}

		if (html) {
			// The label is added to a new panel on each call, which takes it out of any earlier
			// panel.
			JPanel pane = new TooltipPanel(this, new BorderLayout(), text);
			pane.add(this);
			return pane;
		} else {
			return this;
		}
	}

	public int getPreferredHeight() {
		setIcon(createIcon());
		setText(getPrototypeText());

		// All flags false, so the height does not depend on selection or focus.
		RendererStates.instance().apply(this, false, false, false, false, false, false);
		return getPreferredSize().height;
	}

	protected Icon createIcon() {
		return null;
	}

	protected String getPrototypeText()
	{
		return "Prototype";
	}

	@Nullable
	protected Color getBackgroundColor(Object value)
	{
		return null;
	}

	@Nullable
	protected Color getForegroundColor(Object value)
	{
		return null;
	}

	@Nullable
	protected String getTipText(Object value) {
		return null;
	}

	@Nullable
	protected Icon getValueIcon(Object value) {
		return DialogLayout.iconOf(value);
	}
}
