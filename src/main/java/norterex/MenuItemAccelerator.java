/*
 * One editable table row: a menu item's label, its action key, the keystroke map it belongs to,
 * and a working keystroke. Edits change only keyStroke until AcceleratorsPage.apply copies it into
 * the map.
 */
package norterex;

import java.util.Collections;
import java.util.Map;

import javax.swing.KeyStroke;

final class MenuItemAccelerator {

    // fields ~~

    private final KeyStrokeMap keyStrokeMap;
    private final MenuBarBuilder store;
    private final Map defaults;
    private final String label;
    private final ActionKey id;
    /**
     * The only mutable field; Assign, Clear and Reset act on it, and the table must be refreshed
     * afterwards.
     */
    private KeyStroke keyStroke;

    /**
     * defaults and label may be null here. getDefaults returns an empty map for a null defaults
     * map.
     */
    public MenuItemAccelerator(KeyStrokeMap keyStrokeMap, MenuBarBuilder store, ActionKey id, KeyStroke keyStroke, String label, Map defaults) {
        if (keyStrokeMap == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (store == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (id == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.keyStrokeMap = keyStrokeMap;
        this.store = store;
        this.id = id;
        this.defaults = defaults;
        this.keyStroke = keyStroke;
        this.label = label;
    }

    // public interface ~~

    public KeyStrokeMap getKeyStrokeMap() {
        KeyStrokeMap keyStrokeMap = this.keyStrokeMap;
        if (keyStrokeMap == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return keyStrokeMap;
        }
    }

    public String getLabel() {
        return label;
    }

    public ActionKey getId() {
        ActionKey id = this.id;
        if (id == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return id;
        }
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    public void setKeyStroke(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }

    public Map getDefaults() {
        // A non-null map is returned as a read-only view, so callers can look up defaults but not
        // change them.
        return defaults == null ? Collections.emptyMap() : Collections.unmodifiableMap(defaults);
    }
}
