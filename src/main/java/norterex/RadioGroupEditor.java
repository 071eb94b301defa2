package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * A component for selecting one of several radio buttons.
 * Each radio button may be associated with a specific value object.
 * These objects can be accessed through the
 * various getter and setter methods for the <code>value</code> property.
 * </p>
 */
public class RadioGroupEditor extends LabeledComponent {

    /**
     * Layout strategies are shared, stateless singletons; toString of each returns the given name.
     */
    public static final RadioLayout HORIZONTAL = new HorizontalRadioLayout("horizontal");
	static final RadioLayout VERTICAL = new VerticalRadioLayout("vertical");

    /**
     * A list containing all radio buttons and some auxiliary data for each button, see {@link RadioOption}.
     */
	private final List options = new ArrayList();
	private final ButtonGroup group = new ButtonGroup();

	/**
     * The current layout strategy.
     */
    private final RadioLayout layout;

	/**
     * This object is used to determine whether two distinct value objects
     * represent the same value. Only values that match according
     * to this comparator are considered equal.
     */
	private final ValueComparator comparator;

	/**
     * An item group necessary for building the gui of a vertical radio group,
     * otherwise <code>null</code>.
     */
	private final ItemGroup columnSpec;

	/**
	 * Horizontal layout with no column group, so columnSpec stays null and layoutVertical does not
	 * apply.
	 */
	public static RadioGroupEditor create(String label, @NotNull Container container) {
		return new RadioGroupEditor(label, HORIZONTAL, ValueComparator.DEFAULT, null, container);
	}

	/**
	 * Vertical layout; every button row joins the given column group so rows line up with other
	 * fields.
	 */
	public static RadioGroupEditor createWithColumns(String label, @NotNull ItemGroup columnSpec, @NotNull Container container) {
		return new RadioGroupEditor(label, VERTICAL, ValueComparator.DEFAULT, columnSpec, container);
	}

	protected RadioGroupEditor(String label, @NotNull RadioLayout layout,
							   @NotNull ValueComparator comparator, ItemGroup columnSpec,
							   @NotNull Container container) {
		super(label, container);

		this.layout = layout;
		this.comparator = comparator;
		this.columnSpec = columnSpec;
	}

	@NotNull
	@Override
	protected JComponent createComponent(Container container) {
        //noinspection RedundantCast
        if (label2 != null) label2.setLabelFor((JComponent)((RadioOption)options.get(0)).getButton());
		return layout.layout(options, columnSpec, container);
	}

	@Override
	protected void onEnabledChanged() {
		boolean enabled = isEnabled();

		// the label is not managed by the button group
		getLabel().setEnabled(enabled);

		// A button ends up enabled only if both this editor and its own option are enabled.
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();
			option.updateButtonEnabled(enabled);
		}
	}

	@Override
	public void requestFocus() {
		// Keeps focus where it is if already focused; otherwise focuses the selected button, or
		// the whole field when none is selected.
		if (hasFocus())
			return;

		JRadioButton button = getSelectedButton();
		DialogLayout.requestFocus(button != null ? button : getFieldComponent());
	}

	@Override
	public void addLabelTo(@NotNull MnemonicAssigner assigner) {
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();

			// Each button gets its own mnemonic; the group label is not passed to the assigner.
			assigner.addButton(option.getButton());
		}
	}

	public void layoutWithLabel() {
		JLabel label = getLabel();

		// Column 0 holds the label, column 1 the spacing, column 2 the buttons.
		GridBuilder grid = new GridBuilder(label.getParent());
		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addFixedColumn();
		grid.addRow();
		grid.placeComponent(label, 0, 0);
		grid.placeComponent(getFieldComponent(), 0, 2);
	}

	public void layoutVertical() {
		JLabel label = getLabel();

		GridBuilder grid = new GridBuilder(label.getParent());
		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addFixedColumn();
		// Uses columnSpec, which is null for editors built with create.
		grid.addFixedRowInGroup(0, columnSpec);
		grid.addConditionalRow();
		grid.placeComponent(label, 0, 0);
		grid.placeComponentSpan(getFieldComponent(), 0, 2, 2, 1);
	}

	/**
     * The current value, or null if none.
     */
    private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object v) {
		// Throws IllegalArgumentException when no option matches v under the comparator.
		selectButton(findOption(v).getButton(), v);
	}

	/**
     * Add an option for the given item, labeled with the name of the item.
     */
	public void bindValue(NamedItem value) {
		addOption(value.getName(), value);
	}

	/**
     * Return a value indicating if the specified option is enabled.
     *
     * @see #setOptionEnabled
     */
	public boolean isOptionEnabled(Object option) {
		return findOption(option).isEnabled();
	}

	/**
     * Set a value indicating if the specified option is enabled. The corresponding
     * radio button is enabled if both the component and the value are enabled.
     */
	public void setOptionEnabled(Object option, boolean e) {
		RadioOption o = findOption(option);
		o.setEnabled(e);
		o.updateButtonEnabled(isEnabled());
	}

	/**
     * Add a new radio button with the given label for the given value.
     */
	public void addOption(String optionLabel, Object option) {
		JRadioButton button = new JRadioButton(optionLabel);
		button.addItemListener(new RadioItemListener(this, button));

		group.add(button);
		if (options.isEmpty()) {
			// The first option becomes selected, so the group has a selection once it has any
			// option. This runs before options.add, so the item listener finds no matching option,
			// and selectButton sets value and fires the change itself.
			selectButton(button, option);
		}
		options.add(new RadioOption(button, option));
	}

	/**
     * Return the selected button.
     *
     * @return The button that is currently selected, or null if none.
     */
	private JRadioButton getSelectedButton() {
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();
			if (option.getButton().isSelected()) {
				return option.button;
			}
		}
		return null;
	}

	private RadioOption findOption(Object o) {
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();
			// First match wins; the comparator, not equals, decides what counts as the same value.
			if (comparator.matches(option.getValue(), o)) {
				return option;
			}
		}
		throw new IllegalArgumentException("Invalid value " + o);
	}

	void onButtonSelected(JRadioButton button) {
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();
			// Buttons are matched by identity; a button not in options is ignored without firing.
			if (option.getButton() == button) {
				value = option.getValue();
				fireChanged();
				return;
			}
		}
	}

	private void selectButton(JRadioButton button, Object newValue) {
		button.setSelected(true);

		// no tolerance: may also be null
		if (value != newValue) {
			value = newValue;

			fireChanged();
		}
	}

}
