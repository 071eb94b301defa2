package norterex;

/**
 * Opens up the index editor.
 */
class IndexEditAction
  implements DeferredAction
{
  /**
   * The file.
   */
  final RepoEntry2 node;
  /**
   * The merge options.
   */
  final ThreeWayMerge options;
  /**
   * The left encoding.
   */
  final EncodedTextFile leftEncoding;
  /**
   * The right encoding.
   */
  final EncodedTextFile rightEncoding;
  /**
   * The host.
   */
  final StagingLauncher listener;
  /**
   * The owner.
   */
  final CompareActions owner;

  /**
   * Creates a new instance of this class.
   *
   * @param pContext
   *   the context
   * @param pFile
   *   the file
   * @param pSettings
   *   the settings
   * @param pLeftEncoding
   *   the left encoding
   * @param pRightEncoding
   *   the right encoding
   * @param pHost
   *   the host
   */
  IndexEditAction(
    final CompareActions pContext,
    final RepoEntry2 pFile, final ThreeWayMerge pSettings,
    final EncodedTextFile pLeftEncoding,
    final EncodedTextFile pRightEncoding,
    final StagingLauncher pHost )
  {
    super();
    owner = pContext;
    node = pFile;
    options = pSettings;
    leftEncoding = pLeftEncoding;
    rightEncoding = pRightEncoding;
    listener = pHost;
  }

  @Override
	public void execute( final DialogOwner pDialogOwner )
  {
    if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      final ViewFactory provider = owner.contextProvider.getViewFactory();
      // The title is the entry's path string followed by ' - Index Editor', for example
      // 'src/A.java - Index Editor'. The panel gets the stored index editor frame state, and
      // saveState() is called on it right away without keeping a reference.
      new ConflictSolverPanel2(
        provider, node.getPathString() + " - Index Editor",
        pDialogOwner,
        owner.taskRunner,
        owner.configView,
        owner.workspace,
        owner.session.getFontSettings(),
        owner.session.getColorSettings(),
        owner.session.getActionSettings(),
        owner.session.getActionSettings(),
        owner.optionsSource.getActionStore(),
        owner.settings.getIndexEditorAccelerators(),
        owner.monitorFactory,
        owner.tempFiles.getIndexEditorFrame(),
        options,
        leftEncoding,
        rightEncoding,
        listener )
        .saveState();
    }
  }
}
