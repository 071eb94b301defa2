/*
 * A table column that shows the rename info's path and similarity percentage, or null when the
 * change has no rename info.
 */
package norterex;

final class RenamedPathColumn extends OrderedComparator {
  public RenamedPathColumn() {
    super("Renamed Path");
  }

  protected String renamedPathText(FileChange object) {
    TransferSpec renameInfo = object.getRenameInfo();

    // Similarity is scaled by 100 and truncated by the int cast. For example, 0.876 becomes 87.6
    // and then 87, giving the display path followed by " (87%)".
    return renameInfo == null ? null : PathUtil.displayPath(renameInfo.getRef()) + " (" + (int) (renameInfo.getSimilarity() * 100.0) + "%)";
  }

  @Override
  protected String getValueText(Object object) {
    return this.renamedPathText((FileChange) object);
  }
}
