/*
 * Extends the file comparator settings with one flag, whether to compare against the working tree,
 * which is persisted after the inherited properties. buildSpec registers this type under the name
 * CompareSettings with its factory, then lets the inherited register call add its own entries to
 * the same registry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CompareSettings2 extends FileComparatorSettings
  implements Settings3 {

  private boolean compareWithWorkingTree;

  public static SettingsDescriptor buildSpec() {
    final SettingsRegistry result = new SettingsRegistry();
    result.addType("CompareSettings", CompareSettings2.class, new CompareSettingsFactory2());
    register(result);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public boolean getCompareWithWorkingTree() {
    return this.compareWithWorkingTree;
  }

  public void setCompareWithWorkingTree(boolean comparedWithWorkingTree) {
    this.compareWithWorkingTree = comparedWithWorkingTree;
  }

  @Override
  public void writeSettings(@NotNull SettingsWriter writer)
    throws PropertyException {
    // The parent writes first, so this key follows the inherited keys; readSettings keeps the same
    // order and falls back to the current flag.
    super.writeSettings(writer);
    writer.writeBoolean("compareWithWorkingTree", this.compareWithWorkingTree);
  }

  @Override
  public void readSettings(@NotNull SettingsReader reader)
    throws PropertyException {
    super.readSettings(reader);
    this.compareWithWorkingTree = reader.readBoolean("compareWithWorkingTree", this.compareWithWorkingTree);
  }

}
