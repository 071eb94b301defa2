package norterex;

import java.io.File;

/**
 * Compares working trees within a repository.
 */
final class WorkingTreeComparison implements CommandExecutor {
  private final RepoEntry2 leftSource;
  private final RepoEntry2 rightSource;
  private final ComparisonViewFactory diffFactory;

  /**
   * Whether the left side shows the HEAD version.
   */
  private final boolean leftIsHead;

  /**
   * Whether the right side shows the HEAD version.
   */
  private final boolean rightIsHead;

  /**
   * The version a HEAD side shows: HEAD, or the index; null for a file that version lacks (an empty side).
   */
  private TreeState headState = TreeState.WORKING;

  /**
   * @param leftSource  the left source file
   * @param rightSource the right source file
   * @param diffFactory the diff factory
   */
  public WorkingTreeComparison(RepoEntry2 leftSource, RepoEntry2 rightSource, ComparisonViewFactory diffFactory) {
    // Both sides are read from the working tree; neither side shows the HEAD version.
    this(leftSource, false, rightSource, false, diffFactory);
  }

  /**
   * Shows the changes of one file: its version in state (HEAD or the index, null for none) against the working tree.
   */
  public WorkingTreeComparison(RepoEntry2 source, TreeState state, ComparisonViewFactory diffFactory) {
    this(source, true, source, false, diffFactory);
    this.headState = state;
  }

  /**
   * @param leftSource  the left source file
   * @param leftIsHead  whether the left side shows the HEAD version
   * @param rightSource the right source file
   * @param rightIsHead whether the right side shows the HEAD version
   * @param diffFactory the diff factory
   */
  public WorkingTreeComparison(RepoEntry2 leftSource, boolean leftIsHead, RepoEntry2 rightSource, boolean rightIsHead, ComparisonViewFactory diffFactory) {
    this.leftSource = leftSource;
    this.rightSource = rightSource;
    this.diffFactory = diffFactory;
    this.leftIsHead = leftIsHead;
    this.rightIsHead = rightIsHead;
  }

  /**
   * Builds the diff viewer task for the two entries. All four arguments must be non-null, or an
   * IllegalArgumentException is thrown before any work is done.
   */
  public Task execute(RepoSource source, ProgressReporter progress, CancelToken flags, DialogOwner parent) throws DetailedException {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (progress == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (flags == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (parent == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    CompositeListener.debug("Compare Working Tree vs. Working Tree " + leftSource + " - " + rightSource);
    PathResolver2 leftRoot = leftSource.getRoot();
    PathResolver2 rightRoot = rightSource.getRoot();
    // Parameters come from the left entry's root only, and they are used for both sides, including
    // resolving a HEAD path on the right.
    CommandParams params = source.getParams(leftRoot);
    Attributes attributes;
    File leftFile;
    File rightFile;
    // The release in the finally block runs even when reading the attributes or resolving the files throws.
    try {
      attributes = params.getAttributes();
    // A HEAD side is resolved through the tree state it shows (HEAD, or the index). Any other side maps directly
    // to a file below its own root.
    if (leftIsHead) {
      leftFile = resolveHead(leftSource, params);
    }
    else {
      leftFile = leftRoot.getDirectory(leftSource.getPath());
    }
    if (rightIsHead) {
      rightFile = resolveHead(rightSource, params);
    }
    else {
      rightFile = rightRoot.getDirectory(rightSource.getPath());
    }
    }
    finally {
      params.release();
    }
    EncodedTextFile leftBuffer = diffFactory.openBuffer(leftSource, true);
    EncodedTextFile rightBuffer = diffFactory.openBuffer(rightSource, true);
    FileContentWriter leftContent;
    String leftCaption;
    // A HEAD side gets no content document, only a caption marked as HEAD, e.g. "Foo.java" becomes
    // "Foo.java (HEAD)".
    if (leftIsHead) {
      leftContent = null;
      leftCaption = leftSource.getPath().getName() + headCaption();
    }
    else {
      leftContent = new FileContentWriter(new FileWrapper(leftFile), leftBuffer, leftBuffer);
      leftCaption = leftSource.getPath().getName();
    }
    FileContentWriter rightContent;
    String rightCaption;
    if (rightIsHead) {
      rightContent = null;
      rightCaption = rightSource.getPath().getName() + headCaption();
    }
    else {
      rightContent = new FileContentWriter(new FileWrapper(rightFile), rightBuffer, rightBuffer);
      rightCaption = rightSource.getPath().getName();
    }
    FileSnapshot leftData = new FileSnapshot(leftFile, leftCaption, leftContent, leftBuffer, attributes, leftSource);
    FileSnapshot rightData = new FileSnapshot(rightFile, rightCaption, rightContent, rightBuffer, attributes, rightSource);
    // The title joins both captions, e.g. "[a.txt] - [b.txt (HEAD)]".
    return diffFactory.createViewer(leftData, rightData, "[" + leftCaption + "] - [" + rightCaption + ']', parent);
  }

  /** The file of the version a HEAD side shows; an absent temporary file where that version lacks it. */
  private File resolveHead(RepoEntry2 source, CommandParams params) throws DetailedException {
    if (headState != null) {
      return FileLoader.resolveTreePath(source.getPath(), headState, params);
    }
    try {
      File absent = File.createTempFile("norterex", "-" + source.getPath().getName());
      absent.delete();
      return absent;
    }
    catch (java.io.IOException e) {
      throw new DetailedException("Could not compare '" + source.getPath().getPath() + "'.", e);
    }
  }

  private String headCaption() {
    return TreeState.INDEX.equals(headState) ? " (Index)" : " (HEAD)";
  }
}
