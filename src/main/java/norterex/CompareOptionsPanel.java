/*
 * Builds the check boxes of the built-in comparison options on two panels and copies their state
 * to and from a BuiltinComparators. buildComparatorPanel and buildGeneralPanel create the fields,
 * so both must run before addComparatorComponents, addGeneralComponents, loadComparators or
 * storeComparators, which would otherwise hit null fields.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The options of the built-in line comparison, on a "Compare" panel (ignore whitespace, ignore
 * case) and a "General" panel (highlight the changes within lines).
 */
public class CompareOptionsPanel {

	/**
	 * Stored for subclasses; nothing here reads it except isThreeWay.
	 */
	private final boolean threeWay;
	private CheckBoxField ignoreWhitespaceField;
	private CheckBoxField trimField;
	private CheckBoxField ignoreCaseField;
	private CheckBoxField inlineChangesField;

	/**
	 * @param threeWay whether the options are those of the three-way view
	 */
	protected CompareOptionsPanel(boolean threeWay) {
		this.threeWay = threeWay;
	}

	protected final boolean isThreeWay() {
		return threeWay;
	}

	JComponent buildComparatorPanel(Container container) {
		JComponent panel = ComponentFactory3.addPanel(container);
		ignoreWhitespaceField = new CheckBoxField("Ignore whitespace changes", panel);
		trimField = new CheckBoxField("Ignore whitespace at the line start and end", panel);
		ignoreCaseField = new CheckBoxField("Ignore case", panel);

		GridBuilder builder = new GridBuilder(panel);
		// Indent column: the trim box, placed in the second column only, sits 16 wide to the right
		// of the boxes that span both columns.
		builder.addFixedColumnAt(16);
		builder.addStretchColumn();
		// Rows 0, 2 and 4 hold the boxes; rows 1 and 3 are padding.
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.placeComponentSpan(ignoreWhitespaceField.getFieldComponent(), 0, 0, 1, 2);
		builder.placeComponent(trimField.getFieldComponent(), 2, 1);
		builder.placeComponentSpan(ignoreCaseField.getFieldComponent(), 4, 0, 1, 2);
		return panel;
	}

	JComponent buildGeneralPanel(JTabbedPane container) {
		JComponent panel = ComponentFactory3.addPanel(container);
		inlineChangesField = new CheckBoxField("Highlight the changes within lines", panel);

		GridBuilder builder = new GridBuilder(panel);
		builder.addStretchColumn();
		builder.addRow();
		builder.addStretchRow();
		builder.placeComponent(inlineChangesField.getFieldComponent(), 0, 0);
		return panel;
	}

	void addComparatorComponents(MnemonicAssigner assigner) {
		ignoreWhitespaceField.apply(assigner);
		trimField.apply(assigner);
		ignoreCaseField.apply(assigner);
	}

	void addGeneralComponents(MnemonicAssigner assigner) {
		inlineChangesField.apply(assigner);
	}

	protected final void loadComparators(BuiltinComparators settings) {
		ignoreWhitespaceField.setSelected(settings.isIgnoreWhitespace());
		// Trim is checked only for CompareMode.TRIM; COLLAPSE leaves it clear.
		trimField.setSelected(settings.getCompareMode() == CompareMode.TRIM);
		// Ignore case lives in the compareOption flag and inline highlighting in the enabled flag.
		ignoreCaseField.setSelected(settings.isCompareOption());
		inlineChangesField.setSelected(settings.isEnabled());
	}

	protected final void storeComparators(BuiltinComparators settings) {
		settings.setIgnoreWhitespace(ignoreWhitespaceField.isSelected());
		// Trim is stored independently of the whitespace box; unchecked it always means COLLAPSE.
		settings.setCompareMode(trimField.isSelected() ? CompareMode.TRIM : CompareMode.COLLAPSE);
		settings.setCompareOption(ignoreCaseField.isSelected());
		settings.setEnabled(inlineChangesField.isSelected());
	}
}
