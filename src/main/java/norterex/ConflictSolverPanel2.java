package norterex;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

/**
 * The UI for the conflict solver. The user can edit the individual file document and observe the impact on the
 * full document.
 */
public final class ConflictSolverPanel2 extends MenuWindow implements ToggleListener, Callback2 {
  /**
   * This map is per window; setModel hands it the owner through forOwner.
   */
  private final ActionMap2 actions = new ActionMap2();
  private final String title;
  private final ContentSupplier repositoryProvider;
  private final FontSettings settings;
  private final MergeColorSettings viewOptions;
  private final PreferencesStore editorSettings;
  private final HistoryLog fontSettings;
  private final ConflictSolverMenus menuFactory;
  private final KeyStrokeMap keyMapping;
  private final PreferencesStore mergeActions;
  private final Attributes statusSnapshot;
  private final WindowSettings stateStore;

  // state
  private final ThreeWayMerge mergeModel;
  private final EncodedTextFile leftBuffer;
  private final EncodedTextFile rightBuffer;
  private final StagingLauncher saveHandler;

  // listener
  private final ListenerRegistry lifecycleListener;

  // components
  private MergePanel mergePanel;
  /**
   * This stays null until rebuild runs. createMenuBar, createPanel, canClose and hide all
   * dereference it, so they rely on rebuild having run first.
   */
  private ConflictSolverController conflictView;

