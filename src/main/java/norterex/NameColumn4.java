/*
 * Table column whose header comes from ColumnNames and whose text is each entry's name, the
 * ChangeSpec message.
 */
package norterex;

final class NameColumn4 extends OrderedComparator {

  public NameColumn4 () {
    super(ColumnNames.getMessageHeader());
  }

  protected String getColumnText(ModuleEntry item) {
    return item.getName();
  }

  @Override protected String getColumnText(Object x) {
    return getColumnText((ModuleEntry) x);
  }


}
