/*
 * Gives table search the text to match for each row: the FileChange target's path from getPath.
 */
package norterex;

class FileNameRenderer extends TableRowMatcher {
  final FileListView owner;

  FileNameRenderer(FileListView owner, ItemModel model) {
    super(model);
    this.owner = owner;
  }

  /**
   * Every model row must be a FileChange, since textOf casts before calling this.
   */
  protected String pathOf(FileChange object) {
    FilePath target = object.getTarget();

    String name = target.getPath();

    return name;
  }

  @Override
  protected String textOf(Object object) {
    return this.pathOf((FileChange) object);
  }
}
