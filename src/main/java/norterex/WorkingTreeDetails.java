/*
 * An immutable record of a file's working-tree kind plus three flags: content, file mode and line
 * endings changed. The constructor also rejects a null kind at run time.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The working tree state of a file and, for a modified one, what differs from the index.
 */
public final class WorkingTreeDetails
{
  private final FileKind kind;
  private final boolean contentChanged;
  private final boolean fileModeChanged;
  private final boolean eolChanged;

  public WorkingTreeDetails(@NotNull FileKind kind, boolean contentChanged, boolean fileModeChanged, boolean eolChanged)
  {
    // Checked at run time as well as by the annotation.
    if (kind == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.kind = kind;
    this.contentChanged = contentChanged;
    this.fileModeChanged = fileModeChanged;
    this.eolChanged = eolChanged;
  }

  @NotNull
  public FileKind getKind()
  {
    return kind;
  }

  public boolean isContentChanged()
  {
    return contentChanged;
  }

  public boolean isFileModeChanged()
  {
    return fileModeChanged;
  }

  public boolean isEolChanged()
  {
    return eolChanged;
  }

  @Override
  public String toString()
  {
    // Lists the kind and then only the flags that are set, in a fixed order; with content and eol
    // set it gives the kind's text followed by " content eol".
    return kind + (contentChanged ? " content" : "") + (fileModeChanged ? " mode" : "") + (eolChanged ? " eol" : "");
  }
}
