/*
 * A named, labelled tree item with a key, also persisted as settings.
 */
package norterex;

public interface TreeItem extends Settings3 {

  String getName2();

  void setName(String name);

  String getLabel();

  String getKey();
}
