package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One working tree of a project: its changes model, refreshed by the scanners of the
 * repositories below its root, and its root node in the directory tree.
 */
public final class Folder extends FileTask implements ChangeNode
{
  @NotNull private final ScannerFactory scannerFactory;
  private final ChangeTreeNode.Child node = new ChangeTreeNode.Child(null, FilePath.ROOT);


  public Folder(@NotNull File rootDirectory, @NotNull ItemFactory itemFactory, @NotNull ScannerFactory scannerFactory)
  {
    super(rootDirectory, itemFactory, true);
    if (scannerFactory == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.scannerFactory = scannerFactory;
    node.setChange((Change) getTask());
  }


  /** A working tree at root, scanned with the repositories the factory opens. */
  @NotNull
  public static Folder create(@NotNull File root, @NotNull RepositoryFactory2 repositories,
    @NotNull GitInstallation installation, @NotNull GitConfigLoader configLoader)
  {
    return new Folder(root, new RepositoryFactory(),
      new RepoFactory(repositories, installation, configLoader, ScanOptions.DEFAULT));
  }


  /** The SVN data recorded in the repository's configuration. */
  public static SvnInfo svnInfoOf(GitRepository repository, GitConfigReader2 configReader) throws DetailedException
  {
    return RepositoryConfig.load(repository, configReader).getSvnInfo();
  }


  @NotNull
  protected ScannerFactory getScannerFactory()
  {
    return scannerFactory;
  }


  @NotNull
  public File getRootDirectory()
  {
    return getRootFile();
  }


  @NotNull
  public File getRootPath()
  {
    return getRootFile();
  }


  /** The directory item of the working tree root. */
  public ChangeRemovedEvent getTask()
  {
    return getRootModel().getItem();
  }


  /** The repositories of the working tree. */
  @NotNull
  public List getEntries()
  {
    return getRepositories();
  }


  public Object getKey()
  {
    return getRootFile();
  }


  public Folder getFolder()
  {
    return this;
  }


  public RepoView getEntry(boolean previous)
  {
    Change change = (Change) getTask();
    return change != null ? change.getEntry(previous) : null;
  }


  public ChangeTreeNode getParent()
  {
    return null;
  }


  public FilePath getPath()
  {
    return FilePath.ROOT;
  }


  public String getName()
  {
    return getRootFile().getName();
  }


  public Change getChange()
  {
    return node.getChange();
  }


  public void setChange(Change change)
  {
    node.setChange(change);
  }


  public List getParents()
  {
    return node.getParents();
  }


  public void setParents(List parents)
  {
    node.setParents(parents);
  }


  public List getChildren()
  {
    return node.getChildren();
  }


  public void setChildren(List children)
  {
    node.setChildren(children);
  }


  @Override
  public String toString()
  {
    return getRootFile().getAbsolutePath();
  }
}
