/*
 * Routes command output into a new command node in the tree. Standard output goes through the
 * prefix filter, error output is split into fatal, error and warning messages, and every line ends
 * with finished() on the node. Instances come from create, which first builds the node on the UI
 * thread. The static helpers tell whether a node is part of the current selection.
 */
package norterex;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public final class SinkAdapter
  implements OutputSink, CommandOutput, Reporter {

  private final CommandGroupNode sink;
  private final NamedValue prefixFilter;

  @NotNull
  public static SinkAdapter create(@NotNull RootNode root,
                                   @NotNull NamedValue prefixFilter) {
    CommandGroupNode node = UiThread.invoke(new ExpandedNodeFactory(root, prefixFilter));
    SinkAdapter adapter = new SinkAdapter(node, prefixFilter);

    return adapter;
  }

  // \see create()
  private SinkAdapter(@NotNull CommandGroupNode sink,
                      @NotNull NamedValue prefixFilter) {
    this.sink = sink;
    this.prefixFilter = prefixFilter;
  }

  public CommandOutput getMonitor() {
    return this;
  }

  public void info(String info) {
    sink.addCommand(info, false);
    sink.finished();
  }

  public void warn(String detail) {
    sink.addCommand(detail, true);
    sink.finished();
  }

  public Reporter getResultSink() {
    return this;
  }

  public void printOut(@NotNull String line) {
    prefixFilter.setValue(sink, line);
    sink.finished();
  }

  public void printErr(@NotNull String line) {
    // For "fatal:" and "error:" the prefix is cut off and the rest trimmed, so "fatal: bad ref"
    // becomes "bad ref", which is added as an error and set as the node status; warnings are added
    // as errors without a status.
    if (line.startsWith("fatal:")) {
      String msg = stripPrefix(line, "fatal:");
      sink.addCommand(msg, true);
      sink.setStatus(msg);
    } else if (line.startsWith("error:")) {
      String msg = stripPrefix(line, "error:");
      sink.addCommand(msg, true);
      sink.setStatus(msg);
    } else if (line.startsWith("warning:")) {
      String msg = stripPrefix(line, "warning:");
      sink.addCommand(msg, true);
    } else {
      prefixFilter.setValue(sink, line);
    }

    sink.finished();
  }

  public void write(String data, boolean error) {
    // Error output is finished with false and normal output with true.
    sink.finish(data, !error);
  }

  private String stripPrefix(String s, String prefix) {
    return s.substring(prefix.length()).trim();
  }

  // returns true only if current selection contains node
  // or any of its descendants
  static boolean containsSelected(CommandGroupNode node,
                                  @NotNull TreePath[] selected) {
    for (TreePath path : selected) {
      if (isSelectedOrAncestor(node, path)) {
        return true;
      }
    }

    return false;
  }

  private static boolean isSelectedOrAncestor(CommandGroupNode target,
                                              TreePath path) {
    // Walks from the selected node up through its ancestors, so a match means target is that node
    // or one of its ancestors; recursion depth equals the path length.
    if (path.getLastPathComponent() == target) {
      return true;
    }
    TreePath parent = path.getParentPath();
    return parent != null && isSelectedOrAncestor(target, parent);
  }
}
