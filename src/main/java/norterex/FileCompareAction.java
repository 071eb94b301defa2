package norterex;

/**
 * Opens a file compare.
 */
class FileCompareAction
  implements DeferredAction
{
  /**
   * The left file.
   */
  final EditorContext leftFile;
  /**
   * The right file.
   */
  final EditorContext rightFile;
  /**
   * The options.
   */
  final WindowState options;
  /**
   * The title.
   */
  final String title;
  /**
   * The context.
   */
  final CompareActions owner;

  /**
   * Creates a new instance of this class.
   *
   * @param pContext
   *   the context
   * @param pLeftFile
   *   the left file
   * @param pRightFile
   *   the right file
   * @param pOptions
   *   the options
   * @param pTitle
   *   the title
   */
  FileCompareAction(
    final CompareActions pContext,
    final EditorContext pLeftFile,
    final EditorContext pRightFile,
    final WindowState pOptions,
    final String pTitle )
  {
    super();
    owner = pContext;
    leftFile = pLeftFile;
    rightFile = pRightFile;
    options = pOptions;
    title = pTitle;
  }

  @Override
	public void execute( final DialogOwner pDialogOwner )
  {
    if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // The view factory is fetched when the action executes, not when it is created.
      final ViewFactory provider = owner.contextProvider.getViewFactory();
      // Both sides having a view model selects the full compare window. Otherwise a text compare
      // window opens, and its flag tells whether at least one side has a view model.
      if( leftFile.getViewModel() != null && rightFile.getViewModel() != null ) {
        new FileCompareWindow(
          provider,
          leftFile,
          rightFile,
          pDialogOwner,
          owner.workspace.getCompareSettings(),
          owner.session,
          owner.optionsSource.getModelStore(),
          owner.settings.getCompareAccelerators(),
          owner.taskRunner,
          owner.monitorFactory,
          owner.encodingStore )
          .open(
            options );
      } else {
        // The title holds the comparator type given to createViewer; for example, type 'xml' gives
        // '[xml] - File Compare'.
        final String titlePrefix = "[" + title + "] - File Compare";
        new TextCompareWindow(
          provider,
          titlePrefix,
          leftFile,
          rightFile,
          pDialogOwner,
          leftFile.getViewModel() != null || rightFile.getViewModel() != null,
          owner.workspace.getCompareSettings(),
          owner.session,
          owner.optionsSource.getModelStore(),
          owner.settings.getCompareAccelerators(),
          owner.taskRunner,
          owner.monitorFactory,
          owner.encodingStore )
          .open( options );
      }
    }
  }
}
