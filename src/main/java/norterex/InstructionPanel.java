/*
 * Builds and updates a dialog's instruction area: a heading, an optional icon, and a wrapping text
 * area whose content switches between the normal text, a warning and an error. The text area is
 * drawn over a gradient background and paired with a small status icon. createPanel must run
 * before any setter that calls refresh, because refresh uses the text area, icon holder and icon
 * label that createPanel creates.
 */
package norterex;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public final class InstructionPanel {

	private String heading;

	@Nullable
	private final Icon icon;

	private JLabel headingLabel;
	private JLabel iconLabel;
	private JTextArea textArea;
	private IconHolder iconHolder;

	private String text;
	private String warningText;
	private String errorText;

	public InstructionPanel(String heading, @Nls(capitalization = Nls.Capitalization.Sentence) String text, @Nullable Icon icon) {
		this.heading = heading;
		this.icon = icon;
		// The constructor text is passed through Settings2.normalize; text given later through
		// setText is stored as is.
		this.text = Settings2.normalize(text);
	}

	/**
	 * Setting null removes the error, so refresh falls back to the warning or the normal text.
	 */
	public void setErrorText(String errorText) {
		this.errorText = errorText;
		refresh();
	}

	public void setWarningText(String warningText) {
		this.warningText = warningText;
		refresh();
	}

	/** Before createPanel (as in a dialog's constructor) the heading is kept for it. */
	public void setHeading(String value) {
		heading = value;
		// headingLabel is null before createPanel, so only the field is updated then; createPanel
		// reads it later.
		if (headingLabel != null)
			headingLabel.setText(value);
	}

	public void setText(@Nls(capitalization = Nls.Capitalization.Sentence) String value) {
		this.text = value;
		refresh();
	}

    public JComponent createPanel(Container container) {
		JPanel panel = new GradientPanel2(this);
		ComponentFactory3.attachComponent(panel, container);
		panel.setFocusable(false);
		panel.setBorder(new FlatBorder(UIManager.getColor("control").darker(),
				false, false, true, false));
		panel.setName("instructions");

		headingLabel = ComponentFactory3.addLabel(panel);
		headingLabel.setText(heading);
		headingLabel.setFont(UiFonts.getEmphasizedFont());

        JLabel label = ComponentFactory3.addLabel(panel);
		label.setIcon(icon);
		if (icon != null)
			label.setBorder(new EmptyBorder(0, LayoutDefaults.getInstance()
					.getIconGap(), 0, 0));

		// The text area starts with two placeholder lines so that its preferred size, read below
		// before wrapping is turned on, measures two lines of the system font.
		textArea = (JTextArea) ComponentFactory3.attachComponent(new JTextArea(
				"line1\nline2"), panel);
		textArea.setEditable(false);
		textArea.setFocusable(false);
		textArea.setOpaque(false);
		textArea.setMargin(new Insets(0, 0, 0, 0));
		textArea.setFont(UiFonts.getSystemFont());
		textArea.setBorder(DialogLayout.emptyBorder);
		// A fully transparent background, together with setOpaque(false), lets the gradient panel
		// show through.
		textArea.setBackground(new Color(0, 0, 0, 0));

		Dimension preferredTextAreaSize = textArea.getPreferredSize();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		int stringWidth = WrappingLabels.measureWidth(text,
				textArea.getFont());
		Rectangle bounds = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The width cap is the smaller of 1000 and the usable screen width minus 100, but never
		// less than the text width plus 100. For example, a 1280-pixel screen with 600-pixel text
		// gives min(1000, 1180) = 1000. An 800-pixel screen with 900-pixel text gives 700, which
		// is raised to 1000.
		int maxWidth = Math.min(1000, bounds.width - 100);
		maxWidth = Math.max(maxWidth, stringWidth + 100);
		textArea.setText(text);
		textArea.setMinimumSize(new Dimension(1, 1));
		// Passed in are the starting width (the larger of the two-line width and the text width),
		// the cap, and the two-line height.
		WrappingLabels.fitWidth(text, Math.max(preferredTextAreaSize.width, stringWidth), maxWidth,
				preferredTextAreaSize.height, textArea, false);

		int iconWidth = Icons.getErrorSmall().getIconWidth();
		int iconHeight = Icons.getErrorSmall().getIconHeight();
		// The slot is the small error icon's width plus a gap of at least 4 pixels.
		int width = iconWidth + Math.max(LayoutDefaults.getInstance().getIconSpacing(), 4);
		// Half the two-line height is about one text line. With a 32-pixel preferred height and a
		// 12-pixel icon, height is 16 and the non-Mac offset is (16 - 12) / 2 = 2, which centres
		// the icon on the first line.
		int height = Math.max(iconHeight, preferredTextAreaSize.height / 2);
		IconLayout iconLayout = new IconLayout(width, height);
		iconHolder = iconLayout.createHolder();
		if (!Platform.isMac())
			iconHolder.setOffset(0, (height - iconHeight) / 2);
		iconLabel = ComponentFactory3.addIconLabel(iconLayout, panel);
		iconLabel.setVerticalAlignment(SwingConstants.TOP);

		GridBuilder grid = new GridBuilder(panel);
		grid.addDefaultColumnPadding();
		grid.addWideConditionalRow();
		grid.addConditionalColumn();
		grid.addStretchColumn();
		grid.addFixedColumn();
		grid.addDefaultColumnPadding();
		grid.addFixedRowAt(5);
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addStretchRow();
		grid.addFixedRowAt(5);
		grid.placeComponentSpan(headingLabel, 1, 1, 1, 3);
		grid.placeComponentSpan(label, 1, 4, 3, 1);
		grid.placeComponent(textArea, 3, 3);
		grid.placeComponentSpanFlags(iconLabel, 3, 1, 1, 2, true, false, true, true);
		return panel;
	}


	/**
	 * The error text takes precedence over the warning, and the warning over the normal text. Each
	 * choice also sets the matching small icon, or none.
	 */
	private void refresh() {
        if (errorText != null) {
			textArea.setText(errorText);
			iconHolder.setIcon(Icons.getErrorSmall());
		} else if (warningText != null) {
			textArea.setText(warningText);
			iconHolder.setIcon(Icons.getWarningSmall());
		} else {
			textArea.setText(text);
			iconHolder.setIcon(null);
		}

		iconLabel.repaint();
	}
}
