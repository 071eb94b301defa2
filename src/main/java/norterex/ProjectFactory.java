package norterex;

import java.io.File;
import java.util.Iterator;

public final class ProjectFactory {

  public static Project open(Preferences preferences, File rootFile) {
    // An existing project covering the file is returned unchanged, and the root is not added to
    // it.
    Project existing = findExisting(preferences, rootFile);
    if (existing != null) return existing;

    Project project = new Project(preferences);
    project.setName(suggestName(preferences, rootFile));

    ProjectSettings settings = project.getSettings();
    settings.setRootPaths(RootPaths.add(settings.getRootPaths(), rootFile));
    
    // Only newly created projects are registered here.
    preferences.addProject(project);

    return project;
  }

  public static String suggestName(Preferences preferences, File rootFile) {
    // Extract a meaningful display name
    String name = rootFile.getName();
    // A blank name, as a filesystem root gives, falls back to the full path before being made
    // unique.
    if (Settings2.isBlank(name)) name = rootFile.getPath();
    return preferences.uniqueName(name);
  }

  // Finds a project with a root containing the file; a root equal to the file is returned at once.
  private static Project findExisting(Preferences preferences, File rootFile) {
    File foundRoot = null;
    Project foundProject = null;

    for (Iterator it = preferences.getProjects().iterator(); it.hasNext();) {
      Project candidate = (Project) it.next();

      for (Iterator rit = candidate.getSettings().getRootPaths().iterator(); rit.hasNext();) {
        File candidateRoot = (File) rit.next();
        FilePath rel = PathUtil.relativize(candidateRoot, rootFile);
        if (rel == null) continue;

        if (rel.isEmpty()) return candidate;

        if (foundRoot == null) {
          foundRoot = candidateRoot;
          foundProject = candidate;
          continue;
        }

        FilePath prevRel = PathUtil.relativize(foundRoot, rootFile);

        // The earlier match already had a non-null, non-empty relative path. A later containing
        // root replaces it only when nested inside it, so the nearest containing root is returned.
        FilePath between = PathUtil.relativize(foundRoot, candidateRoot);
        if (prevRel == null || prevRel.isEmpty() || between == null || between.isEmpty()) continue;

        foundRoot = candidateRoot;
        foundProject = candidate;
      }
    }
    return foundProject;
  }

}
