/*
 * Run through UiThread.invoke to add a fresh command node under the root. It expands the root,
 * collapses each existing command group that holds no selected node, then inserts, expands,
 * reveals and starts loading the new node, which it returns.
 */
package norterex;

import java.util.List;

import javax.swing.tree.TreePath;

final class ExpandedNodeFactory implements Supplier<CommandGroupNode> {
  final RootNode source;
  final NamedValue filter;

  ExpandedNodeFactory(RootNode source, NamedValue filter) {
    this.source = source;
    this.filter = filter;
  }

  public CommandGroupNode get() {
    TreeHost tree = this.source.getTree();
    assert tree != null;

    TreeView view = tree.getView();
    view.expandPath(this.source.getPath());

    // collapse nodes not related to the selection
    TreePath[] selected = view.getSelectionPaths();
    for (CommandGroupNode command : (List<CommandGroupNode>) this.source.getChildren()) {
      if (selected != null && SinkAdapter.containsSelected(command, selected))
        continue;

      view.collapsePath(command.getPath());
    }

    CommandGroupNode node = new CommandGroupNode(this.filter);
    this.source.insertCommand(node);
    node.expand();
    view.scrollPathToVisible(node.getPath());
    node.startLoading();
    return node;
  }
}
