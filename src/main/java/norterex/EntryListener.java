package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told which entry of a history list was chosen.
 */
public interface EntryListener {

  void onEntrySelected(@NotNull String entry);
}
