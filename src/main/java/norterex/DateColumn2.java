/*
 * Table column that shows each file entry's preformatted modification text and sorts entries by
 * their modification Date through CompareUtils2, passing the ascending flag along.
 */
package norterex;

final class DateColumn2 extends NoIconComparator {

   public DateColumn2() {
      super(DialogStrings.getTableModified());
   }

   protected String getModifiedText(final FileEntry entry) {
      return entry.getModifiedText();
   }

   public int compareModified(final FileEntry entry1, final FileEntry entry2, final boolean ascending) {
      // getModified is never null for entries built by FileEntry, because its constructor always
      // creates a Date.
      return CompareUtils2.compareIntOrdered(CompareUtils2.compareNullsFirst(entry1.getModified(), entry2.getModified()), ascending);
   }

   @Override
   protected String getText(final Object value) {
      return getModifiedText((FileEntry)value);
   }

   public int compare(final Object value1, final Object value2, final boolean ascending) {
      return compareModified((FileEntry)value1, (FileEntry)value2, ascending);
   }
}
