/*
 * Gathers the line edits of one insert or remove and reports them to Swing DocumentListeners as a
 * single event. A change opens with beginInsert or beginRemove, edits are added through
 * notifyChange, and endChange delivers the event and closes the change. Only one change can be
 * open at a time. Each opened change raises a version counter. Edits are dropped until enable is
 * called.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class DocumentChangeNotifier
    implements ChangeSource
{
    /**
     * Raw list of DocumentListener objects; each entry is cast back when an event is delivered.
     */
    private final List listeners;
    private final SwingDocument document;
    private long version;
    private boolean enabled;
    private DocumentChange pendingEvent;

    public DocumentChangeNotifier(SwingDocument document) {
        this.listeners = new ArrayList();

        this.document = document;
    }

    public void notifyChange(
            ConflictLine oldLine, ConflictLine newLine, ChangeKind kind) {
        // Before enable, edits are ignored even while a change is open, and no open change is
        // needed.
        if (!enabled) {
            return ;
        }
        Assertions.require(pendingEvent);
        pendingEvent.addEdit(oldLine, newLine, kind);
    }

    public void enable() {
        enabled = true;
    }

    public long getVersion() {
        return version;
    }

    public void addListener(DocumentListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DocumentListener listener) {
        listeners.remove(listener);
    }

    public void beginInsert(int offset, int length)
    {
        // Opening a second change before endChange fails this check.
        Assertions.require(pendingEvent == null);

        // The version rises once per change, when the change opens rather than when listeners are
        // told.
        ++version;

        pendingEvent = new DocumentChange(
                document, offset, length, DocumentEvent.EventType.INSERT);
    }

    public void beginRemove(int offset, int length)
    {
        Assertions.require(pendingEvent == null);

        ++version;

        pendingEvent = new DocumentChange(
                document, offset, length, DocumentEvent.EventType.REMOVE);
    }

    public void endChange()
    {
        Assertions.require(pendingEvent);

        for (Iterator each = listeners.iterator( ); each.hasNext( ); ) {
            DocumentListener listener = (DocumentListener)each.next( );

            if (pendingEvent.getType() == DocumentEvent.EventType.INSERT) {
                listener.insertUpdate(pendingEvent);
            } else
            if (pendingEvent.getType() == DocumentEvent.EventType.REMOVE) {
                listener.removeUpdate(pendingEvent);
            } else {
                Assertions.require(false);
            }
        }
        // Clearing the event lets the next beginInsert or beginRemove pass its check.
        pendingEvent = null;
    }
}
