/*
 * A table column that shows the directory part of a FileChange's target, taken from the target's
 * parent path.
 */
package norterex;

final class RelativeDirectoryColumn extends OrderedComparator {
  public RelativeDirectoryColumn() {
    super("Relative Directory");
  }

  protected String relativeDirectory(FileChange object) {
    FilePath target = object.getTarget();

    // Assertions.notNull requires the target to have a parent path.
    target = (FilePath) Assertions.notNull(target.getParent());

    String dirPath = target.getRelativeDirectory();

    return dirPath;
  }

  @Override
  protected String getValueText(Object object) {
    return this.relativeDirectory((FileChange) object);
  }
}
