/*
 * Callbacks receiving a checked repository URL or revision selection.
 */
package norterex;

public interface RepositorySelectionListener {
  void onRepositorySelected(RemoteUrl repository);
  void onRevisionSelected(RevisionSelection selection);
}
