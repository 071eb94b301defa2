package norterex;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a status bar from left to right: a stretching status field, fixed-width labels sized to
 * their sample text, and progress bars.
 */
public final class ToolBarBuilder {

	private static final Border FIELD_BORDER = BorderFactory.createEmptyBorder(1, 4, 1, 4);

	@NotNull
	private final JComponent panel;

	public ToolBarBuilder(@NotNull Container container) {
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		panel = ComponentFactory3.addPanel(container);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/**
	 * The status field, which takes the free width; it shows the default text while no other is set.
	 */
	@NotNull
	public KeyedValueView addValue(@Nullable String defaultText) {
		KeyedValueView view = new KeyedValueView(defaultText);
		view.setFont(UiFonts.getSmallFont());
		view.setBorder(FIELD_BORDER);
		view.setMinimumSize(new Dimension(0, view.getPreferredSize().height));
		view.setMaximumSize(new Dimension(Short.MAX_VALUE, view.getPreferredSize().height));
		panel.add(view);
		return view;
	}

	@NotNull
	public KeyedValueView addIndicator(@Nullable String defaultText) {
		return addValue(defaultText);
	}

	@NotNull
	public KeyedValueView createIndicator(@Nullable String defaultText) {
		return addValue(defaultText);
	}

	@NotNull
	public KeyedValueView createStatusView(@Nullable String defaultText) {
		return addValue(defaultText);
	}

	@NotNull
	public KeyedValueView addTextField(@Nullable String defaultText) {
		return addValue(defaultText);
	}

	/**
	 * A label as wide as the sample text; it starts empty.
	 */
	@NotNull
	public LabelView addLabel(@NotNull String sampleText) {
		return createLabel(sampleText, (Icon) null);
	}

	@NotNull
	public LabelView createLabel(@NotNull String sampleText, @Nullable String tooltip) {
		LabelView label = createLabel(sampleText, (Icon) null);
		label.setTooltip(tooltip);
		return label;
	}

	@NotNull
	public LabelView createLabel(@NotNull String sampleText, @Nullable Icon icon) {
		LabelView label = new LabelView(sampleText);
		label.setIcon(icon);
		label.setFont(UiFonts.getSmallFont());
		label.setBorder(FIELD_BORDER);
		Dimension size = label.getPreferredSize();
		DialogLayout.setFixedSize(label, size);
		// The sample text only sizes the label.
		label.setText("");
		panel.add(Box.createHorizontalStrut(4));
		panel.add(label);
		return label;
	}

	/** A progress bar at the end of the bar. */
	@NotNull
	public JProgressBar createBar() {
		JProgressBar bar = new JProgressBar(0, 1000);
		applyDefaultFont(bar);
		Dimension size = new Dimension(120, bar.getPreferredSize().height);
		DialogLayout.setFixedSize(bar, size);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(bar);
		return bar;
	}

	/** The status bar panel, for components created in it. */
	@NotNull
	public Container getContext() {
		return panel;
	}

	/** Adds the progress bar's component to the end of the bar. */
	public void addComponent(@NotNull ProgressBar bar) {
		JComponent component = bar.getComponent();
		if (component.getParent() != panel) {
			panel.add(Box.createHorizontalStrut(4));
			panel.add(component);
		}
	}

	public void applyDefaultFont(@NotNull ProgressBar bar) {
		applyDefaultFont(bar.getComponent());
	}

	private static void applyDefaultFont(@NotNull JComponent component) {
		component.setFont(UiFonts.getSmallFont());
	}

	@NotNull
	public JComponent build() {
		return panel;
	}

	@NotNull
	public JComponent getPanel() {
		return panel;
	}
}
