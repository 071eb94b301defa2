/*
 * Adds a conflict background color to the compare colors and stores it under "backgroundConflict"
 * next to the inherited entries.
 */
package norterex;

import java.awt.Color;

public final class MergeColorSettings extends CompareColorSettings {

    private Color conflictBackground;

    public Color getConflictBackground()
    {
        // Null means no color has been chosen or read, so a fixed default color is created and
        // kept.
        if (conflictBackground == null) {
            conflictBackground = new Color(0xff, 0xaa, 0xaa);
        }
        return conflictBackground;
    }

    public void setConflictBackground(Color color)
    {
        conflictBackground = color;
    }

    @Override
    public void writeSettings(SettingsWriter writer)
    {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.writeSettings(writer);
        ColorSettingsIO.writeColor(writer, "backgroundConflict", conflictBackground);
    }

    @Override
    public void readSettings(SettingsReader reader)
            throws SettingsException
    {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.readSettings(reader);
        // A missing key reads back as null, and getConflictBackground then supplies the default.
        conflictBackground = ColorSettingsIO.readColor(reader, "backgroundConflict", (Color) null);
    }
}
