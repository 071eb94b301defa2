/*
 * Holds a list of repository entries in the order they were added and answers lookups over it: the
 * set of their root directories, and the entry whose root has the same absolute path as a given
 * file. The static findSubRepos works on a set it is given. From each folder that owns a member of
 * that set, it selects the registered repositories that have some member of the same folder at or
 * under their root, as FilePath.isUnder decides.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RepoRegistry
{
  private final List repos;


  public RepoRegistry()
  {
    this.repos = new ArrayList();
  }


  /**
   * Three nested loops: for each folder owning a member of all, each of that folder's repositories
   * is tested against every member, so the cost grows with folders times repositories times
   * members. An empty input gives an empty set.
   */
  public static Set findSubRepos(Set all)
  {
    if (all == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Set inside = new HashSet();

    Set init = RepositoryEntry2.foldersOf(all);
    for (Iterator iterator1 = init.iterator(); iterator1.hasNext(); ) {
      Folder folder = (Folder) iterator1.next();

      for (Iterator iterator2 = folder.getRepositories().iterator(); iterator2.hasNext(); ) {
        RepositoryEntry2 element = (RepositoryEntry2) iterator2.next();

        for (Iterator iterator3 = all.iterator(); iterator3.hasNext(); ) {
          RepositoryEntry2 repoElem = (RepositoryEntry2) iterator3.next();

          if (repoElem.getFolder() == folder && repoElem.resolveRelative(FilePath.ROOT).isUnder(
            element.resolveRelative(FilePath.ROOT)
          )) inside.add(element);
        }
      }
    }

    return inside;
  }


  /**
   * Roots go into a new set on each call, so duplicate roots collapse into one.
   */
  public Set getFiles()
  {
    Set repoFiles = new HashSet();
    for (Iterator iterator = repos.iterator(); iterator.hasNext(); ) {
      RepositoryEntry2 repository = (RepositoryEntry2) iterator.next();
      repoFiles.add(repository.getRootDirectory());
    }

    if (repoFiles == null) throw new IllegalStateException("@NotNull method must not return null");
    return repoFiles;
  }


  public void addRepo(RepositoryEntry2 newEntry)
  {
    if (newEntry == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    repos.add(newEntry);
  }


  /**
   * Linear search that compares absolute paths as strings without canonicalizing them. It returns
   * the first added entry that matches, or null when none does.
   */
  public RepositoryEntry2 findRepo(File repoFile)
  {
    if (repoFile == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    for (Iterator iterator = repos.iterator(); iterator.hasNext(); ) {
      RepositoryEntry2 testEntry = (RepositoryEntry2) iterator.next();
      if (testEntry.getRootDirectory().getAbsolutePath().equals(repoFile.getAbsolutePath())) return testEntry;
    }

    return null;
  }
}
