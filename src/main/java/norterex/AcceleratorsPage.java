/*
 * Settings page that lists menu items with their accelerators and lets the user change them.
 * createComponent builds the table, the keystroke field, search and the Assign, Clear and Reset
 * actions, which share an AcceleratorGroup. addBindings fills the rows, and edits change only the
 * row objects until apply writes each row's stroke into its own KeyStrokeMap. A conflict means
 * another row of the same KeyStrokeMap already has the same stroke. createComponent must run
 * before addBindings, apply or updateFromSelection, because it creates table and acceleratorField.
 */
package norterex;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AcceleratorsPage implements PageProvider {

    // fields ~~

    private final DialogOwner context;
    /**
     * Both stay null until createComponent runs; the actions reach them through the
     * package-private fields.
     */
    TableModel table;
    KeyStrokeField acceleratorField;

    protected abstract void setMessage(String message);

    // static interface ~~

    public static AcceleratorsPage create(DialogOwner owner) {
        return new DefaultAcceleratorsPage(owner);
    }

    public static String getAssignLabel() {
        return "Assign";
    }

    // construction ~~

    public AcceleratorsPage(DialogOwner context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.context = context;
    }

    // public interface ~~

    public String getTitle() {
        return "Accelerators";
    }

    public JComponent createComponent(Container container) {
        JComponent component = ComponentFactory3.addPanel(container);
        table = createTable();
        Table view = Table.create(table);
        JComponent scrollPane = TableScrollPane.createSized(table.getView(), 3, 12, 300, 400, component);
        acceleratorField = new KeyStrokeField("Accelerator", component);
        view.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event) {
                // Reacting only once the selection settles avoids refreshing the field for every
                // intermediate step of a drag selection.
                if (!event.getValueIsAdjusting()) {
                    updateFromSelection();
                }
            }
        });

        // F2 moves the focus into the accelerator field
        DoubleClickAdapter.addDoubleClickListener(view, new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                acceleratorField.requestFocus();
            }
        }, KeyStroke.getKeyStroke(113, 0));
        
        // Type-to-search matches rows by their menu-item label.
        TableSearch.show(view, new TableRowMatcher(table) {

            protected Matcher createDefaultMatcher() {
                MatcherFactory matcher = new MatcherFactory(MatchMode.DEFAULT);
                if (matcher == null) {
                    throw new IllegalStateException("@NotNull method must not return null");
                } else {
                    return matcher;
                }
            }

            protected String getLabel(MenuItemAccelerator item) {
                return item.getLabel();
            }

            protected String textOf(Object obj) {
                return getLabel((MenuItemAccelerator) obj);
            }
        });

        AcceleratorGroup group = new AcceleratorGroup(table, acceleratorField);
        Action3 assignAction = createAssignAction(group);
        Action3 clearAction = createClearAction(group);
        Action3 resetAction = createResetAction(group);

        // Any change reported by the group re-runs the conflict check, so the warning follows the
        // stroke typed in the field.
        group.addListener(new ChangeHandler() {
            public void onChange() {
                updateMessage(group);
            }
        });
        // Runs once with the initial, empty selection, so the field starts empty and disabled;
        // isUnique is false for no rows.
        updateFromSelection();

        // Nine columns on three rows. The table spans the whole top row. The field sits
        // bottom-left, and the stretch column pushes the three buttons to the right on the bottom
        // row.
        GridBuilder grid = new GridBuilder(component);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addDefaultColumnPadding();
        grid.addFixedColumn();
        grid.addDefaultColumnPadding();
        grid.addFixedColumn();
        grid.addDefaultColumnPadding();
        grid.addFixedColumn();
        grid.addStretchRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.placeComponentSpan(scrollPane, 0, 0, 1, 9);
        grid.placeNode(acceleratorField, 2, 0);
        grid.placeComponent(ButtonFactory.createButton(assignAction, component), 2, 4);
        grid.placeComponent(ButtonFactory.createButton(clearAction, component), 2, 6);
        grid.placeComponent(ButtonFactory.createButton(resetAction, component), 2, 8);
        return component;
    }

    public void apply() {
        // Every row is written back, including rows whose stroke is null, which stores a null
        // entry for that id rather than removing it.
        for (MenuItemAccelerator item : (List<MenuItemAccelerator>) table.getRows()) {
            item.getKeyStrokeMap().setAccelerator(item.getId(), item.getKeyStroke());
        }
    }

    // operations ~~

    public void addBinding(AcceleratorBinding binding) {
        addBindings(Collections.singletonList(binding));
    }

    public void addBindings( List bindings) {
        // Rows from all bindings are collected first and added to the table in one call. Each row
        // starts with its map's current accelerator, or null if the key has none.
        final ArrayList entries = new ArrayList();
        Iterator itr = bindings.iterator();
        while ( itr.hasNext() ) {
            final AcceleratorBinding binding = (AcceleratorBinding) itr.next();
            final KeyStrokeMap keyStrokeMap = binding.getKeyStrokeMap();
            MenuBarBuilder store = binding.getStore();
            KeyResolver resolver = binding.getHandler();
            final Map settings = binding.getSettings();
            store.build(new ReferenceWriter(resolver) {

                protected void emit(String label, ActionKey key) {
                    entries.add(new MenuItemAccelerator(keyStrokeMap, store, key, keyStrokeMap.getAccelerator(key), label, settings));
                }
            });
        }

        table.addRows(entries);
    }

    // helpers ~~

    private void updateMessage(AcceleratorGroup group) {
        KeyStroke stroke = acceleratorField.getKeyStroke();
        if (stroke == null) {
            setMessage((String) null);
        } else {
            // The conflict check covers only the group's entries, not every table row.
            setMessage(describeConflicts(findConflicts(group.getEntries(), stroke)));
        }
    }

    /**
     * Returns null for no conflicts, so the message is cleared. For example, two conflicting items
     * whose first is labelled "Open" give "This accelerator is already used for Open and other
     * menu items."; only the first label is named.
     */
    private String describeConflicts( List list) {
        if (list.isEmpty()) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("This accelerator is already used for ");
            builder.append(((MenuItemAccelerator) list.get(0)).getLabel());
            if (list.size() > 1) {
                builder.append(" and other menu items");
            }
            builder.append(".");
            return builder.toString();
        }
    }

    private List findConflicts( Set set, KeyStroke stroke) {
        List list = new ArrayList();
        // For each item, at most one conflict is found: the first other row in table order sharing
        // its KeyStrokeMap and stroke.
        for (MenuItemAccelerator item : (Set<MenuItemAccelerator>) set) {
            MenuItemAccelerator other = findDuplicate(stroke, item, table.getRows());
            if (other != null) {
                list.add(other);
            }
        }

        return list;
    }

    final void updateFromSelection() {
        List list = TableSelection.getSelectedItems(table.getView());
        // The field is editable only when rows are selected and no two of them share a
        // KeyStrokeMap, since one stroke given to two items of the same map would conflict with
        // itself.
        if (isUnique(list)) {
            acceleratorField.setKeyStroke(commonStroke(list));
            acceleratorField.setEnabled2(true);
        } else {
            acceleratorField.setKeyStroke((KeyStroke) null);
            acceleratorField.setEnabled2(false);
        }
    }

    private Action3 createAssignAction(AcceleratorGroup group) {
        BaseAction action = new AssignAcceleratorAction(this, group);
        action.setText(getAssignLabel());
        group.addAction(action);
        return ((Action3) action);
    }

    private Action3 createClearAction(AcceleratorGroup group) {
        BaseAction action = new ClearAcceleratorAction(this, group);
        action.setText("Clear");
        group.addAction(action);
        return ((Action3) (action));
    }

    private Action3 createResetAction(AcceleratorGroup group) {
        BaseAction action = new ResetAcceleratorAction(this, group);
        action.setText("Reset");
        group.addAction(action);
        return ((Action3) (action));
    }

    void assign(Set set) {
        if (set == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Assign is only meaningful with a stroke in the field; the conflict search calls equals
        // on it.
        KeyStroke stroke = (KeyStroke) Assertions.notNull(acceleratorField.getKeyStroke());
        List list = findConflicts(set, stroke);
        if (list.size() > 0) {
            String message = describeConflicts(list);
            int choice = DialogFacade.askChoice(getTitle(), "Other menu items have this accelerator assigned. Should their accelerator be cleared?", message, "Clear Others", "Keep Others", false, context);
            // 8 clears the conflicting rows' strokes and then assigns. 4 keeps them and assigns
            // anyway, leaving duplicates. Any other answer returns with nothing changed.
            if (choice == 8) {
                for (MenuItemAccelerator item : (List<MenuItemAccelerator>) list)
                {
                    item.setKeyStroke(null);
                }
            } else {
                if (choice != 4) {
                    return;
                }
            }
        }
        for (MenuItemAccelerator item : (Set<MenuItemAccelerator>) set)
        {
            item.setKeyStroke(stroke);
        }

        // Rows are plain objects, so the table must be told to repaint after their strokes change.
        table.refresh();
    }

    private MenuItemAccelerator findDuplicate(KeyStroke stroke, MenuItemAccelerator item, Iterable iterable) {
        for (MenuItemAccelerator other : (Iterable<MenuItemAccelerator>) iterable) {
            // Skips the item itself and rows of other keystroke maps, so equal strokes in
            // different menu bars never count as conflicts.
            if (other == item || other.getKeyStrokeMap() != item.getKeyStrokeMap()) {
                continue;
            }
            if (stroke.equals(other.getKeyStroke())) {
                return other;
            }
        }

        return null;
    }

    /**
     * Yields the stroke shared by all items, or null. For example, [Ctrl+S, Ctrl+S] gives Ctrl+S,
     * [Ctrl+S, none] gives null, and an empty list gives null.
     */
    private KeyStroke commonStroke( List list) {
        KeyStroke stroke = null;
        boolean flag = false;
        for (MenuItemAccelerator item : (List<MenuItemAccelerator>) list) {
            if (!flag) {
                stroke = item.getKeyStroke();
                flag = true;
                continue;
            }
            if (!CompareUtils2.equalsNullSafe(item.getKeyStroke(), stroke)) {
                return null;
            }
        }

        return stroke;
    }

    private static TableModel createTable() {
        List list = new ArrayList();
        list.add(new MenuItemColumn("Menu Item"));
        list.add(new AcceleratorColumn("Accelerator"));
        list.add(new DefaultColumn("Default"));
        return TableModel.create(list, true);
    }

    /**
     * KeyStrokeMap does not override equals, so the set compares map identity. Two rows from one
     * binding make the selection non-unique; one row from each of two bindings does not.
     */
    private static boolean isUnique(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        Set set = new HashSet();
        for (MenuItemAccelerator item : (Collection<MenuItemAccelerator>) collection) {
            if (!set.add(item.getKeyStrokeMap())) {
                return false;
            }
        }

        return true;
    }
}
