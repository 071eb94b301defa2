/*
 * Builds the file table model with name, size and modified-date columns in that order, so column 0
 * is the name.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

final class FileTableModelFactory {

   /**
    * Create table model with default columns.
    */
   public static ListTableModel createModel() {
      final List columns = new ArrayList();

      columns.add(new NameColumn5());
      columns.add(new SizeColumn());
      columns.add(new DateColumn2());

      return TableModel.create(columns, true);
   }
}
