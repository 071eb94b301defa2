package norterex;

/**
 * The popup menu a table shows on a right click.
 */
public interface FilterModel extends PopupMenuProvider3 {
}
