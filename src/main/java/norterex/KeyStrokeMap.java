/*
 * Mutable map from action key to keystroke for one menu bar. Actions take their accelerator from
 * it, the accelerators page writes edits into it, and KeyStrokeMapping reads and rewrites its live
 * map.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;

public final class KeyStrokeMap implements MenuBuilder {

    // fields ~~

    private final Map keyStrokes = new HashMap();

    // construction ~~

    public KeyStrokeMap(Map map) {
        // Entries are copied, so later changes to the source map do not reach this one.
        for (ActionKey key : (Set<ActionKey>) map.keySet()) {
            keyStrokes.put( key, map.get(key));
        }
    }

    // actions ~~

    public void applyAccelerator(Action3 action) {
        ActionKey key = action.getActionKey();
        if (key == null) {
            throw new AssertionFailure("action-id expected: " + ComponentDebug.describe(action));
        }
        // A key with no entry and a key mapped to null both set the action's keystroke to null.
        action.setKeyStroke((KeyStroke) keyStrokes.get(key));
    }

    /**
     * Returns the live map rather than a copy; KeyStrokeMapping clears and refills it in place.
     */
    Map getKeyStrokes() {
        return keyStrokes;
    }

    // public interface ~~

    public KeyStroke getAccelerator(ActionKey key) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return (KeyStroke) keyStrokes.get(key);
    }

    public void setAccelerator(ActionKey key, KeyStroke stroke) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        keyStrokes.put(key, stroke);
    }

    public ActionKey findId(KeyStroke stroke) {
        // HashMap order is unspecified, so when several keys share the stroke, which one is
        // returned is not fixed.
        for (ActionKey key : (Set<ActionKey>) keyStrokes.keySet()) {
            if (CompareUtils2.equalsNullSafe((KeyStroke) keyStrokes.get(key), stroke)) {
                return key;
            }
        }

        return null;
    }
}
