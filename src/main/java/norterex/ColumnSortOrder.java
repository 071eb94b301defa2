/*
 * Holds one stored sort key of a table, the column title and whether it sorts descending, and
 * writes and reads them as the settings keys "column" and "descending".
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A stored sort key of a table: the column title and the direction.
 */
public final class ColumnSortOrder implements Settings3, TableSorter.Key {

  private String columnName;
  private boolean descending;

  /**
   * The no-argument constructor leaves columnName null and descending false until readSettings
   * fills them.
   */
  public ColumnSortOrder() {
  }

  public ColumnSortOrder(@NotNull String columnName, boolean descending) {
    this.columnName = columnName;
    this.descending = descending;
  }

  public String getColumnName() {
    return columnName;
  }

  public boolean isDescending() {
    return descending;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("column", columnName);
    writer.writeBoolean("descending", descending);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    columnName = reader.readString("column", columnName);
    descending = reader.readBoolean("descending", descending);
  }
}
