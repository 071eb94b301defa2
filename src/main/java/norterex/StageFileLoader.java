/*
 * Prepares a staging merge for one repository entry from its working-tree, index and HEAD files,
 * with a save handler that runs the staging through panelHost.
 */
package norterex;

import java.io.File;

/**
 * Launches the file merge dialog for staging a file.
 */
public final class StageFileLoader extends FileLoader {
  private final MergeFactory2 mergeFactory;
  final CommandPanelHost panelHost;

  public StageFileLoader(RepoEntry2 source, MergeFactory2 mergeFactory, CommandPanelHost panelHost) {
    super(source, mergeFactory);
    this.mergeFactory = mergeFactory;
    this.panelHost = panelHost;
  }

  @Override
  protected Task load(RepoEntry2 source, CommandParams params, DialogOwner parent) throws DetailedException {
    File workingTreeFile = resolvePath(source.getPath(), TreeState.WORKING, params);
    File indexFile = resolveTreePath(source.getPath(), TreeState.INDEX, params);
    File headFile = params.getResolver().getDirectory(source.getPath());
    // Each side gets a fresh buffer; SaveStageHandler reads panelHost from this loader when it
    // launches.
    return mergeFactory.createMerge(source, workingTreeFile, indexFile, headFile, newBuffer(), newBuffer(), newBuffer(), new SaveStageHandler(this, source));
  }
}
