/*
 * Tree node for one directory in a directory chooser. It stores the display name, base name, and
 * link and hidden flags computed once at creation. It also records whether its children have been
 * loaded. Nodes are built only through forFile or root, and children are replaced as a batch
 * through setChildren.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FileNode extends AbstractTreeNode
{
  private final File directory;
  private final String uiName;
  private final String baseName;
  private final boolean link;
  private final boolean hidden;
  /**
   * False until setChildren runs or a caller sets it; it lets a lazy loader skip directories it
   * has already listed.
   */
  private boolean loaded;

  @NotNull
  public static FileNode forFile(@NotNull File file)
  {
    String uiName, baseName;
    boolean link, hidden;
    
    // File system roots have an empty name; for example, new File("/").getName() is "", so such
    // roots fall to the else branch and show their absolute path instead.
    if (file.getName().length() > 0) {
      uiName = file.getName();
      baseName = uiName;
      link = FileUtils2.isLink(file);
      hidden = FileUtils2.isHidden(file);
    }
    else {
      uiName = file.getAbsolutePath();
      // Roots are never flagged as links or hidden; only named files are checked on disk.
      baseName = FileUtils2.getBaseName(uiName);
      link = false;
      hidden = false;
    }

    return new FileNode(file, uiName, baseName, link, hidden);
  }
  
  @NotNull
  public static FileNode root()
  {
    // On systems whose separator is '/', the root node points at "/"; elsewhere it has no
    // directory, and its base name is null.
    return new FileNode(
      File.separatorChar == '/' ? new File("/") : null,
      DialogStrings.getRootNodeName(),
      null,
      false,
      false);
  }

  private FileNode(
    File directory,
    final String uiName,
    String baseName,
    boolean link,
    boolean hidden)
  {
    this.directory = directory;
    this.uiName = uiName;
    this.baseName = baseName;
    this.link = link;
    this.hidden = hidden;
  }

  @Override
  public String toString()
  {
    return "uiName = " + uiName + ", directory = " + directory + (link ? ", link" : "");
  }

  public File getDirectory()
  {
    return directory;
  }

  public String getBaseName()
  {
    return baseName;
  }

  public String getUiName()
  {
    return uiName;
  }

  public boolean isLink()
  {
    return link;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }

  /**
   * Drops existing children before appending, so repeated calls replace the list rather than grow
   * it. Every element must be a FileNode, or the cast throws.
   */
  public void setChildren(List children)
  {
    clearChildren();
    
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      FileNode child = (FileNode) iterator.next();
      appendChild(child);
    }
    loaded = true;
  }

  public void insertChild(int index, FileNode node)
  {
    insert(index, node);
  }

  public void addChild(FileNode node)
  {
    add(node);
  }
}
