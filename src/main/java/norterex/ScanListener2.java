/*
 * Collects output for the status scan. Every file is counted in the shared one-element array, and
 * changed directories are appended to the worklist that scanStatus drains. Neither update flag
 * ever reports ready.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ScanListener2 implements ScanListener3
{
  final int[] counts;
  final List collected;

  ScanListener2(int[] fileCount, List toScan)
  {
    counts = fileCount;
    collected = toScan;
  }

  public void handleFile(@NotNull ScanEntry scanEntry)
  {
    if (scanEntry == null)
    {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    ++counts[0];
    final WorkingTreeDetails workingTree = scanEntry.getWorkingTree();
    final StatusEntry status = scanEntry.getStatus();
    // Tracked files with an unchanged status are counted but not printed. A printed line is two
    // spaces, the working-tree kind code, a space, the status code or a space when there is no
    // status, three spaces and the path.
    if (FileKind.isTracked(workingTree.getKind()) &&
        (status != null) &&
        (status.getType() == ChangeType3.unchanged))
    {
      return;
    }

    char workingTreeCode = workingTree.getKind().getCode();
    char indexCode = (status != null) ? status.getType().getCode() : ' ';

    System.out.println("  " + workingTreeCode + ' ' + indexCode + "   " + scanEntry.getPath());
  }

  public void handleDirectory(@NotNull DirectoryEntry fileName, @NotNull DepthLevel depthLevel)
  {
    if (fileName == null)
    {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (depthLevel == null)
    {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    final ChangeKind3 kind = fileName.getKind();
    if (ChangeKind3.isChanged(kind))
    {
      collected.add(fileName.getFile());
    }
  }

  public boolean isUpdateReady()
  {
    return false;
  }

  public boolean isUpdateComplete()
  {
    return false;
  }
}
