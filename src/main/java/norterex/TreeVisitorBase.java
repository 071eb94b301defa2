package norterex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a tree depth first, parents before children, and iterates what the visits collect. The
 * walk goes only as far as needed to answer hasNext.
 */
abstract class TreeVisitorBase implements Iterator {

  private final Deque<Object> pending = new ArrayDeque<Object>();
  private final Deque<Object> collected = new ArrayDeque<Object>();

  protected TreeVisitorBase(Object root) {
    if (root != null) {
      pending.push(root);
    }
  }

  /** Called once for each node; may collect results. */
  protected abstract void visit(Object node);

  /** The children of a node, in order. */
  protected abstract Collection childrenOf(Object node);

  /** Makes the object the next result of the iteration, after earlier ones. */
  protected final void collect(Object result) {
    collected.addLast(result);
  }

  public final boolean hasNext() {
    while (collected.isEmpty() && !pending.isEmpty()) {
      Object node = pending.pop();
      visit(node);
      List children = new ArrayList(childrenOf(node));
      for (int i = children.size() - 1; i >= 0; i--) {
        pending.push(children.get(i));
      }
    }
    return !collected.isEmpty();
  }

  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return collected.removeFirst();
  }

  public final void remove() {
    throw new IllegalStateException("Results are not removed through the visitor");
  }
}
