/*
 * Starts drags from a gesture event and logs a refused start at debug level instead of letting the
 * exception propagate.
 */
package norterex;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

/**
 * methods for starting drags; a drag that cannot be started is logged instead of thrown
 */
public final class DragUtils {

    private static final Logger2 LOG = LoggerFactory.createLogger("q.dragAndDrop");

    public static void startDrag(DragGestureEvent event, Image image, Point imageOffset, Transferable transferable, DragSourceListener listener) {
        try {
            // The null cursor leaves the drag source its default cursor handling; image and
            // imageOffset set the picture shown while dragging.
            event.startDrag(null, image, imageOffset, transferable, listener);
        } catch (InvalidDnDOperationException ex) {
            // The caller is not told; the drag simply does not happen.
            LOG.debug("Could not start drag", ex);
        }
    }

    public static void startDrag(DragGestureEvent event, Transferable transferable, DragSourceListener listener) {
        try {
            event.startDrag(null, transferable, listener);
        } catch (InvalidDnDOperationException ex) {
            LOG.debug("Could not start drag", ex);
        }
    }
}
