/*
 * Holds three flags for applying a stash and saves them under fixed keys through Settings3.
 * readSettings uses each field's current value as the default, so a key missing from the reader
 * leaves that flag as it was. Before any read, restoreIndex is true and the other two flags are
 * false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Store options for applying a stash.
 */
public final class ApplyOptions
  implements Settings3
{
  //**********************************************************************************************
  // Fields
  //**********************************************************************************************

  private boolean dropAfterApplying;

  /**
   * Starts true, so restoring the index is on unless saved settings say otherwise.
   */
  private boolean restoreIndex = true;

  private boolean addUntrackedFiles;

  //**********************************************************************************************
  // Overwritten methods
  //**********************************************************************************************

  @Override
  public void writeSettings(@NotNull SettingsWriter writer)
  {
    writer.putBoolean("dropAfterApplying", dropAfterApplying);
    writer.putBoolean("restoreIndex", restoreIndex);
    writer.putBoolean("addUntrackedFiles", addUntrackedFiles);
  }

  /**
   * The keys must match those in writeSettings, or saved values are ignored and the current ones
   * are kept.
   */
  @Override
  public void readSettings(@NotNull SettingsReader reader)
    throws PropertyException
  {
    dropAfterApplying = reader.getBoolean("dropAfterApplying", dropAfterApplying);
    restoreIndex = reader.getBoolean("restoreIndex", restoreIndex);
    addUntrackedFiles = reader.getBoolean("addUntrackedFiles", addUntrackedFiles);
  }

  //**********************************************************************************************
  // Getters & Setters
  //**********************************************************************************************

  public boolean isDropAfterApplying()
  {
    return dropAfterApplying;
  }

  public void setDropAfterApplying(boolean value)
  {
    dropAfterApplying = value;
  }

  public boolean isRestoreIndex()
  {
    return restoreIndex;
  }

  public void setRestoreIndex(boolean value)
  {
    restoreIndex = value;
  }

  public boolean isAddUntrackedFiles()
  {
    return addUntrackedFiles;
  }

  public void setAddUntrackedFiles(boolean value)
  {
    addUntrackedFiles = value;
  }
}
