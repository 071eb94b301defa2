/*
 * PathFilter that rejects every path; ModuleScanner passes it to its base.
 */
package norterex;

final class ModuleFilter implements PathFilter {

  @Override public boolean accept(String path) {
    return false;
  }

}
