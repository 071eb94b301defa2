package norterex;

/**
 * A column of the commit tables; its values are the commits' ChangeSpec unless the column is
 * wrapped by ItemWrapper.
 */
public interface ColumnItem extends Item {
}
