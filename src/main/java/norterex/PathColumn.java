/*
 * Table column headed Path that shows each module entry's path.
 */
package norterex;

final class PathColumn extends OrderedComparator {

  public PathColumn() {
    super("Path");
  }
  
  protected String getColumnText(ModuleEntry item) {
    return item.getPath();
  }

  @Override protected String getColumnText(Object x) {
    return getColumnText((ModuleEntry) x);
  }


}
