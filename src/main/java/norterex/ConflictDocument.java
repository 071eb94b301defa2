package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

/**
 * The document controller for the conflict solver. This class manages the resulting merged document
 * before it is saved to the file system.
 */
public final class ConflictDocument extends Action3 {
  /**
   * Each editor's modified check is made with its own lock object.
   */
  final Object leftLock = new Object();
  final Object rightLock = new Object();

  // state
  private final ToggleListener modifiedListener;
  private final DialogOwner parent;
  final DocumentEditor leftEditor;
  final DocumentEditor rightEditor;
  private MergeOptions2 lastResult;

  private StagingLauncher saveHandler;

  EncodedTextFile leftBuffer;
  EncodedTextFile rightBuffer;
  /**
   * Set when a save starts. While it is true, both the save action and closing are blocked.
   */
  boolean saveInProgress;

  /**
   * Creates the document model controller.
   *
   * @param component        the editor component to watch for user modifications
   * @param modifiedListener the modification listener
   * @param parent           the parent frame to use for dialogs
   */
  public ConflictDocument(MergePanel component, ToggleListener modifiedListener, DialogOwner parent) {
    super();
    if (component == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (modifiedListener == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (parent == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.modifiedListener = modifiedListener;
    this.parent = parent;
    // The same refresh task is installed as listener on both documents.
    PropertyChangeListener refreshTask = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        refreshState();
      }
    };
    leftEditor = component.getLeftPane().getDocumentEditor();
    leftEditor.getDocument().setPropertyListener(refreshTask);
    rightEditor = component.getRightPane().getDocumentEditor();
    rightEditor.getDocument().setPropertyListener(refreshTask);
    // No save handler is set yet at this point, so the action starts disabled.
    notifyModifiedState();
    refreshState();
  }

  @Override
  public void saveAll() {
    save(null);
  }

  @Override
  protected void onRefresh() {
    notifyModifiedState();
  }

  @Override
  protected boolean canBeEnabled() {
    // Enabled only when no save is running, a handler has been set, and at least one pane has
    // unsaved changes.
    return super.canBeEnabled() && !saveInProgress && saveHandler != null && hasUnsavedChanges();
  }

  /**
   * Sets the documents to write to.
   *
   * @param leftBuffer  the left document
   * @param rightBuffer the right document
   * @param saveHandler the save handler
   */
  public void setDocuments(EncodedTextFile leftBuffer, EncodedTextFile rightBuffer, StagingLauncher saveHandler) {
    if (leftBuffer == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (rightBuffer == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (saveHandler == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.leftBuffer = leftBuffer;
    this.rightBuffer = rightBuffer;
    this.saveHandler = saveHandler;
    refreshState();
  }

  /**
   * Checks whether the currently modified document exists and asks for a save, if necessary.
   *
   * @param window the responsible window
   * @return whether to close the window
   */
  public boolean confirmClose(MainWindow window) {
    if (window == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Closing is refused while a save runs, and allowed at once when nothing is modified. Result 4
    // closes without saving, result 8 starts a save and keeps the window open, and any other
    // result also keeps it open.
    if (saveInProgress) {
      return false;
    }
    if (!hasUnsavedChanges()) {
      return true;
    }
    int result = DialogFacade.askChoice("Close", "Do you want to save your changes?", "Your changes will be lost, if you don't save them now.", "Save", "Discard", true, parent);
    if (result == 4) {
      return true;
    }
    if (result == 8) {
      save(window);
    }
    return false;
  }

  /**
   * @return whether the editor document is modified
   */
  private boolean hasUnsavedChanges() {
    return leftEditor.isModified(leftLock) || rightEditor.isModified(rightLock);
  }

  /**
   * Updates the file toggle state.
   */
  private void notifyModifiedState() {
    // The enabled state drives the modified toggle, so the title star and the save action follow
    // the same condition.
    modifiedListener.onToggled(isEnabled());
  }

  /**
   * Saves the modified conflict documents.
   *
   * @param monitor the window passed on to the save callback, may be <code>null</code>
   */
  private void save(MainWindow monitor) {
    LineSeparator options = buildResult();
    // A null result leaves both documents untouched and no staging is started.
    if (options == null) {
      return;
    }
    boolean updateIndex = leftEditor.isModified(leftLock);
    boolean saveBoth = rightEditor.isModified(rightLock);
    // At least one side must be modified for a save to proceed.
    Assertions.check(updateIndex || saveBoth);
    saveInProgress = true;
    // Only the modified documents are made read-only before staging starts; unmodified ones stay
    // editable.
    if (updateIndex) {
      leftEditor.getDocument().setEditable(false);
    }
    if (saveBoth) {
      rightEditor.getDocument().setEditable(false);
    }
    // The callback receives the same flags, the chosen options and the window, which may be null.
    saveHandler.launch(updateIndex, saveBoth, new StageCallback(this, options, updateIndex, saveBoth, monitor));
  }

  /**
   * Saves the given document to disk.
   *
   * @param file     the file to save the contents to
   * @param doc      the document to write
   * @param factory  the writer factory
   * @param sepstyle the save options
   * @throws IOException if the write fails
   */
  final void writeFile(File file, SwingDocument doc, WriterFactory factory, LineSeparator sepstyle) throws IOException {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (doc == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (factory == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (sepstyle == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    // Opening the stream truncates the file. The finally block closes the writer even when writing
    // the document fails.
    FileOutputStream fileOutput = new FileOutputStream(file);
    Writer w = new BufferedWriter(factory.wrap(fileOutput));
    try {
      DocumentWriter.writeDocument(doc, w, sepstyle);
    }
    finally {
      w.close();
    }
  }

  /**
   * Determines the options for saving and remembers them for the next call.
   *
   * @return the options, or <code>null</code> if nothing is to be saved
   */
  private LineSeparator buildResult() {
    // The previous choice is offered as the default, and the new one is stored for the next save.
    LineSeparator newResult = LineSeparatorDialog.chooseLineSeparator(null, parent, lastResult, rightBuffer, leftBuffer);
    lastResult = new MergeOptionsAdapter(newResult);
    return newResult;
  }
}
