package norterex;

/**
 * A listener a commit table accepts for its input: a popup provider (PopupMenuProvider3) shown on
 * right click, or a model listener (TableModelListener) told of each change.
 */
public interface InputListener {
}
