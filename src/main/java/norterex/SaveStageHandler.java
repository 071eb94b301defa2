package norterex;

/**
 * Starts the staging operation for the file of a {@link StageFileLoader}.
 */
class SaveStageHandler implements StagingLauncher {
  final RepoEntry2 source;
  final StageFileLoader owner;

  /**
   * @param owner  the parent file loader
   * @param source the source file
   */
  SaveStageHandler(StageFileLoader owner, RepoEntry2 source) {
    this.owner = owner;
    this.source = source;
  }

  public void launch(boolean updateIndex, boolean saveBoth, StagingHandler handler) {
    if (handler == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // Both flags are passed on unchanged, and the run is labelled "Save Stage" through the prefix
    // filter.
    owner.panelHost.run(new StagingOperation(source, updateIndex, saveBoth, handler), new PrefixFilter("Save Stage"));
  }
}
