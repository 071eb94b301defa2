package norterex;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A view for a table, that allows to move the selected rows up and
 * down.
 *
 */
public final class ReorderableTablePanel extends ListPanel {
    /**
     * Alt+Down and Alt+Up move the selected rows.
     */
    public static final KeyStroke MOVE_DOWN_KEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK);

    public static final KeyStroke MOVE_UP_KEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_MASK);

    private final MoveAction moveDownAction;
    private final MoveAction moveUpAction;

    /**
     * Creates a view for displaying and moving the rows in the given model.
     *
     * @param simplelistmodel2 the model to display.
     * @param tablepanelsource2 the source of the panel.
     */
    public ReorderableTablePanel(ItemList simplelistmodel2, TablePanelSource tablepanelsource2) {
        super(DataTable.create(simplelistmodel2.getModel()), tablepanelsource2);
        if (simplelistmodel2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        if (tablepanelsource2 == null)
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        RowSelection rowselection2 = getSelection();
        moveDownAction = new ListMoveDownAction(rowselection2, this);
        moveUpAction = new ListMoveUpAction(rowselection2, this);
        ReorderBinder.install(simplelistmodel2);
    }

    @Override
    public JComponent buildComponent(List list, Container container2) {
        if (container2 == null)
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        // The move actions go before the caller's actions. The extra 2 in the capacity makes room
        // for them.
        List list2 = new ArrayList(list.size() + 2);
        list2.add(moveDownAction);
        list2.add(moveUpAction);
        list2.addAll(list);
        return super.buildComponent(list2, container2);
    }

}
