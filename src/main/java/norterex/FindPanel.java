/*
 * Builds the content of a find dialog: an editable search field with history, a case-sensitivity
 * check box, and two two-way choices for direction and search origin. Saved Options restore the
 * controls, and initial text, when given, supplies the search field's first non-empty line. The
 * find action stays enabled only while the search field holds a value, which the field listener
 * tracks. Callers read the result through buildSearcher and persist the choices with
 * writeSettings.
 */
package norterex;

import java.awt.Container;
import java.util.StringTokenizer;

import javax.swing.JComponent;

public final class FindPanel extends AbstractButtonPanel
    implements FieldListener
{
    private final String initialText;
    private final Options options;
    private EditableComboField searchField;
    private CheckBoxField caseSensitiveField;
    private BooleanOption directionField;
    private BooleanOption wrapField;

    public FindPanel(
            String initialText, Options options, DialogOwner parent) {
        super(parent);

        this.initialText = initialText;
        this.options = options;

        setTitle(UiStrings.findTextTitle());
        getFindAction().setName(UiStrings.findTitle());
    }

    public void valueChanged(FormField field) {
        // Any change to the search field re-evaluates the find action.
        updateEnabled();
    }

    @Override
    protected JComponent buildContent2(Container parent) {
        JComponent panel = ComponentFactory3.addPanel(parent);

        searchField = new EditableComboField(
                UiStrings.textToFindLabel(), panel);
        // The field is cleared before history and initial text are applied.
        searchField.setValue(null);
        searchField.setColumns2(30);
        searchField.configure();
        searchField.addListener(this);

        // This creates caseSensitiveField, directionField and wrapField, so it has to run before
        // their values are restored below.
        JComponent buttonBar = createOptionsPanel(panel);

        // Sets the find action from the field as it now stands; later changes reach it through
        // valueChanged.
        updateEnabled();
        searchField.setItems(options.getSearchHistory(), true);
        // wrapField is the from-cursor/entire-scope choice. Each field is restored from its
        // matching option.
        caseSensitiveField.setSelected(options.isCaseSensitive());
        directionField.setValue(options.isReverse());
        wrapField.setValue(options.isWrap());
        if (this.initialText != null) {
            // Only the first non-empty line of the initial text is used: for lines that read
            // empty, foo, bar, the field gets foo.
            for (StringTokenizer input = new StringTokenizer(initialText, "\n", false); input.hasMoreTokens(); ) {
            	String line = input.nextToken();
            	if (line.length() != 0) {
            		searchField.setValue(line);
            		break;
            	}
            }
        }        
        
        // One root assigner is shared by all four controls, applied in display order, so their
        // mnemonics come from one assigner.
        MnemonicAssigner mnemonics = MnemonicAssigner.createRoot();
        
        searchField.apply(mnemonics);
        caseSensitiveField.apply(mnemonics);
        directionField.apply(mnemonics);
        wrapField.apply(mnemonics);

        GridBuilder grid = new GridBuilder(panel);

        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();

        // The search field takes the first row; the options panel spans all three columns on the
        // third row, below a spacing row.
        grid.placeNode(searchField, 0, 0);
        grid.placeComponentSpan(buttonBar, 2, 0, 1, 3);

        return panel;
    }

    public TextSearcher buildSearcher() {
        String text = searchField.getValue();

        // An empty field yields no searcher, so callers must handle null. The origin choice is
        // passed as the pending-start flag, which, when true, starts the first search at a
        // document boundary instead of at the caret.
        return text != null
                 ? new TextSearcher(
                        text,
                        caseSensitiveField.isSelected(),
                        directionField.getSelectedButton(),
                        wrapField.getSelectedButton())
                 : (TextSearcher)null;
    }

    public void writeSettings(Options options, int editFlags) {
        // The search text is saved with the caller's editFlags; the three choices are stored as
        // plain flags.
        options.setSearchText(searchField.getText(), editFlags);
        options.setCaseSensitive(caseSensitiveField.isSelected());
        options.setReverse(directionField.getSelectedButton());
        options.setWrap(wrapField.getSelectedButton());
    }

    /**
     * Creates the three option controls in their own panel, one per content row, with padding rows
     * between them.
     */
    private JComponent createOptionsPanel(Container parent) {
        JComponent panel = ComponentFactory3.addPanel(parent);

        caseSensitiveField = new CheckBoxField(UiStrings.caseSensitiveLabel(), panel);
        directionField = BooleanOption.create(
                UiStrings.directionLabel(), UiStrings.forwardLabel(),
                        UiStrings.backwardLabel(), false, panel);
        wrapField = BooleanOption.create(
                UiStrings.originLabel(), UiStrings.fromCursorLabel(),
                        UiStrings.entireScopeLabel(), false, panel);

        GridBuilder grid = new GridBuilder(panel);

        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();

        // The check box spans all three columns of the first row.
        grid.placeComponentSpanFlags(
                caseSensitiveField.getFieldComponent(), 0, 0, 1, 3, true, true, true, false);
        grid.placeNode(directionField, 2, 0);
        grid.placeNode(wrapField, 4, 0);

        return panel;
    }

    private void updateEnabled() {
        // Uses getValue, which is null when there is nothing to search for, as buildSearcher also
        // expects.
        getFindAction().setEnabled(searchField.getValue() != null);
    }
}
