/*
 * Supplies the text that table search matches for each ref in DeleteRefDialog: the ref's name.
 */
package norterex;

class RefNameRenderer extends TableRowMatcher {
  final DeleteRefDialog dialog;

  RefNameRenderer(DeleteRefDialog dialog, ItemModel model) {
    super(model);
    this.dialog = dialog;
  }

  /**
   * Every model row must be a RefName2, since textOf casts before calling this.
   */
  protected String getRefName(RefName2 ref) {
    String name = ref.getName();

    return name;
  }

  @Override
  protected String textOf(Object object) {
    return this.getRefName((RefName2) object);
  }
}
