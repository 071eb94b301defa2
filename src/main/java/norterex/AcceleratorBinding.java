/*
 * Bundles what AcceleratorsPage.addBindings needs to list one menu bar's items. The menu builder
 * walks the items, the resolver is handed to the reference writer it emits through, and the
 * keystroke map supplies each item's current accelerator. The settings map becomes every row's
 * defaults map, which DefaultColumn looks up by action key. All four parts are required and are
 * never replaced after construction.
 */
package norterex;

import java.util.Map;

public final class AcceleratorBinding {

    // fields ~~

    private final KeyStrokeMap keyStrokeMap;
    /**
     * Its build call drives the listing: each emitted label and action key becomes one table row.
     */
    private final MenuBarBuilder store;
    private final KeyResolver handler;
    /**
     * Read as a map from ActionKey to the default KeyStroke. It is passed as-is to every
     * MenuItemAccelerator built from this binding.
     */
    private final Map settings;

    // construction ~~

    public AcceleratorBinding(KeyStrokeMap keyStrokeMap, MenuBarBuilder store, KeyResolver handler, Map settings) {
        if (keyStrokeMap == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (store == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.keyStrokeMap = keyStrokeMap;
        this.store = store;
        this.handler = handler;
        this.settings = settings;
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

    public MenuBarBuilder getStore() {
        MenuBarBuilder store = this.store;
        if (store == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return store;
        }
    }

    public KeyResolver getHandler() {
        KeyResolver handler = this.handler;
        if (handler == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return handler;
        }
    }

    public Map getSettings() {
        Map settings = this.settings;
        if (settings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return settings;
        }
    }
}
