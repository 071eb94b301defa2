/*
 * Persists accelerators as changes from the action manager's defaults. The two-argument
 * constructor records only the keys whose stroke differs from the default, and applyTo rebuilds a
 * full map from defaults plus those changes. register makes both this type and Accelerator
 * readable by name, and the factories create the empty instances that readSettings fills.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;

public final class KeyStrokeMapping implements Settings3 {

    // static interface ~~

    public static void register(SettingsRegistry registry) {
        registry.add("Accelerators", KeyStrokeMapping.class, new KeyStrokeMappingFactory());
        registry.add("Accelerator", Accelerator.class, new AcceleratorFactory());
    }

    // fields ~~

    private final List entries = new ArrayList();

    // construction ~~

    KeyStrokeMapping() {
    }

    public KeyStrokeMapping(KeyStrokeMap keyStrokeMap, ActionManager actionManager) {
        Map defaults = actionManager.getKeyStrokes();
        Map current = keyStrokeMap.getKeyStrokes();
        // For example, defaults {save→S, open→O} and current {save→S, open→P} record only open→P.
        // A key cleared to null while its default is set is recorded with a null stroke.
        for (ActionKey key : (Set<ActionKey>) current.keySet()) {
            KeyStroke stroke = (KeyStroke) current.get(key);
            if (CompareUtils2.equalsNullSafe(stroke, (KeyStroke) defaults.get(key))) {
                continue;
            }
            entries.add(new Accelerator(key, stroke));
        }
    }

    // public interface ~~

    public void applyTo(ActionManager actionManager, KeyStrokeMap keyStrokeMap) {
        if (actionManager == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (keyStrokeMap == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Map target = keyStrokeMap.getKeyStrokes();
        // The target is rebuilt from scratch, so keys present before but absent from both defaults
        // and entries are dropped.
        target.clear();
        Map defaults = actionManager.getKeyStrokes();
        for (ActionKey key : (Set<ActionKey>) defaults.keySet()) {
            target.put( key, defaults.get(key));
        }

        // Saved entries are applied after the defaults, so each one overrides its key's default.
        Iterator itr = entries.iterator();
        while ( itr.hasNext() ) {
            Accelerator accelerator = (Accelerator) itr.next();
            target.put(accelerator.getId(), accelerator.getKeyStroke());
        }
    }

    public void writeSettings(SettingsWriter writer) throws PropertyException {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Sorting by key name, nulls first, gives a stable written order; it reorders the entries
        // list in place.
        Collections.sort(entries, new Comparator() {

            public int compare(Object first, Object second) {
                return CompareUtils2.compareNullsFirst((Comparable) ( (Accelerator ) first).getId().getName(), (Comparable) ( (Accelerator ) second).getId().getName());
            }
        });
        writer.writeList("id-keystroke-mapping", entries);
    }

    public void readSettings(SettingsReader reader) throws PropertyException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        reader.readList("id-keystroke-mapping", entries);
    }
    
}
