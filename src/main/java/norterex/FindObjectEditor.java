/*
 * Search-style find field. A non-focusable outer text field serves as a styled frame. It holds a
 * history button, the editable text field with a placeholder label in the same cell, and a clear
 * button. Document and focus listeners route through notifyChanged and updatePlaceholder. These
 * recompute the enabled state of the fields and both actions, and whether the placeholder shows;
 * setText and setEnabled call both. Icons are drawn once with platform-specific painters and
 * cached in static fields shared by all instances. The history button shows the popup menu
 * supplied through setPopupMenu.
 */
package norterex;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

public final class FindObjectEditor {
	/**
	 * Static caches: the first editor's text field height fixes the icon size for all later
	 * editors.
	 */
	private static Icon searchIcon;
	private static Icon clearIcon;

	private final JComponent panel;
	final JTextField textField;
	/**
	 * Decorative outer frame; createField makes it unfocusable, so focus always lands on
	 * textField.
	 */
	final JTextField styledField;
	private final JLabel placeholderLabel;

	private final Action3 historyAction;
	private final Action3 clearAction;
	private final AbstractButton clearButton;

	/**
	 * Holds at most one listener, enforced by setChangeListener.
	 */
	private ChangeListener changeListener;
	/**
	 * Set by EditorFocusListener; temporary focus losses leave it true.
	 */
	boolean focused;
	private boolean enabled = true;
	/**
	 * While null, the history action is disabled; ShowHistoryMenuAction reads it to show the menu.
	 */
	JPopupMenu popupMenu;

	public FindObjectEditor(@NotNull final String placeholder, @NotNull final Container container) {
		panel = ComponentFactory3.addPanel(container);

		styledField = createField(panel);
		// The label sits in styledField's text column, the same grid cell as textField, so it
		// overlays the empty text.
		placeholderLabel = ComponentFactory3.addTextLabel(placeholder, styledField);
		placeholderLabel.setEnabled(false);
		placeholderLabel.setOpaque(false);
		placeholderLabel.setBorder(DialogLayout.border);
		placeholderLabel.setHorizontalAlignment(SwingConstants.LEADING);
		placeholderLabel.setVerticalAlignment(SwingConstants.CENTER);

		textField = ComponentFactory3.addTextField(styledField);
		textField.setColumns(10);
		textField.setBorder(DialogLayout.border);
		textField.addFocusListener(new EditorFocusListener(this));
		textField.addFocusListener(TextSelection.getInstance());
		textField.getDocument().addDocumentListener(new EditorDocumentListener(this));
		ContextMenus.attach(textField, new EditorContextMenuProvider(this), false);

		historyAction = new ShowHistoryMenuAction(this);
		// Icon size follows textField's preferred height, so the field's columns and border must
		// be set before this.
		historyAction.setIcon(createSearchIcon(textField.getPreferredSize().height));

		clearAction = new ClearTextAction(this);
		clearAction.setIcon(createClearIcon(textField.getPreferredSize().height));
		clearAction.setToolTip(DialogStrings.getShowAllToolTip());

		// Only the clear button is kept in a field, because updateState changes its visibility on
		// the Mac.
		clearButton = createButton(clearAction, styledField);

		final ItemGroup group = new ItemGroup();
		final GridBuilder fieldGrid = new GridBuilder(styledField);
		// Five columns: history button, a gap of 5, a stretching text column, another gap of 5 and
		// the clear button. Components go into columns 0, 2 and 4.
		fieldGrid.addFixedColumn();
		fieldGrid.addFixedColumnAt(5);
		fieldGrid.addStretchColumnInGroup(20, group);
		fieldGrid.addFixedColumnAt(5);
		fieldGrid.addFixedColumn();
		fieldGrid.addRow();
		fieldGrid.placeComponentSpanFlags(createButton(historyAction, styledField), 0, 0, 1, 1,
				false, true, false, true);
		fieldGrid.placeComponentSpanFlags(textField, 0, 2, 1, 1,
				false, true, false, true);
		fieldGrid.placeComponentSpanFlags(placeholderLabel, 0, 2, 1, 1,
				false, true, false, true);
		fieldGrid.placeComponentSpanFlags(clearButton, 0, 4, 1, 1,
				false, true, false, true);

		final GridBuilder panelGrid = new GridBuilder(panel);
		panelGrid.addStretchColumn();
		panelGrid.addStretchRow();
		panelGrid.placeComponentSpanFlags(styledField, 0, 0, 1, 1,
				false, true, false, true);

		DialogLayout.applyDefaults(panel);
		// Initial sync disables the clear action while empty and shows the placeholder.
		updateState();
		updatePlaceholder();
	}

	public JComponent getComponent() {
		return panel;
	}

	public JComponent getTextField() {
		return textField;
	}

	public void setPopupMenu(final JPopupMenu popupMenu) {
		if (this.popupMenu == popupMenu) {
			return;
		}
		this.popupMenu = popupMenu;
		historyAction.updateEnabled();
	}

	public String getText() {
		// Splits the raw text on spaces and tabs and joins the tokens again. updateState and
		// updatePlaceholder treat a null result as no text.
		final String[] tokens = Settings2.tokenize(textField.getText(), " \t", true, false);
		return Settings2.join(tokens);
	}

	public void setText(final String text) {
		// Setting the text programmatically refreshes both the action states and the placeholder,
		// since document events reach only updateState.
		TextSelection.setTextAndSelect(text, textField);
		updateState();
		updatePlaceholder();
	}

