/*
 * Holds one persisted accelerator setting: an action key and the keystroke bound to it, or null
 * for none. The two-argument constructor builds it from live data. The no-argument constructor
 * leaves it empty, to be filled by readSettings.
 */
package norterex;

import javax.swing.KeyStroke;

public final class Accelerator implements Settings3 {

    // fields ~~

    private ActionKey id;
    private KeyStroke keyStroke;

    // construction ~~

    public Accelerator() {
    }

    public Accelerator(ActionKey id, KeyStroke keyStroke) {
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.id = id;
        this.keyStroke = keyStroke;
    }

    // public interface ~~

    public ActionKey getId() {
        ActionKey key = (ActionKey) Assertions.notNull(id);
        if (key == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return key;
        }
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    /**
     * The id must already be set, either by the two-argument constructor or by a prior
     * readSettings; an empty instance has no id to write.
     */
    public void writeSettings(SettingsWriter writer) {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        id.write("id", writer);
        writer.writeString("keystroke", KeyStrokeFormat.serialize(keyStroke));
    }

    public void readSettings(SettingsReader reader) throws PropertyException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        id = ActionKey.read("id", reader);
        // A missing "keystroke" entry yields null, meaning no accelerator. Text that
        // KeyStroke.getKeyStroke cannot parse also ends up as null.
        String s = reader.readString("keystroke", (String) null);
        keyStroke = s != null ? KeyStroke.getKeyStroke(s) : null;
    }
}
