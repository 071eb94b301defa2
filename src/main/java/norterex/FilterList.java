/*
 * Combo box of file filters backed by a ComparatorList, with a built-in all-files filter. That
 * filter is added whenever the list is empty and returned by getSelectedFilter whenever nothing is
 * selected. reloadFilters rebuilds the combo items from the list while keeping the previous
 * selection.
 */
package norterex;

import java.awt.Container;

final class FilterList extends ComboBoxField implements FilterReloader {

   private static final FileMatcher allFilter = new FilePatternFilter(
         DialogStrings.getAllFilesFilter(), "*");

   private final ComparatorList filters = new ComparatorList(this);

   public FilterList(final String title, final Container target) {
      super(title, target);
      ensureDefaults();
      revalidateComponent();
   }

   public void reloadFilters() {
      getChangeNotifier().beginUpdate();
      try {
         // The selection is saved before clear and restored afterwards; beginUpdate and endUpdate
         // sit in try/finally so the notifier stays balanced even if the rebuild throws.
         final FileMatcher selectedFilter = (FileMatcher)this.getSelectedItem();
         clear();
         ensureDefaults();
         addItems(filters);
         setSelectedItem(selectedFilter);
      }
      finally {
         getChangeNotifier().endUpdate();
      }
   }

   public void clearFilters() {
      filters.clear();
   }

   public FileMatcher getSelectedFilter() {
      final FileMatcher selectedFilter = (FileMatcher)getSelectedItem();
      return selectedFilter != null ? selectedFilter : allFilter;
   }

   public void addFilter(final FileMatcher filter) {
      if (filter == null) {
         return;
      }

      filters.add(filter);
   }

   public void removeFilter(final FileMatcher filter) {
      if (filter == null) {
         return;
      }

      filters.remove(filter);
   }

   public boolean selectFilter(final FileMatcher filter) {
      if (filter == null) {
         return false;
      }

      // Only listed filters can be selected, so callers add a filter before selecting it.
      if (filters.indexOf(filter) < 0) {
         return false;
      }
      else {
         setSelectedItem(filter);
         return true;
      }
   }

   private void ensureDefaults() {
      if (filters.isEmpty()) {
         addFilter(allFilter);
         selectFilter(allFilter);
      }
   }
}
