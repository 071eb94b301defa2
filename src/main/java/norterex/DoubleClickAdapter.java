package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * An adapter for running an action for double-clicking a table and when
 * pressing return.
 *
 */
public class DoubleClickAdapter extends MouseAdapter {
    /**
     * Adds a handler to the given table, which runs the given command when
     * double-clicking a row and when pressing return.
     *
     * @param datatable2 the table to add the listener.
     * @param actionlistener2 the command to run.
     */
    public static void addDoubleClickListener(DataTable datatable2,
            ActionListener actionlistener2) {
        // Enter with no modifiers.
        addDoubleClickListener(datatable2, actionlistener2,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    }

    /**
     * Adds a handler to the given table, which runs the given command when
     * double-clicking a row and when pressing the given keystroke.
     *
     * @param datatable2 the table to add the listener.
     * @param actionlistener2 the command to run.
     * @param keystroke2 the keystroke that should trigger the command.
     */
    public static void addDoubleClickListener(DataTable datatable2,
            ActionListener actionlistener2, KeyStroke keystroke2) {
        datatable2.addMouseListener(new DoubleClickAdapter(datatable2,
                actionlistener2));
        // With a null keystroke, only the double-click triggers the command.
        if (keystroke2 != null) {
            datatable2.registerKeyboardAction(actionlistener2,
                    keystroke2, JComponent.WHEN_FOCUSED);
        }
    }

    private final ActionListener listener;
    private final DataTable table;

    /**
     * Creates a new adapter.
     *
     * @param datatable2 the table to observe.
     * @param actionlistener2 the command to run.
     */
    private DoubleClickAdapter(DataTable datatable2,
            ActionListener actionlistener2) {
        super();
        if (datatable2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        if (actionlistener2 == null)
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        listener = actionlistener2;
        table = datatable2;
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent2) {
        // Any click that DialogLayout does not report as a double-click is ignored.
        if (!DialogLayout.isDoubleClick(mouseevent2))
            return;

        // The event's source is the table, its command is "doubleClicked", and the mouse modifiers
        // are passed on.
        ActionEvent actionevent2 = new ActionEvent(table,
                ActionEvent.ACTION_PERFORMED, "doubleClicked",
                mouseevent2.getModifiers());
        listener.actionPerformed(actionevent2);
    }
    
}
