/*
 * Name column of the file table: shows each entry's name with a directory or file icon. It sorts
 * names with TextCompare.compareIgnoringCaseThenCase and applies the ascending flag through
 * CompareUtils2.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class NameColumn5 extends ObjectComparator {

   public NameColumn5() {
      super(DialogStrings.getTableName());
   }

   protected Icon getIcon(final FileEntry entry) {
      // A null entry gets no icon, while getNameText has no such guard and needs a non-null entry.
      if (entry == null) {
         return null;
      }

      return entry.isDirectory() ? Icons.getFilesIconTwo() : Icons.getFilesIconOne();
   }

   @NotNull
   protected String getNameText(final FileEntry entry) {
      return entry.getName();
   }

   public int compareNames(final FileEntry entry1, final FileEntry entry2, final boolean ascending) {
      final String name1 = getNameText(entry1);
      final String name2 = getNameText(entry2);
      return CompareUtils2.compareIntOrdered(TextCompare.compareIgnoringCaseThenCase(name1, name2), ascending);
   }

   @Override
   protected Icon getValueIcon(final Object value) {
      return getIcon((FileEntry)value);
   }

   @Override
   protected String getText(final Object value) {
      return getNameText((FileEntry)value);
   }

   public int compare(final Object value1, final Object value2, final boolean ascending) {
      return compareNames((FileEntry)value1, (FileEntry)value2, ascending);
   }
}
