package norterex;

/**
 * Opens up an editor for editing a file.
 */
class EditFileAction
  implements DeferredAction
{
  /**
   * The model.
   */
  final SwingDocument contents;
  /**
   * The file.
   */
  final RepoEntry2 node;
  /**
   * The context.
   */
  final CompareActions owner;

  /**
   * Creates a new instance of this class.
   *
   * @param pContext
   *   the context
   * @param pModel
   *   the model
   * @param pFile
   *   the file
   */
  EditFileAction(
    final CompareActions pContext,
    final SwingDocument pModel,
    final RepoEntry2 pFile )
  {
    super();
    owner = pContext;
    contents = pModel;
    node = pFile;
  }

  @Override
	public void execute( final DialogOwner pDialogOwner )
  {
    if( pDialogOwner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      // The document was already loaded by createCompare, so opening cannot fail on reading.
      // Saving is reported through the sync listener, and the window takes the stored edit frame
      // state.
      final ViewFactory provider = owner.contextProvider.getViewFactory();
      new EditorWindow(
        contents, node, owner.session, owner.workspace.getCompareSettings().getActionSettings(),

        owner.optionsSource.getTreeStore(), owner.settings.getEditorAccelerators(), owner.configView,
        owner.taskRunner, owner.fileSyncer, provider )
        .open(
          owner.tempFiles.getEditFrame() );
    }
  }
}
