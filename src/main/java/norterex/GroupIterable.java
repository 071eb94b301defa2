/*
 * Makes a group iterable over its entries' items; each iterator() call starts a fresh
 * EntryCollector walk from the group.
 */
package norterex;

import java.util.Iterator;

class GroupIterable implements Iterable {

  final ProjectGroup group;

  GroupIterable(ProjectGroup group) {
    this.group = group;
  }

  public Iterator iterator() {
    return new EntryCollector(this, group);
  }

}
