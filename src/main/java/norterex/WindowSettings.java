/*
 * Window settings made of a bounds object and a merge layout, stored under "bounds" and "layout".
 * Layout starts as ALL and setLayout refuses null; bounds is created on the first getBounds call
 * if nothing set it.
 */
package norterex;

public class WindowSettings implements Settings3 {

    private WindowState bounds;
    private MergeLayout layout;

    public WindowSettings()
    {
        layout = MergeLayout.ALL;
    }

    public WindowSettings(WindowState bounds)
    {
        if (bounds == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        layout = MergeLayout.ALL;
        this.bounds = bounds;
    }

    public WindowState getBounds()
    {
        if (bounds == null) {
            // Created on demand so getBounds never returns null.
            bounds = new WindowState();
        }
        if (bounds == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return bounds;
    }

    public MergeLayout getLayout()
    {
        MergeLayout layoutValue = layout;
        if (layoutValue == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return layoutValue;
    }

    public void setLayout(MergeLayout layout)
    {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.layout = layout;
    }

    public void writeSettings(SettingsWriter writer)
            throws SettingsException
    {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Passes the field as it is, which is null until getBounds, the constructor or a read sets
        // it.
        writer.putSettings("bounds", bounds);
        MergeLayout.write(writer, "layout", layout);
    }

    /**
     * Reads either shape stored under name: a bare WindowState becomes a WindowSettings with
     * layout ALL, and any other result, including null, is cast and returned as it is.
     */
    public static WindowSettings readSettings(SettingsReader reader, String name)
            throws PropertyException
    {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Settings3 settings = reader.getSettings(name, (Settings3) null);
        if (settings instanceof WindowState) {
            return new WindowSettings((WindowState) settings);
        }
        return (WindowSettings) settings;
    }

    public void readSettings(SettingsReader reader)
            throws SettingsException
    {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The current values are passed as defaults for absent keys.
        bounds = (WindowState) reader.getSettings("bounds", bounds);
        layout = MergeLayout.read(reader, "layout", layout);
    }
}
