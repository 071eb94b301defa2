/*
 * Builds a settings page that lists the editors of an EditorSettings, shows the selected editor's
 * extensions, command and parameters in text fields, and writes field edits back into that same
 * Editor object. The maximum of open files goes through an editor bounded to 1 to 100 and into the
 * settings. createComponent must run before loadSettings, which fills the list it created. The
 * updating flag marks programmatic filling of the fields, so their listeners do not write the
 * shown values back.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * Settings page of the programs files are opened with: one editor per group of file extensions,
 * and how many files are opened at once. The page edits the settings it is loaded with directly.
 */
public final class FileToolsPanel {

    private final String productName;
    private final DialogOwner owner;
    /**
     * Wrap width of the description label.
     */
    private final int width;

    /**
     * Holds Entry wrappers in the same order as the settings' editor list; add and remove change
     * both together.
     */
    private final DefaultListModel listModel = new DefaultListModel();
    private JList editorList;
    private TextFieldEditor extensionsField;
    private TextFieldEditor commandField;
    private TextFieldEditor parametersField;
    private TextFieldEditor maxFilesField;
    private BoundedIntegerEditor maxFiles;
    private JButton removeButton;

    /**
     * Null until loadSettings; adding, removing and the max-files field do nothing until then.
     */
    private EditorSettings settings;
    // true while the fields are filled from the selected editor
    private boolean updating;

    /**
     * Only stores its arguments; no Swing component exists until createComponent.
     */
    public FileToolsPanel(@NotNull String productName, @NotNull DialogOwner owner, int width) {
        this.productName = productName;
        this.owner = owner;
        this.width = width;
    }

