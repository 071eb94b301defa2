package norterex;

/**
 * Opens up a compare of conflicting file states.
 */
class ConflictSolveAction
  implements DeferredAction
{
  /**
   * The input.
   */
  final CompareRequest conflictInput;
  /**
   * The title.
   */
  final String title;
  /**
   * The settings.
   */
  final ThreeWayMerge mergeOptions;
  /**
   * The data.
   */
  final ConflictInputs conflictData;
  /**
   * The writer.
   */
  final DiffOptions writer;
  /**
   * The state.
   */
  final MergeOptions2 resultState;
  /**
   * An owner of the command.
   */
  final CompareActions owner;

  /**
   * Creates a new instance of this class.
   *
   * @param pContext
   *   the context
   * @param pInput
   *   the input
   * @param pTitle
   *   the title
   * @param pSettings
   *   the settings
   * @param pData
   *   the data
   * @param pWriter
   *   the writer
   * @param pState
   *   the state
   */
  ConflictSolveAction(
    final CompareActions pContext,
    final CompareRequest pInput, final String pTitle,
    final ThreeWayMerge pSettings,
    final ConflictInputs pData,
    final DiffOptions pWriter,
    final MergeOptions2 pState )
  {
    super();
    owner = pContext;
    conflictInput = pInput;
    title = pTitle;
    mergeOptions = pSettings;
    conflictData = pData;
    writer = pWriter;
    resultState = pState;
  }

  @Override
	public void execute( final DialogOwner pDialogOwner )
  {
    if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // The view factory is fetched when the action executes, not when it is created.
      final ViewFactory factory = owner.contextProvider.getViewFactory();
      // The session's action settings are passed twice and fill two separate parameters. A new
      // conflict marker detector is created for each execution.
      final ConflictSolverContext context =
        new ConflictSolverContext(
          new ConflictMarkerDetector(), new StagePromptHandler( conflictInput.getRepository(), owner.windowService ),
          owner.session.getColorSettings(),
          owner.session.getFontSettings(),
          owner.workspace,
          owner.optionsSource.getViewStore(),
          owner.settings.getConflictSolverAccelerators(),
          owner.session.getActionSettings(),
          owner.session.getActionSettings(),
          owner.tempFiles.getConflictSolverFrame(), owner.configView );
      final SideBySideWindow view =
        new SideBySideWindow(
          factory,
          title,
          context,
          owner.taskRunner,
          owner.monitorFactory );
      // The window reloads first. The merge options, the three side labels, the writer and the
      // result state are set only after that.
      view.reloadContent();
      view.setContents(
        mergeOptions,
        conflictData.getBaseLabel(),
        conflictData.getLeftLabel(),
        conflictData.getRightLabel(),
        writer,
        resultState );
    }
  }
}
