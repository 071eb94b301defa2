package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The projects (projects.xml): a tree of groups and projects, the selected project and the
 * listeners told when either changes.
 */
public final class Preferences implements ProjectModel, Settings3 {

  private static final Logger2 log = LoggerFactory.getLogger("norterex.projects");

  private static final String ROOT_NAME = "Projects";

  /** The types of projects.xml. */
  @NotNull
  public static SettingsDescriptor getDescriptor() {
    final SettingsRegistry registry = new SettingsRegistry();
    registry.register(ROOT_NAME, Preferences.class, new ProjectsFactory(null, Preferences.class));
    registry.register("Project", Project.class, new ProjectsFactory(null, Project.class));
    registry.addAll(ProjectTreeRegistry.createRegistry());
    registry.addAll(ProjectSettings.createDescriptor());
    registry.register("ViewSettings", ViewSettings.class, new ProjectsFactory(null, ViewSettings.class));
    registry.register("ProjectUiSettings", ProjectUiSettings.class, new ProjectsFactory(null, ProjectUiSettings.class));
    registry.addAll(TableUiSettings.createRegistry());
    registry.register("PushSettings", PushSettings.class, new ProjectsFactory(null, PushSettings.class));
    registry.register("PullSettings", PullSettings.class, new ProjectsFactory(null, PullSettings.class));
    registry.setRootName(ROOT_NAME);
    return registry;
  }

  /** The descriptor with the variables that stand for directories in stored paths. */
  @NotNull
  public static SettingsDescriptor withVariables(@NotNull VariableSet variables, @NotNull SettingsDescriptor descriptor) {
    final SettingsRegistry registry = new SettingsRegistry();
    registry.setVariables(variables);
    registry.addAll(descriptor);
    return registry;
  }

  /** Reads the file; a missing or unreadable file gives an empty project list. */
  @NotNull
  public static Preferences load(@NotNull File file, @NotNull Set errors, @NotNull SettingsDescriptor descriptor) {
    final Preferences result = new Preferences();
    // Projects and the root read here belong to this instance.
    final SettingsRegistry registry = new SettingsRegistry();
    registry.addAll(descriptor);
    registry.register(ROOT_NAME, Preferences.class, new ProjectsFactory(result, Preferences.class));
    registry.register("Project", Project.class, new ProjectsFactory(result, Project.class));
    try {
      final HostingResponse data = XmlIo.readFile(file);
      XmlIo.fromXml(data, registry, ParseContext.defaults());
    } catch (PropertyException e) {
      GitErrorReporter.reportFileError(e, file, log, errors);
      result.root = newRoot();
    } catch (FileNotFoundException e) {
      GitErrorReporter.reportMissingFile(e, file, log);
    } catch (Exception e) {
      log.error("error reading " + file, e);
      errors.add(file);
      result.root = newRoot();
    }
    return result;
  }

  private ProjectGroup root = newRoot();
  private final List listeners = new ArrayList();
  private final Map rootCache = new HashMap();
  private final List selected = new ArrayList();

  private Preferences() {
  }

  /** An empty root group with the sorted area where new projects go. */
  private static ProjectGroup newRoot() {
    final ProjectGroup group = ProjectGroup.newRootGroup();
    group.addChild(ProjectDefaultInsertion.newInstance());
    return group;
  }

