package norterex;

import java.io.File;
import java.util.Set;

/**
 * Scans the part of a folder below one repository root into the changes model; T is the
 * directory item type.
 */
public interface DirectoryScanner<T>
{
  /** The path or its nearest existing ancestor below it; null when there is none. */
  FilePath resolvePath(FilePath path);

  /** Walks the requested path; null when nothing was found there. */
  ChangeSet2 runUpdate(PathKind request, T rootChange, TreeStore model, ScanProgress progress, ChangeCollector collector,
    PendingChanges eventSink, ScanListener listener, ScanState target, boolean recurse, boolean enabled)
    throws ScanCancelledException, RepoException;

  /** Loads the repository at file into the state; true when it can be scanned. */
  boolean shouldScan(File file, FilePath path, ScanState updateState);

  boolean isDirectoryState(T item);

  boolean canEdit(T item);

  /** The directory with flags recomputed from what lies below it. */
  DiffResult update(Snapshot snapshot);

  void updateChangedFlag(T item, Set changes);

  void reset();
}