    public JComponent createComponent(Container parent) {
        JComponent panel = ComponentFactory3.addPanel(parent);
        JComponent description = WrappingLabels.createWrappedLabel(productName + " opens files with the program set up for their extension; "
                + "other files open with the system's program.", UiFonts.getSystemFont(), width, panel);

        editorList = new JList(listModel);
        editorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        editorList.setVisibleRowCount(6);
        editorList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change refills the fields.
                if (!e.getValueIsAdjusting()) {
                    showSelected();
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(editorList);
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.setOpaque(false);
        listPanel.add(scrollPane, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttons.setOpaque(false);
        JButton addButton = new JButton("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addEditor();
            }
        });
        removeButton = new JButton("Remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeEditor();
            }
        });
        buttons.add(addButton);
        buttons.add(removeButton);
        listPanel.add(buttons, BorderLayout.SOUTH);
        ComponentFactory3.attachComponent(listPanel, panel);

        extensionsField = new TextFieldEditor("Extensions", panel);
        commandField = new TextFieldEditor("Command", panel);
        parametersField = new TextFieldEditor("Parameters", panel);
        maxFilesField = new TextFieldEditor("Maximum files opened at once", panel);
        // Values outside 1 to 100 are handled by the bounded editor, not written here.
        maxFiles = new BoundedIntegerEditor(maxFilesField, 1, 100);

        // Shared by the three editor fields: any change copies all three into the selected editor.
        FieldListener editorListener = new FieldListener() {
            public void fieldChanged(FormField field) {
                applyToSelected();
            }
        };
        extensionsField.addListener(editorListener);
        commandField.addListener(editorListener);
        parametersField.addListener(editorListener);
        maxFilesField.addListener(new FieldListener() {
            public void fieldChanged(FormField field) {
                applyMaxFiles();
            }
        });

        // All buttons and field labels are registered before assignMnemonics runs once.
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        mnemonics.addButton(addButton);
        mnemonics.addButton(removeButton);
        extensionsField.apply(mnemonics);
        commandField.apply(mnemonics);
        parametersField.apply(mnemonics);
        maxFilesField.apply(mnemonics);
        mnemonics.assignMnemonics();

        // One fixed label column, a spacing column and a stretching field column; six row and
        // spacing pairs plus one row give rows 0 to 12, of which rows 0, 2, 4, 6, 8 and 12 hold
        // components and row 10 stays empty.
        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        for (int i = 0; i < 6; i++) {
            grid.addRow();
            grid.addDefaultRowSpacing();
        }
        grid.addRow();
        grid.placeComponentSpan(description, 0, 0, 1, 3);
        grid.placeComponentSpan(listPanel, 2, 0, 1, 3);
        grid.placeComponent(extensionsField.getLabelComponent(), 4, 0);
        grid.placeComponent(extensionsField.getFieldComponent(), 4, 2);
        grid.placeComponent(commandField.getLabelComponent(), 6, 0);
        grid.placeComponent(commandField.getFieldComponent(), 6, 2);
        grid.placeComponent(parametersField.getLabelComponent(), 8, 0);
        grid.placeComponent(parametersField.getFieldComponent(), 8, 2);
        grid.placeComponent(maxFilesField.getLabelComponent(), 12, 0);
        grid.placeComponent(maxFilesField.getFieldComponent(), 12, 2);
        // Nothing is selected yet, so this clears and disables the fields and the Remove button.
        showSelected();
        return panel;
    }

    /**
     * Requires createComponent to have run first. Later edits go straight into the settings.
     */
    public void loadSettings(EditorSettings settings) {
        // The settings object is kept by reference; every later edit changes it in place.
        this.settings = settings;
        listModel.clear();
        for (Object editor : settings.getEditorList().getEditors()) {
            listModel.addElement(new Entry((Editor) editor));
        }
        // Marked as updating so setting the value does not make applyMaxFiles write it back; the
        // finally clears the flag even if setValue throws.
        updating = true;
        try {
            maxFiles.setValue(Integer.valueOf(settings.getMaxOpenFiles()));
        } finally {
            updating = false;
        }
        if (listModel.size() > 0) {
            editorList.setSelectedIndex(0);
        }
        // Also needed for an empty list, where no selection event fires to refresh the fields.
        showSelected();
    }

    private Editor getSelected() {
        Entry entry = (Entry) editorList.getSelectedValue();
        return entry != null ? entry.editor : null;
    }

    private void showSelected() {
        Editor editor = getSelected();
        // Fields are filled under the flag so their listeners do not copy them back into the
        // editor.
        updating = true;
        try {
            extensionsField.setText(editor != null ? editor.getExtensions() : null);
            commandField.setText(editor != null ? editor.getProgram().getCommand() : null);
            parametersField.setText(editor != null ? editor.getProgram().getParameters() : null);
        } finally {
            updating = false;
        }
        // With no selection, the fields are cleared and disabled together with Remove.
        extensionsField.setEnabled2(editor != null);
        commandField.setEnabled2(editor != null);
        parametersField.setEnabled2(editor != null);
        removeButton.setEnabled(editor != null);
    }

    private void applyToSelected() {
        Editor editor = getSelected();
        if (updating || editor == null) {
            return;
        }
        editor.setExtensions(extensionsField.getTextOrNull());
        editor.getProgram().setCommand(commandField.getTextOrNull());
        editor.getProgram().setParameters(parametersField.getTextOrNull());
        // Repainting makes the list row, drawn from Entry.toString, show the edited values.
        editorList.repaint();
    }

    private void applyMaxFiles() {
        if (updating || settings == null) {
            return;
        }
        try {
            Integer value = maxFiles.getValue();
            // An empty field leaves the stored maximum as it is.
            if (value != null) {
                settings.setMaxOpenFiles(value.intValue());
            }
        } catch (ActionException e) {
            // an invalid number keeps the stored value
        }
    }

    private void addEditor() {
        if (settings == null) {
            return;
        }
        Editor editor = new Editor();
        settings.getEditorList().getEditors().add(editor);
        listModel.addElement(new Entry(editor));
        // Selecting the new row fires the selection listener, which fills and enables the fields
        // for it.
        editorList.setSelectedIndex(listModel.size() - 1);
        extensionsField.requestFocus();
    }

    private void removeEditor() {
        int index = editorList.getSelectedIndex();
        if (settings == null || index < 0) {
            return;
        }
        Entry entry = (Entry) listModel.remove(index);
        settings.getEditorList().getEditors().remove(entry.editor);
        if (listModel.size() > 0) {
            // The selection stays at the same index or moves to the new last row, e.g. removing
            // index 2 of 3 rows selects index 1.
            editorList.setSelectedIndex(Math.min(index, listModel.size() - 1));
        }
        showSelected();
    }

    // A list row: the editor shown as its extensions and command.
    private static final class Entry {
        final Editor editor;

        Entry(Editor editor) {
            this.editor = editor;
        }

        /**
         * JList shows this text as the row, e.g. extensions "txt" and command "notepad" give "txt
         * → notepad"; missing values show a placeholder.
         */
        public String toString() {
            String extensions = editor.getExtensions();
            String command = editor.getProgram().getCommand();
            return (extensions != null ? extensions : "(no extensions)") + " \u2192 " + (command != null ? command : "(no command)");
        }
    }
}
