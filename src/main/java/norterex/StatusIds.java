package norterex;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * The action keys of the compare and merge windows with the menus they share: the edit and go-to
 * menus, the compare options, and the actions a compare view registers.
 */
public final class StatusIds {

	public static final ActionKey NEXT_CHANGE = ActionKey.of("goto-next-change");
	public static final ActionKey PREV_CHANGE = ActionKey.of("goto-previous-change");
	public static final ActionKey NEXT_FILE = ActionKey.of("goto-next-file");
	public static final ActionKey PREV_FILE = ActionKey.of("goto-previous-file");

	public static final ActionKey nextChange = NEXT_CHANGE;
	public static final ActionKey previousChange = PREV_CHANGE;
	public static final ActionKey nextChangeAction = NEXT_CHANGE;
	public static final ActionKey previousChangeAction = PREV_CHANGE;

	public static final ActionKey takeLeft = ActionKey.of("merge-take-left");
	public static final ActionKey takeRight = ActionKey.of("merge-take-right");
	public static final ActionKey takeLeftAction = takeLeft;
	public static final ActionKey takeRightAction = takeRight;
	public static final ActionKey acceptFirst = takeLeft;
	public static final ActionKey acceptSecond = takeRight;

	public static final ActionKey firstSideEditor = ActionKey.of("merge-first-side");
	public static final ActionKey previousConflict = ActionKey.of("goto-previous-conflict");

	public static final ActionKey leftSource = ActionKey.of("compare-left-with-base");
	public static final ActionKey rightSource = ActionKey.of("compare-right-with-base");
	public static final ActionKey compareLeftAction = leftSource;
	public static final ActionKey compareRightAction = rightSource;

	public static final ActionKey ignoreWhitespace = ActionKey.of("view-ignore-whitespace");
	public static final ActionKey ignoreCase = ActionKey.of("view-ignore-case");

	private StatusIds() {
	}

	/**
	 * The edit menu of a compare window: with editItems undo, redo, cut, copy and paste, then find
	 * and replace.
	 */
	@NotNull
	public static MenuDefinition create(@NotNull String label, boolean editItems, @NotNull ActionManager actions) {
		MenuDefinition menu = new MenuDefinition(label);
		if (editItems) {
			EditorActions.addEditShortcuts(menu, actions);
		} else {
			EditorActions.addCopyShortcut(menu, actions);
		}
		menu.addSeparator();
		EditorActions.addSearchShortcuts(menu, editItems, actions);
		return menu;
	}

	/**
	 * The go-to menu of a compare window: previous and next change, previous and next file, line.
	 */
	@NotNull
	public static MenuDefinition create(@NotNull String label, @NotNull ActionManager actions) {
		MenuDefinition menu = new MenuDefinition(label);
		int shortcut = KeyModifiers.shortcutMask();
		add(menu, actions, PREV_CHANGE, UiStrings.previousChangeLabel(), UiStrings.previousChangeTooltip())
				.withKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, shortcut))
				.withIcon(DiffIcons.getPreviousDiffIcon(), UiStrings.gotoPreviousLabel());
		add(menu, actions, NEXT_CHANGE, UiStrings.nextChangeLabel(), UiStrings.nextChangeTooltip())
				.withKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, shortcut))
				.withIcon(DiffIcons.getNextDiffIcon(), UiStrings.gotoNextLabel());
		menu.addSeparator();
		add(menu, actions, PREV_FILE, "Previous File", "Go to the previous file.")
				.withKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, shortcut | KeyEvent.SHIFT_MASK));
		add(menu, actions, NEXT_FILE, "Next File", "Go to the next file.")
				.withKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, shortcut | KeyEvent.SHIFT_MASK));
		menu.addSeparator();
		EditorActions.addGotoLineShortcut(menu, actions);
		return menu;
	}

	/** Adds the compare options (ignore whitespace, ignore case) to a view menu. */
	public static void addItems(@NotNull MenuDefinition menu, @NotNull ActionManager actions) {
		menu.addSeparator();
		add(menu, actions, ignoreWhitespace, "Ignore Whitespace", "Ignore changes in whitespace when comparing lines.");
		add(menu, actions, ignoreCase, "Ignore Case", "Ignore changes in case when comparing lines.");
	}

	/** Adds the items that compare the left and the right side with the base. */
	public static void addCompareItems(@NotNull MenuDefinition menu, @NotNull ActionManager actions) {
		add(menu, actions, leftSource, "Compare Left with Base", "Show the changes of the left side against the base.");
		add(menu, actions, rightSource, "Compare Right with Base", "Show the changes of the right side against the base.");
	}

	public static void addStatusShortcuts(@NotNull MenuDefinition menu, @NotNull ActionManager actions) {
		addCompareItems(menu, actions);
	}

	/**
	 * Registers the actions of a compare view: undo and redo of its editors, change navigation,
	 * clipboard, find and replace, and the compare options, which change the window's copy of the
	 * comparator settings and refresh the view.
	 */
	public static void install(@NotNull DiffPanel view, @NotNull ContentSupplier comparators, @NotNull PreferencesStore preferences, @NotNull DialogOwner owner, @NotNull ActionRegistry actions) {
		actions.register(EditorActions.undoAction, view.getUndoManager());
		actions.register(EditorActions.redoAction, view.getRedoManager());
		actions.register(PREV_CHANGE, view.getPreviousChangeAction());
		actions.register(NEXT_CHANGE, view.getNextChangeAction());
		// Clipboard, find, replace and go-to-line work on the editor that has the focus.
		ComponentProvider editors = view.getMainPanel();
		actions.register(EditorActions.cutAction, new CutAction(editors));
		actions.register(EditorActions.copyAction, new SelectAllAction(editors));
		actions.register(EditorActions.pasteAction, new DeleteAction(editors));
		ConflictNavigator find = new ConflictNavigator(editors, preferences, owner);
		actions.register(EditorActions.findAction, find);
		actions.register(EditorActions.findNextAction, find.getNextAction());
		actions.register(EditorActions.findPreviousAction, find.getPreviousAction());
		actions.register(EditorActions.replaceAction, new ScrollAction2(editors, preferences, owner));
		actions.register(EditorActions.gotoLineAction, new FindAction2(editors, owner));
		actions.register(ignoreWhitespace, new OptionToggle(view, comparators, false));
		actions.register(ignoreCase, new OptionToggle(view, comparators, true));
	}

	@NotNull
	private static MenuItemBuilder add(@NotNull MenuDefinition menu, @NotNull ActionManager actions, @NotNull ActionKey key, @NotNull String label, @NotNull String tooltip) {
		menu.add(key);
		return actions.createItem(key, label, tooltip);
	}

	/** Switches ignore whitespace or ignore case of the window's comparator settings. */
	private static final class OptionToggle extends Action3 {
		private final DiffPanel view;
		private final ContentSupplier comparators;
		private final boolean caseOption;

		OptionToggle(DiffPanel view, ContentSupplier comparators, boolean caseOption) {
			this.view = view;
			this.comparators = comparators;
			this.caseOption = caseOption;
			setCheckable(true);
			setSelectedState(isSet());
		}

		private BuiltinComparators settings() {
			return (BuiltinComparators) comparators.get();
		}

		private boolean isSet() {
			return caseOption ? settings().isCompareOption() : settings().isIgnoreWhitespace();
		}

		@Override
		public void perform() {
			if (caseOption) {
				settings().setCompareOption(!isSet());
			} else {
				settings().setIgnoreWhitespace(!isSet());
			}
			setSelectedState(isSet());
			view.refreshViews();
		}
	}
}