	public void setEnabled(final boolean enabled) {
		// An unchanged flag skips the redundant refresh.
		if (this.enabled == enabled) {
			return;
		}

		this.enabled = enabled;
		updateState();
		updatePlaceholder();
	}

	public void addKeyListener(final KeyListener listener) {
		textField.addKeyListener(listener);
	}

	public void focusTextField() {
		TextSelection.selectAllIfCaretCollapsed(textField);
		// Gaining focus makes EditorFocusListener set focused, which hides the placeholder.
		textField.requestFocusInWindow();
	}

	public void setChangeListener(final ChangeListener changeListener) {
		// A second registration fails this assertion, so two components cannot both listen to one
		// editor.
		Assertions.check(this.changeListener == null, "multiple change listener currently are not supported");
		this.changeListener = changeListener;
	}

	final void notifyChanged() {
		// Actions are refreshed before the listener runs, so it sees the current enabled states.
		updateState();
		if (changeListener != null) {
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Creates the icon for the search field. This icon is displayed in the text field.
	 *
	 * @param size the target icon size, in pixels, must be positive
	 * @return the created icon, not null
	 */
	private Icon createSearchIcon(final int size) {
		// Cached statically: later calls ignore size and return the first icon built.
		if (searchIcon == null) {
			IconBuilder builder;
			if (Platform.isMac()) {
				// On the Mac the icon is a fixed 16x16 drawn in native coordinates.
				builder = IconBuilder.create(16, 16, 5);
				builder.addPainter(new SearchIconPainter(this), 0, 0);
			} else {
				// Elsewhere the painters use a 13-unit design grid scaled to the field height; a
				// 26-pixel field gives scale 2.0.
				final double scale = size / 13.0;
				builder = IconBuilder.create(size, size, 5);
				builder.addPainter(new ScaledSearchIconPainter(this, scale), 0, 0);
			}
			searchIcon = renderIcon(builder, "search");
		}
		return searchIcon;
	}

	/**
	 * Creates the clear text icon displayed in the search field.
	 *
	 * @param size the target icon size, in pixels, must be positive
	 * @return the created icon, not null
	 */
	private Icon createClearIcon(final int size) {
		if (clearIcon == null) {
			IconBuilder builder;
			if (Platform.isMac()) {
				builder = IconBuilder.create(16, 16, 5);
				builder.addPainter(new ClearIconPainter(this), 0, 0);
			} else {
				final double scale = size / 13.0;
				builder = IconBuilder.create(size, size, 5);
				builder.addPainter(new ScaledClearIconPainter(this, scale), 0, 0);
			}
			clearIcon = renderIcon(builder, "clear");
		}
		return clearIcon;
	}

	/**
	 * Renders the icon. Saves additional debug image variants if requested.
	 *
	 * @param builder  the builder to render, must not be null
	 * @param baseName the name of the icon for use in filenames, must not be null
	 * @return the created icon, never null
	 */
	private Icon renderIcon(final IconBuilder builder, final String baseName) {
		final BufferedImage image = builder.render();
		// When the system property q.findObjectEditor.icons.save is true, the icon is also written
		// to the working directory, e.g. search-raw.png and search.png. Write errors are
		// swallowed, so the icon is still returned.
		if (Boolean.getBoolean("q.findObjectEditor.icons.save")) {
			try {
				builder.saveRaw(new File(baseName + "-raw.png"));
				ImageIO.write(image, "png", new File(baseName + ".png"));
			} catch (final IOException ex) {
				// ignored
			}
		}
		return new ImageIcon(image);
	}

	/**
	 * Called after changes to the editor that might affect the enabled state of the editor buttons. Updates the actions.
	 */
	private void updateState() {
		styledField.setEnabled(enabled);
		textField.setEnabled(enabled);
		historyAction.setEnabledState(enabled);

		// On the Mac the clear button disappears while the field is empty; elsewhere it stays
		// visible but its action is disabled.
		final boolean hasText = getText() != null;
		if (Platform.isMac()) {
			clearButton.setVisible(hasText);
		}
		clearAction.setEnabledState(enabled && hasText);
	}

	/**
	 * Shows or hides the placeholder label, depending on the current state.
	 */
	final void updatePlaceholder() {
		// Visible only when enabled, empty and unfocused, so clicking into an empty field hides
		// it.
		placeholderLabel.setVisible(enabled && getText() == null && !focused);
	}

	private static AbstractButton createButton(final Action3 action, final Container container) {
		final AbstractButton button = new ToolbarButton(container);
		ButtonIcons.applyIcon(action.getIcon(), button);
		ButtonFactory.bind(action, button);
		button.setOpaque(false);
		button.setBorder(DialogLayout.border);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(true);
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		if (Platform.isMac()) {
			button.putClientProperty("Quaqua.Button.style", "toolBar");
		}
		// setAction binds the Swing action. The listener below then copies the Action3 enabled
		// flag to the button on each property change.
		button.setAction(action.getAction());
		action.addPropertyChangeListener(new ButtonEnabledListener(button, action));

		return button;
	}

	private static JTextField createField(final Container container) {
		final JTextField field = new SearchTextField();
		ComponentFactory3.attachComponent(field, container);
		// Unfocusable, so clicks and tabbing reach the inner textField instead of the frame.
		field.setFocusable(false);
		if (Platform.isMac()) {
			field.putClientProperty("Quaqua.TextField.style", "search");
			final Insets margin = field.getMargin();
			field.setMargin(new Insets(margin.top, margin.left, margin.bottom - 1, margin.right - 3));
		}
		return field;
	}
}
