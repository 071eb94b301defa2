package norterex;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * Provides factory methods for labels that wrap, considering the maximum
 * default dialog width.
 */
public class WrappingLabels {
	/**
	 * Creates a text label that wraps according to a maximum width.
	 * @param text the text to display
	 * @param font the font to use
	 * @param maxDefaultWidth the maximum width, adjusted for dialog usage
	 * @param parent the container to add the label to
	 * @return the wrapping text label
	 */
	public static JComponent createWrappedLabel(String text, final Font font,
		int maxDefaultWidth, @NotNull Container parent) {
		
		Logger2 log = LoggerFactory.getLogger("q.textLabel.autoWrapping");
		if (log.isDebugEnabled()) {
			log.debug("'" + text + "' - maxDefaultWidth=" + maxDefaultWidth);
		}
		// A read-only, non-focusable, transparent text area serves as a label that can wrap.
		JTextArea textLabel = (JTextArea) ComponentFactory3.attachComponent(
			new JTextArea(text), parent);
		textLabel.setEditable(false);
		textLabel.setFocusable(false);
		textLabel.setOpaque(false);
		textLabel.setMargin(new Insets(0, 0, 0, 0));
		textLabel.setFont(font);
		textLabel.setBorder(DialogLayout.TEXT_BORDER);
		// Alpha 0 makes the background fully transparent.
		textLabel.setBackground(new Color(0, 0, 0, 0));
		Dimension dim = textLabel.getPreferredSize();
		if (log.isDebugEnabled()) {
			log.debug(" preferredSize for text=" + dim.width + "x" + dim.height);
		}
		// Text that already fits is fixed at its natural size, with no wrapping.
		if (dim.width <= maxDefaultWidth) {
			if (log.isDebugEnabled()) {
				log.debug(" already smaller than maxDefaultWidth");
			}
			DialogLayout.setFixedSize(textLabel, dim);
		} else {
			// Never narrower than the widest single word. For example, a limit of 300 with a
			// 340-pixel word gives 340.
			int realMaxDefaultWidth =
				Math.max(maxDefaultWidth, measureWidth(text, font));
			textLabel.setLineWrap(true);
			textLabel.setWrapStyleWord(true);
			// With the width fixed and the height unbounded, the preferred height is the wrapped
			// height at the widest allowed width.
			textLabel.setSize(new Dimension(realMaxDefaultWidth,
				Integer.MAX_VALUE));
			textLabel.setMinimumSize(new Dimension(1, 1));
			// The least height any allowed width can give; the search keeps this height while
			// narrowing.
			int minHeight = textLabel.getPreferredSize().height;
			if (log.isDebugEnabled()) {
				log.debug(" minHeight=" + minHeight);
			}
			int startWidth = 10;
			fitWidth(text, startWidth, realMaxDefaultWidth, minHeight, textLabel, true);
		}
		return textLabel;
	}

	/**
	 * Finds the smallest width for a text area that does not increase its height.
	 * @param text the text to test
	 * @param startWidth the initial text field width
	 * @param maxDefaultWidth the maximum text field width
	 * @param minHeight the target height
	 * @param component the text component
	 * @param filter <code>true</code> to stop if the height drops below the target height
	 */
	public static void fitWidth(String text, int startWidth,
		int maxDefaultWidth, int minHeight, JTextArea component, boolean filter) {

		// Precondition: the start must be narrower than the maximum.
		Assertions.assertTrue(startWidth < maxDefaultWidth);
		int width = startWidth;
		int maxWidth = maxDefaultWidth;

		Logger2 log = LoggerFactory.getLogger(
			"q.textLabel.autoWrapping");

		// Binary search. width moves only to widths that wrapped taller than minHeight, and
		// maxWidth only to widths that kept it. The loop stops when the two are adjacent.
		while (maxWidth - width > 1) {
			// The +1 rounds the midpoint up. For example, width 10 and maxWidth 300 test 155.
			int testWidth = (width + 1 + maxWidth) / 2;
			component.setSize(new Dimension(testWidth, Integer.MAX_VALUE));
			Dimension testDimension = component.getPreferredSize();
			if (log.isDebugEnabled()) {
				log.debug(" preferredSize for width=" + testWidth + ": " + testDimension.width + "x" + testDimension.height);
			}
			// A height below minHeight disagrees with the full-width measurement. With filter set,
			// the search stops and the text is logged.
			if (filter && testDimension.height < minHeight) {
				log.error("error detecting size for following text (maxDefaultWidth = " + maxDefaultWidth + ")");
				log.error(TextUtil.describe(text));
				break;
			} else if (testDimension.height > minHeight) {
				width = testWidth;
			} else {
				maxWidth = testWidth;
			}
		}
		// After a full search this equals maxWidth, the narrowest width that keeps minHeight.
		width++;
		if (log.isDebugEnabled()) {
			log.debug(" preferredSize for '" + text + "': " + width + "x" + minHeight);
		}
		DialogLayout.setFixedSize(component, new Dimension(width, minHeight));
	}

	/**
	 * Creates a label bound to a component.
	 * @param text the text to display
	 * @param font the font to use
	 * @param component the component to track
	 * @param parent the container to add to
	 * @return the label component
	 */
	public static JComponent createLabelFor(String text, Font font,
		JComponent component, @NotNull Container parent) {

		JComponent label = createLabel(text, font, parent);
		// The label's enabled state follows the component from now on.
		bindEnabled(label, component);
		return label;
	}

	/**
	 * Creates a text label.
	 * @param text the text to display
	 * @param font the font to use
	 * @param parent the container to add the label to
	 * @return the label component
	 */
	public static JComponent createLabel(String text, Font font,
		@NotNull Container parent) {

		JLabel label = ComponentFactory3.addTextLabel(text, parent);
		label.setFont(font);
		return label;
	}

	/**
	 * Measures the minimum string width without line breaks.
	 * @param text the text to measure
	 * @param font the font to use
	 * @return the width
	 */
	public static int measureWidth(String text, Font font) {
		JLabel label = new JLabel();
		label.setFont(font);
		// Without a border, only the text itself is measured.
		label.setBorder(null);
		int result = 0;

		// Splits on spaces and newlines only, so tabs stay inside words. Empty text gives 0.
		StringTokenizer tokenizer = new StringTokenizer(text, " \n", false);
		while (tokenizer.hasMoreTokens()) {
			label.setText(tokenizer.nextToken());
			result = Math.max(result, label.getPreferredSize().width);
		}
		return result;
	}

	private static void bindEnabled(JComponent first, JComponent second) {
		// Copies the state now; the listener keeps it in step afterwards.
		first.setEnabled(second.isEnabled());
		second.addPropertyChangeListener("enabled",
			new EnabledSync(first, second));
	}
}
