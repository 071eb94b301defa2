/*
 * Buffers standard and error output lines in arrival order. It then replays them to another
 * CommandOutput, keeping their interleaving and routing each line to printOut or printErr by its
 * flag.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MixedTextList implements CommandOutput {
  private final List<MixedTextEntry> entries = new ArrayList<MixedTextEntry>();

  public void printOut(@NotNull String text) {
    if (text == null) {
      throw new IllegalArgumentException("text cannot be null");
    }
    entries.add(new MixedTextEntry(text, false));
  }

  public void printErr(@NotNull String text) {
    if (text == null) {
      throw new IllegalArgumentException("text cannot be null");
    }
    entries.add(new MixedTextEntry(text, true));
  }

  /**
   * Entries are not removed after replay, so calling this twice writes everything twice.
   */
  public void writeTo(CommandOutput commandOutput) {
    for (MixedTextEntry entry : entries) {
      if (entry.error) {
        commandOutput.printErr(entry.text);
      } else {
        commandOutput.printOut(entry.text);
      }
    }
  }
}