  /**
   * Creates a merge object from three given source files.
   *
   * @param leftFile     the left source file
   * @param middleFile   the middle source file
   * @param rightFile    the right source file
   * @param leftBuffer   file options for the left file
   * @param middleBuffer file options for the middle file
   * @param rightBuffer  file options for the right file
   * @return the initialized merge object
   * @throws IOException if any of the files cannot be read
   */
  public static ThreeWayMerge createMerge(File leftFile, File middleFile, File rightFile, EncodedTextFile leftBuffer, EncodedTextFile middleBuffer, EncodedTextFile rightBuffer) throws IOException {
    if (leftFile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (middleFile == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (rightFile == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (leftBuffer == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (middleBuffer == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (rightBuffer == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    ThreeWayMerge merge = new ThreeWayMerge(false, true, true, false);

    // Each root is reset and its view refreshed before the ports are wired, so the lines appended
    // below are the only content.
    merge.getLeftDocument().getRoot().reset();
    merge.getLeftView().refresh();
    merge.getMiddleDocument().getRoot().reset();
    merge.getMiddleView().refresh();
    merge.getRightDocument().getRoot().reset();
    merge.getRightView().refresh();

    DiffPort leftMerge = new DiffPort(merge.getLeftView(), ItemState.DEFAULT);
    DiffEdge middleMerge = new DiffEdge(merge.getRightView(), ItemState.DEFAULT);
    DiffPort rightMerge = new DiffPort(merge.getMiddleView(), ItemState.DEFAULT);

    // Both outer ports connect to the shared edge, and the edge is attached back to both, so the
    // links run in both directions.
    leftMerge.connect(middleMerge);
    rightMerge.connect(middleMerge);
    middleMerge.attach(leftMerge, rightMerge);

    DocumentReader leftDiff = DocumentReader.read(new FileWrapper(leftFile), leftBuffer);
    DocumentReader middleDiff = DocumentReader.read(new FileWrapper(middleFile), middleBuffer);
    DocumentReader rightDiff = DocumentReader.read(new FileWrapper(rightFile), rightBuffer);

    // Only the middle and right buffers adopt the line separator detected while reading. The left
    // buffer keeps the options it came with.
    middleBuffer.setOptions(middleDiff.getOptions());
    rightBuffer.setOptions(rightDiff.getOptions());

    appendLines(leftMerge, leftDiff.getLines(), merge.getLeftDocument());
    appendLines(middleMerge, middleDiff.getLines(), merge.getRightDocument());
    appendLines(rightMerge, rightDiff.getLines(), merge.getMiddleDocument());

    return merge;
  }

  /**
   * @param title            the window title
   * @param parent           the parent frame
   * @param compareSettings  the compare settings
   * @param settings         the font settings
   * @param viewOptions      the merge color settings
   * @param menuFactory      the menus
   * @param keyMapping       the key bindings
   * @param stateStore       the persistent window state
   * @param mergeModel       the merge model
   * @param leftBuffer       the left document file buffer
   * @param rightBuffer      the right document file buffer
   * @param saveHandler      the save handler
   */
  public ConflictSolverPanel2(ViewFactory frameItem, String title, DialogOwner parent, ListenerRegistry mergeButton, PreferencesStore columns, CompareSettings compareSettings, FontSettings settings, MergeColorSettings viewOptions, PreferencesStore editorSettings, HistoryLog preferencesStore, ConflictSolverMenus menuFactory, KeyStrokeMap keyMapping, Attributes statusSnapshot, WindowSettings stateStore, ThreeWayMerge mergeModel, EncodedTextFile leftBuffer, EncodedTextFile rightBuffer, StagingLauncher saveHandler) {
    // The title, parent, mergeButton and columns arguments are not checked for null here.
    super(parent, frameItem);
    if (frameItem == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (compareSettings == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    if (settings == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    if (viewOptions == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    }
    if (editorSettings == null) {
      throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
    }
    if (preferencesStore == null) {
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    }
    if (menuFactory == null) {
      throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
    }
    if (keyMapping == null) {
      throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");
    }
    if (statusSnapshot == null) {
      throw new IllegalArgumentException("Argument 12 for @NotNull parameter must not be null");
    }
    if (stateStore == null) {
      throw new IllegalArgumentException("Argument 13 for @NotNull parameter must not be null");
    }
    if (mergeModel == null) {
      throw new IllegalArgumentException("Argument 14 for @NotNull parameter must not be null");
    }
    if (leftBuffer == null) {
      throw new IllegalArgumentException("Argument 15 for @NotNull parameter must not be null");
    }
    if (rightBuffer == null) {
      throw new IllegalArgumentException("Argument 16 for @NotNull parameter must not be null");
    }
    if (saveHandler == null) {
      throw new IllegalArgumentException("Argument 17 for @NotNull parameter must not be null");
    }
    this.title = title;
    lifecycleListener = mergeButton;
    mergeActions = columns;
    this.settings = settings;
    this.viewOptions = viewOptions;
    this.editorSettings = editorSettings;
    fontSettings = preferencesStore;
    this.menuFactory = menuFactory;
    this.keyMapping = keyMapping;
    this.statusSnapshot = statusSnapshot;
    this.stateStore = stateStore;
    this.mergeModel = mergeModel;
    this.leftBuffer = leftBuffer;
    this.rightBuffer = rightBuffer;
    this.saveHandler = saveHandler;
    repositoryProvider = CompareSettings.wrap(compareSettings);
    // Sets the plain title and the unmodified state before the window is first shown. attach does
    // the same again on each attach.
    onToggled(false);
  }

  /**
   * Any change reported through the callback reloads the merge panel.
   */
  public void onChange() {
    saveMerge();
  }

  @Override
  protected JComponent createContent(Container contentContainer) {
    JComponent component = ComponentFactory3.addPanel(contentContainer);
    JComponent mergePanel = createMergePanel(component);
    JComponent rowPanel = createFooter(component);

    GridBuilder component1 = new GridBuilder(component);
    component1.addStretchColumn();
    component1.addStretchRow();
    component1.addDefaultRowPadding();
    component1.addRow();
    component1.placeComponent(mergePanel, 0, 0);
    component1.placeComponent(rowPanel, 2, 0);

    if (component == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return component;
  }

  /**
   * Creates and returns the panel for the side panes.
   *
   * @param contentContainer the parent container
   * @return the side pane panel
   */
  private JComponent createMergePanel(Container contentContainer) {
    JComponent component = ComponentFactory3.addPanel(contentContainer);

    JLabel leftLabel = LabelFactory.createLabel("Repository (HEAD)", component);
    JLabel middleLabel = LabelFactory.createLabel("Index", component);
    JLabel rightLabel = LabelFactory.createLabel("Working Tree", component);
    // Note the label order: left, right, then middle.
    mergePanel = new MergePanel(leftLabel, rightLabel, middleLabel, (CompareSettings) repositoryProvider.get(), settings, viewOptions, editorSettings, fontSettings, statusSnapshot, component);
    // The layout is restored from the window settings; hide writes it back.
    mergePanel.setLayout(stateStore.getLayout());
    mergePanel.setup(mergeModel, new ClearSelectionHandler(), null);

    return component;
  }

  @Override
  protected void rebuild() {
    // This needs the mergePanel created in createMergePanel, so the content has to be built before
    // rebuild runs.
    ChangeNavigation findChangeAction = new ChangeNavigation(mergePanel);
    conflictView = new ConflictSolverController(mergePanel, getModel(), actions, repositoryProvider, this, findChangeAction, getWindow(), menuFactory, keyMapping, mergeActions);
    // The documents and save handler are set before registering. The save action stays disabled
    // while it has no handler.
    conflictView.getSolver().setDocuments(leftBuffer, rightBuffer, saveHandler);
    conflictView.register();
  }

  @Override
  protected JMenuBar createMenuBar() {
    JMenuBar menuBar = conflictView.createMenuBar(getWindow());
    if (menuBar == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return menuBar;
  }

  @Override
  public JComponent createPanel(Container frame) {
    return conflictView.createToolBar(frame);
  }

  /**
   * The title gets a leading '*' while modified, e.g. "Stage" becomes "*Stage". The window's
   * modified mark follows the same flag.
   */
  public void onToggled(boolean modified) {
    setTitle(modified ? '*' + title : title);
    setWindowModified(modified);
  }

  @Override
  public boolean canClose(boolean ctrlClicked) {
    // Closing is refused while a save is running, and also when the user does not choose to
    // discard unsaved changes.
    return conflictView.getSolver().confirmClose(getWindow());
  }

  @Override
  protected void attach(Container frame) {
    // The state is reset and the listener added before the frame attaches. hide undoes these steps
    // in reverse order.
    onToggled(false);
    lifecycleListener.addListener(this);
    super.attach(frame);
  }

  @Override
  protected void hide() {
    super.hide();
    lifecycleListener.removeListener(this);
    conflictView.unbind();
    // The current layout is stored so the next window opens with it.
    stateStore.setLayout(mergePanel.getLayout());
  }

  @Override
  protected void setModel(DialogOwner parent) {
    // A null owner is passed on as null instead of being wrapped.
    super.setModel(parent != null ? actions.forOwner(parent) : null);
  }

  public void saveState() {
    // Shows the window at the bounds stored in the window settings.
    display(stateStore.getBounds());
  }

  /**
   * Creates and returns the status panel.
   *
   * @param contentContainer the parent panel of the view
   * @return the status panel
   */
  private JComponent createFooter(Container contentContainer) {
    ToolBarBuilder toolBar = new ToolBarBuilder(contentContainer);
    KeyedValueView statusView = toolBar.createStatusView(StatusText.getReadyText());
    JComponent footerPanel = toolBar.getPanel();

    MenuListenerInstaller.install(getWindow(), statusView, new SpacingConfig(1));
    return footerPanel;
  }

  /**
   * Reloads the merge panel.
   */
  private void saveMerge() {
    mergePanel.reload();
  }

  /**
   * @param view     the merge view
   * @param lines    the file lines
   * @param document the document to append the lines to
   */
  private static void appendLines(DiffOptions2 view, List lines, SwingDocument document) {
    // Every element must be a String, otherwise the cast throws a ClassCastException.
    for (Object o : lines) {
      String line = (String) o;
      int len = line.length();
      // Only one trailing '\n' is removed, e.g. "a\n" becomes "a" and "a\r\n" becomes "a\r". An
      // empty string is inserted as an empty line.
      if (len >= 1 && line.charAt(len - 1) == '\n') {
        line = line.substring(0, len - 1);
      }
      document.insertElement(line, view);
    }
  }
}