  public void save(@NotNull File file, @NotNull SettingsDescriptor descriptor) throws IOException {
    try {
      final HostingResponse tree = XmlIo.toXml(this, ROOT_NAME, descriptor);
      XmlIo.writeFile(tree, file, "UTF-8");
    } catch (PropertyException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeObject("root", root);
    writer.writeObject("active", getActiveProject());
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    final ProjectGroup read = (ProjectGroup)reader.readObject("root", null);
    root = read != null ? read : newRoot();
    final Project active = (Project)reader.readObject("active", null);
    selected.clear();
    if (active != null) {
      selected.add(active);
    }
  }

  /** Every project of the tree, depth first in tree order. */
  @NotNull
  public List<Project> getProjects() {
    final List<Project> result = new ArrayList<Project>();
    collect(root, result);
    return result;
  }

  @NotNull
  public List<Project> getProjectList() {
    return getProjects();
  }

  private static void collect(ProjectNodeBase group, List<Project> result) {
    for (Iterator it = group.getChildren().iterator(); it.hasNext();) {
      final ProjectTreeNode node = (ProjectTreeNode)it.next();
      final ProjectEntry entry = node.asEntry();
      if (entry != null) {
        if (entry.getItem() instanceof Project) {
          result.add((Project)entry.getItem());
        }
      } else if (node.asGroup() != null) {
        collect(node.asGroup(), result);
      } else if (node.asDefaultInsertion() != null) {
        collect(node.asDefaultInsertion(), result);
      }
    }
  }

  /** Adds the project where new projects go: the default insertion point, else the top. */
  public void addProject(@NotNull Project project) {
    final ProjectDefaultInsertion insertion = root.findDefaultInsertion();
    if (insertion != null) {
      insertion.addEntry(project);
    } else {
      root.addEntry(project);
    }
    notifyChanged();
  }

  public void add(@NotNull Project project) {
    addProject(project);
  }

  public void removeProject(@NotNull Project project) {
    root.removeItem(project);
    selected.remove(project);
    notifyChanged();
  }

  /** The name, or the name with " (2)", " (3)"... appended when a project has it already. */
  @NotNull
  public String uniqueName(@NotNull String name) {
    String candidate = name;
    for (int i = 2; isNameUsed(candidate); i++) {
      candidate = name + " (" + i + ")";
    }
    return candidate;
  }

  private boolean isNameUsed(String name) {
    for (Iterator it = getProjects().iterator(); it.hasNext();) {
      if (name.equals(((Project)it.next()).getName2())) {
        return true;
      }
    }
    return false;
  }

  /** States of working trees kept with the projects by earlier versions, by root directory. */
  @NotNull
  public Map getRootCache() {
    return rootCache;
  }

  /** The project selected last in any window, or null. */
  @Nullable
  public Project getActiveProject() {
    return selected.isEmpty() ? null : (Project)selected.get(selected.size() - 1);
  }

  /** A window shows the project. */
  public void setSelected(@NotNull Project project) {
    selected.remove(project);
    selected.add(project);
    notifyChanged();
  }

  /** A window's shown project changed; the project stays the last used one. */
  public void clearSelected(@NotNull Project project) {
    notifyChanged();
  }

  @NotNull
  public ProjectGroup getRootGroup() {
    return root;
  }

  @Nullable
  public TreeItem getSelectedItem() {
    return getActiveProject();
  }

  public void selectItem(@Nullable TreeItem item) {
    if (item instanceof Project) {
      setSelected((Project)item);
    }
  }

  public void addListener(@NotNull SelectionListener listener) {
    listeners.add(listener);
  }

  public void removeListener(@NotNull SelectionListener listener) {
    listeners.remove(listener);
  }

  /** Tells the listeners that the tree or the selection changed. */
  public void notifyChanged() {
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((SelectionListener)it.next()).refresh();
    }
  }

  /** Creates the objects of projects.xml; projects and the root belong to one store. */
  private static final class ProjectsFactory implements SettingsFactory {
    private final Preferences owner;
    private final Class type;

    ProjectsFactory(Preferences owner, Class type) {
      this.owner = owner;
      this.type = type;
    }

    public Settings3 create() {
      if (type == ViewSettings.class) {
        return new ViewSettings();
      }
      if (type == ProjectUiSettings.class) {
        return new ProjectUiSettings();
      }
      if (type == PushSettings.class) {
        return new PushSettings();
      }
      if (type == PullSettings.class) {
        return new PullSettings();
      }
      if (owner == null) {
        throw new IllegalStateException("projects are read through Preferences.load");
      }
      return type == Preferences.class ? (Settings3)owner : new Project(owner);
    }
  }
}
