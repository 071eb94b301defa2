/*
 * Captures and restores column widths of a DataTable by header title: readAll records one entry
 * per column in the column model, and applyTo sets the width of the column whose header text
 * matches. Entries persist under the keys "column" and "width".
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;

/**
 * The stored width of a table column, by its title.
 */
public final class ColumnWidth implements Settings3 {

  /**
   * The widths of the visible columns of the table.
   */
  @NotNull
  public static List readAll(@NotNull DataTable table) {
    final List result = new ArrayList();
    final TableColumnModel model = table.getColumnModel();
    for (int i = 0; i < model.getColumnCount(); i++) {
      final TableColumn column = model.getColumn(i);
      // String.valueOf turns each header value into text, so a null header is stored as "null";
      // applyTo compares titles the same way.
      result.add(new ColumnWidth(String.valueOf(column.getHeaderValue()), column.getWidth()));
    }
    return result;
  }

  private String columnName;
  private int width;

  public ColumnWidth() {
  }

  public ColumnWidth(@NotNull String columnName, int width) {
    this.columnName = columnName;
    this.width = width;
  }

  /**
   * Sets the width of the visible column with this title, if there is one.
   */
  public void applyTo(@NotNull DataTable table) {
    // An entry with no title or with a width of zero or less changes nothing. An entry from the
    // no-argument constructor is such an entry until readSettings fills it.
    if (columnName == null || width <= 0) {
      return;
    }
    final TableColumnModel model = table.getColumnModel();
    for (int i = 0; i < model.getColumnCount(); i++) {
      final TableColumn column = model.getColumn(i);
      if (columnName.equals(String.valueOf(column.getHeaderValue()))) {
        // Both the preferred and the current width are set, and the return means only the first
        // column with a matching title is changed.
        column.setPreferredWidth(width);
        column.setWidth(width);
        return;
      }
    }
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("column", columnName);
    writer.writeInt("width", width);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    columnName = reader.readString("column", columnName);
    width = reader.readInt("width", width);
  }
}
