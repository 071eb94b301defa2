package norterex;

/**
 * How a working tree file differs from the index: content, line endings only, file mode; and
 * whether the index entry can be taken as clean although its data is stale.
 */
public final class ModificationResult {

  private final boolean contentChanged;
  private final boolean eolChanged;
  private final boolean fileModeChanged;
  private final boolean assumeClean;

  private ModificationResult(boolean contentChanged, boolean eolChanged, boolean fileModeChanged, boolean assumeClean) {
    this.contentChanged = contentChanged;
    this.eolChanged = eolChanged;
    this.fileModeChanged = fileModeChanged;
    this.assumeClean = assumeClean;
  }

  public static ModificationResult of(boolean contentChanged, boolean eolChanged, boolean fileModeChanged, boolean assumeClean) {
    return new ModificationResult(contentChanged, eolChanged, fileModeChanged, assumeClean);
  }

  public boolean isContentChanged() {
    return contentChanged;
  }

  public boolean isEolChanged() {
    return eolChanged;
  }

  public boolean isFileModeChanged() {
    return fileModeChanged;
  }

  public boolean isAssumeClean() {
    return assumeClean;
  }

  /** True when anything differs. */
  public boolean isModified() {
    return contentChanged || eolChanged || fileModeChanged;
  }

  @Override
  public String toString() {
    return "content=" + contentChanged + " eol=" + eolChanged + " mode=" + fileModeChanged + " assumeClean=" + assumeClean;
  }
}
