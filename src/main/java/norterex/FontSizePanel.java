/*
 * Font options form: a font combo, an editable size combo, an antialiasing checkbox and a preview
 * editor showing ASCII characters. Every field change reaches onChanged, which, unless updating is
 * set, saves the fields into the private settings object read by the preview's ColorScheme and
 * refreshes the editor. createPanel must run before load, save or bindActions, since it creates
 * the fields they use.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;

public final class FontSizePanel implements FieldListener {
    private final FontSettings settings = new FontSettings();
    ComboBoxField fontCombo;
    private EditableComboField sizeCombo;
    private CheckBoxField sampleField;
    private SearchPane editor;

    /**
     * Set while fields are filled programmatically, by load and by FontListFocusListener, so the
     * change events this causes do not each trigger applyChanges.
     */
    boolean updating;

    public void onChanged(FormField field) {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (!updating) {
            applyChanges();
        }
    }

    public void load(FontSettings settings) {
        this.updating = true;

        try {
            String fontName = settings.getFontName();
            // The full font list is only loaded on first focus, so an empty combo gets just the
            // current font to make the selection possible.
            if (fontCombo.getItemCount() == 0) {
                fontCombo.setItems(Collections.singletonList(fontName));
            }

            fontCombo.revalidateComponent();
            fontCombo.setSelectedItem(fontName);
            sizeCombo.setValue((Object) String.valueOf(settings.getFontSize()));
            sampleField.setSelected(settings.isAntialiasing());
        } finally {
            updating = false;
        }

        // Runs once after the flag is cleared so the preview matches the loaded values.
        applyChanges();
    }

    public void save(FontSettings settings) throws ActionException {
        int size;
        try {
            size = Integer.parseInt(sizeCombo.getText());
        } catch (NumberFormatException e) {
            throw new ActionException(sizeCombo, "Please enter a " + FontStrings.getSizeNoun() + " in the range from " + 6 + " to " + 40 + ".");
        }

        // (long) '(' is 40, the same upper bound the messages name; settings are written only
        // after both checks pass.
        if (!IntervalUtil.isInRange(6L, (long) size, (long) '(')) {
            throw new ActionException(sizeCombo, "The entered " + FontStrings.getSizeNoun() + " is not within the range from " + 6 + " to " + 40 + ".");
        } else {
            settings.setFontName((String) fontCombo.getNonNullSelectedItem());
            settings.setFontSize(size);
            settings.setAntialiasing(sampleField.isSelected());
        }
    }

    public JComponent createPanel(Container parent) {
        JComponent panel = ComponentFactory3.addPanel(parent);
        FontListCellRenderer renderer = new FontListCellRenderer();
        fontCombo = new ComboBoxField(FontStrings.getFontLabel(), renderer, panel);
        final JComboBox comboBox = fontCombo.getComboBox();
        comboBox.setRequestFocusEnabled(true);

        comboBox.addFocusListener(new FontListFocusListener(this, comboBox, renderer));
        sizeCombo = new EditableComboField(FontStrings.getSizeLabel(), panel);
        sizeCombo.enableEditing();

        // sizes up to 20 in steps of one, above that in steps of two
        for (int size = 6; size <= 40; ) {
            sizeCombo.addItem((Object) String.valueOf(size));
            // After 20 is added the counter moves to 21 and then 22, so 21 is skipped and later
            // sizes are even; 40 is the last, as the counter then reaches 42.
            if (++size > 20) {
                ++size;
            }
        }

        sampleField = new CheckBoxField(FontStrings.getAntialiasingLabel(), panel);
        editor = SearchPane.create(EditorKind.PLAIN, new ColorScheme(settings), new SmartEditSettings(), panel);
        SwingDocument d = createSampleDocument();
        editor.getEditor().setDocument(d);
        JScrollPane textScrollPane = editor.getScrollPane();
        fontCombo.addListener(this);
        sizeCombo.addListener(this);
        sampleField.addListener(this);
        // Seven columns and seven rows; the checkbox, sample label and scroll pane sit on rows 2,
        // 4 and 6, each spanning all seven columns, and only row 6 stretches.
        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addDefaultColumnPadding();
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addFixedColumn();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addStretchRow();
        grid.placeNode(fontCombo, 0, 0);
        grid.placeNode(sizeCombo, 0, 4);
        grid.placeComponentSpanFlags(sampleField.getFieldComponent(), 2, 0, 1, 7, true, true, true, false);
        grid.placeComponentSpanFlags(LabelField.create(FontStrings.getSampleLabel(), panel), 4, 0, 1, 7, false, true, false, false);
        grid.placeComponentSpan(textScrollPane, 6, 0, 1, 7);
        return panel;
    }

    public void bindActions(MnemonicAssigner assigner) {
        fontCombo.apply(assigner);
        sizeCombo.apply(assigner);
        sampleField.apply(assigner);
    }

    private void applyChanges() {
        // An invalid size throws inside save and is swallowed, so the preview keeps its last valid
        // state.
        try {
            save(settings);
            editor.getEditor().refresh();
        } catch (ActionException t) {
            // ignore
        }
    }

    private SwingDocument createSampleDocument() {
        StringBuilder sb = new StringBuilder();

        for (int c = 32; c < 128; ++c) {
            // Breaks before every code that is a multiple of 16 except the first, giving six lines
            // of 16 characters: 32–47, 48–63 and so on up to 112–127.
            if ((c & 15) == 0 && sb.length() > 0) {
                sb.append('\n');
            }

            sb.append((char) c);
        }

        String text = sb.toString();
        SwingDocument d = new SwingDocument(DefaultLineFactory.instance);
        d.insertElement("", ZeroValue.INSTANCE);

        try {
            d.insertString(0, text, null);
            return d;
        } catch (BadLocationException e) {
            throw new AssertionFailure(e);
        }
    }

    public void fieldChanged(FormField field) {
        onChanged(field);
    }
}
