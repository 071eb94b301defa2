package norterex;

import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The docking layouts of a frame, one per perspective, as the docking framework saves them.
 */
public final class FrameLayouts implements Settings3 {

  public static SettingsDescriptor createDescriptor() {
    final SettingsRegistry registry = new SettingsRegistry();
    registry.register("FrameLayouts", FrameLayouts.class, new SettingsFactory() {
      public Settings3 create() {
        return new FrameLayouts();
      }
    });
    return registry;
  }

  private final Map layouts = new TreeMap();

  /**
   * The saved layout of the perspective, or null if there is none.
   */
  @Nullable
  public byte[] getLayout(@NotNull String perspective) {
    final byte[] data = (byte[]) layouts.get(perspective);
    return data != null ? (byte[]) data.clone() : null;
  }

  public void setLayout(@NotNull String perspective, @Nullable byte[] data) {
    if (data == null) {
      layouts.remove(perspective);
    } else {
      layouts.put(perspective, data.clone());
    }
  }

  /**
   * Forgets all layouts, so the frames start with their default layouts.
   */
  public void reset() {
    layouts.clear();
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    // Each entry is the perspective name, a tab and the layout data in Base64.
    final List entries = new ArrayList();
    for (Iterator it = layouts.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      entries.add(entry.getKey() + "\t" + Base64.getEncoder().encodeToString((byte[]) entry.getValue()));
    }
    writer.writeList("layouts", entries);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    final List entries = new ArrayList();
    reader.readList("layouts", entries);
    layouts.clear();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final Object entry = it.next();
      if (!(entry instanceof String)) {
        continue;
      }
      final String text = (String) entry;
      final int tab = text.indexOf('\t');
      if (tab <= 0) {
        continue;
      }
      try {
        layouts.put(text.substring(0, tab), Base64.getDecoder().decode(text.substring(tab + 1)));
      } catch (IllegalArgumentException e) {
        throw new PropertyException("Malformed layout of '" + text.substring(0, tab) + "'", e);
      }
    }
  }
}
