/*
 * Runs an interactive find-and-replace dialog over an editor. Find builds a TextSearcher from the
 * current fields, saves those choices into Options and selects the next match. Replace, once a
 * searcher exists, swaps the selected match for the replacement text and searches again. The
 * searcher field is shared state: a change to the search text, or a not-found report from
 * SearchPrompt, clears it, so the next Replace press searches before it replaces. Find and Replace
 * are enabled only while the search field holds a value.
 */
package norterex;

import java.awt.Container;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.text.Caret;

public final class ReplacePanel extends ButtonedDialogPanel
	implements FieldListener
{
	private final EditorContainer textArea;
	private final Action3 findAction;
	private final Action3 replaceAction;
	private final Options options;
	private final int editFlags;
	private EditableComboField searchField;
	private EditableComboField replaceField;
	private CheckBoxField caseField;
	private BooleanOption directionField;
	private JButton findButton;
	private JButton replaceButton;
	/**
	 * Package-visible so SearchPrompt can clear it; null means the next Replace press searches
	 * before replacing.
	 */
	TextSearcher searcher;

	public static void show(
			EditorContainer textArea, PreferencesStore preferences,
				DialogOwner parent) {
		// Builds the dialog and opens it in one step.
		new ReplacePanel(textArea, preferences, parent).open( );
	}

	private ReplacePanel(
			EditorContainer textArea, PreferencesStore preferences, DialogOwner parent) {
		super(parent);

		this.textArea = textArea;
		// Options and edit flags are read once here and used for every save the dialog makes.
		this.options = preferences.getOptions();
		this.editFlags = preferences.getEditFlags();
		this.findAction = new FindAction(this, UiStrings.findTitle());
		this.replaceAction =	new ReplaceAction(this, UiStrings.replaceButtonLabel());
		
		this.setTitle(UiStrings.replaceTitle());
	}

	@Override
	protected void addButtons(ButtonPane buttonPane) {
		findButton = buttonPane.addButton(findAction, ButtonType.AFFIRMATION);
		replaceButton = buttonPane.addButton(
		
				replaceAction, ButtonType.AFFIRMATION);
		buttonPane.addButton(
				new DialogResultCommand(this, DialogStrings.getClose(), 0),
			ButtonType.CANCEL);
		// Find is the default button rather than Replace.
		setDefaultButton2(findButton);
		MnemonicAssigner mnemonics = MnemonicAssigner.createRoot();
		
		mnemonics.addButton(findButton);
		mnemonics.addButton(replaceButton);
		// Uses the fields created in buildContent2 and createOptionsPanel, which must already
		// exist; buttons and fields share one mnemonic assigner.
		searchField.apply(mnemonics);
		replaceField.apply(mnemonics);
		
		caseField.apply(mnemonics);
		directionField.apply(mnemonics);
	}

	public void valueChanged(FormField field) {
		// Only the search text drops the searcher; edits to the replacement keep it.
		if (field == searchField) {
			updateButtons();
			searcher = null;
		}
	}

	@Override
	protected JComponent buildContent2(Container parent) {
		JComponent panel = ComponentFactory3.addPanel(parent);
		
		searchField = createTextField(UiStrings.textToFindLabel(), panel);
		searchField.configure();
		searchField.setItems(options.getSearchHistory(), true);
		// Prefills the search field from the editor's selection, after the history items are set.
		fillFromSelection(textArea.getSelectedText());

		replaceField = createTextField(UiStrings.replaceWithLabel(), panel);
		replaceField.setItems(options.getReplaceHistory(), true);
		
		JComponent buttonBar = createOptionsPanel(panel);

		// Added after the prefill; updateButtons below then sets the buttons for the prefilled
		// value.
		searchField.addListener(this);

		updateButtons();

		GridBuilder grid = new GridBuilder(panel);

		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addStretchColumn();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowSpacing();
		grid.addRow();

		// Search field on row 0, replacement field on row 2, and options spanning all three
		// columns on row 4; odd rows are spacing.
		grid.placeNode(searchField, 0, 0);
		grid.placeNode(replaceField, 2, 0);
		grid.placeComponentSpan(buttonBar, 4, 0, 1, 3);
		return panel;
	}

	private JComponent createOptionsPanel(Container parent)
	{
		JComponent panel = ComponentFactory3.addPanel(parent);
		
		caseField = new CheckBoxField(UiStrings.caseSensitiveLabel(), panel);
		caseField.setSelected(options.isCaseSensitive());
		directionField = BooleanOption.create(
				UiStrings.directionLabel(), UiStrings.forwardLabel(),
					UiStrings.backwardLabel(), false, panel);
		// The direction choice is restored from isReverse.
		directionField.setValue(options.isReverse());
		
		GridBuilder grid = new GridBuilder(panel);

		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addStretchColumn();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();

		grid.placeComponentSpanFlags(
				caseField.getFieldComponent( ), 0, 0, 1, 3, true, true,
					true, false);
		grid.placeNode(directionField, 2, 0);
		
		return panel;
	}

	private void updateButtons() {
		// Both actions need search text, so they share one enabled state.
		boolean enabled = searchField.getValue() != null;
		
		findAction.setEnabled(enabled);
		replaceAction.setEnabled(enabled);
	}

	private void fillFromSelection(String selection) {
		// No selection leaves the field empty; a selection whose lines read foo then bar puts foo
		// in the field.
		if (selection == null) {
			return ;
		}
		for (StringTokenizer input = new StringTokenizer(
				selection, "\n", false); input.hasMoreTokens(); ) {
			String line = input.nextToken();
			if (line.length() != 0) {
				searchField.setValue(line);
				break;
			}
		}
	}

	final void doFind(
	 ) {
		// Always rebuilds the searcher, so changed case or direction choices take effect on each
		// Find.
		searcher = buildSearcher( );
		runSearch( );
	}

	final void doReplace(
	 ) {
		String text;

		// A searcher exists only after a search, so the current selection is taken as the match to
		// replace; without a searcher, this press only searches.
		if (searcher != null) {
			Caret caret = textArea.getCaret();
			int dot = caret.getDot();
			int mark = caret.getMark();
			// The selection bounds and document length are captured before the edit.
			int selectionStart1 = Math.min(dot, mark);
			int selectionLength1 = Math.abs(dot - mark);
			int length1 = textArea.getSwingDocument().getLength();
			
			text = replaceField.getText();
			
			options.setReplaceText(text, editFlags);
			textArea.replaceSelection(text);
			
			int length2 = textArea.getSwingDocument().getLength( );
			
			// Reselects the new text by adding the document's growth to the old end: a selection
			// from 10 to 15 in a 100-character document, replaced by 8 characters, gives length
			// 103 and a new end of 10 + 5 + 3 = 18.
			textArea.setSelectionStart(selectionStart1);
			textArea.setSelectionEnd(
					selectionStart1 + selectionLength1 + length2 - length1);
		} else {
			searcher = buildSearcher();
		}
		// The next search starts from the edge of the reselected text.
		runSearch();
	}

	private void runSearch()
	{
		// Passing true keeps the dialog's chosen direction; SearchPrompt reports the outcome back
		// to this panel.
		searcher.findNext(textArea, true, new SearchPrompt(this));
	}

	private TextSearcher buildSearcher()
	{
		String text = searchField.getValue();
		
		Assertions.require(text);
		
		boolean caseSensitive = caseField.isSelected();
		boolean reverse = directionField.getSelectedButton();
		
		// Each build saves the search text and choices to Options, so a Find press or a first
		// Replace press records them.
		options.setSearchText(text, editFlags);
		options.setCaseSensitive(caseSensitive);
		options.setReverse(reverse);
		
		// Pending start is false, so this dialog always searches from the caret.
		return new TextSearcher(text, caseSensitive, reverse, false);
	}

	private EditableComboField createTextField(String label, Container parent)
	{
		EditableComboField field = new EditableComboField(label, parent);
		
		// Each text field starts empty and 30 columns wide.
		field.setValue(null);
		field.setColumns2(30);
		field.configure();
	
		return field;
	}
}
