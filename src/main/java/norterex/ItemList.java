package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list of items: as a repository's problems a fixed list; as a table's content (of) an editable
 * list shown in a table with the given columns, which reloads the table on each change.
 */
public final class ItemList implements FilterReloader
{
  private static final ItemList EMPTY = new ItemList(Collections.emptyList());

  @NotNull private final List items;
  @Nullable private final TableModel model;
  @Nullable private DataTable table;
  @Nullable private Comparator comparator;


  public ItemList(@NotNull List items)
  {
    this.items = Collections.unmodifiableList(new ArrayList(items));
    this.model = null;
  }


  private ItemList(@NotNull List columns, boolean table)
  {
    this.items = new ComparatorList(this);
    this.model = TableModel.create(columns, false);
  }


  @NotNull
  public static ItemList empty()
  {
    return EMPTY;
  }


  /** An editable list shown in a table with the given column items. */
  @NotNull
  public static ItemList of(@NotNull List columns)
  {
    return new ItemList(columns, true);
  }


  @NotNull
  public List getItems()
  {
    return items;
  }


  public boolean isEmpty()
  {
    return items.isEmpty();
  }


  public int size()
  {
    return items.size();
  }


  /** The order the table shows the items in. */
  public void setComparator(@Nullable Comparator comparator)
  {
    this.comparator = comparator;
    reloadFilters();
  }


  @NotNull
  public TableModel getModel()
  {
    return (TableModel) Assertions.notNull(model);
  }


  @NotNull
  public DataTable getTable()
  {
    // The table built on the model where there is one, so its selection is the one shown.
    if (table == null) table = getModel().getTable() != null ? getModel().getTable() : DataTable.create(getModel());
    return table;
  }


  /** Shows the current items in the table. */
  public void reloadFilters()
  {
    if (model == null) return;
    List rows = new ArrayList(items);
    if (comparator != null) Collections.sort(rows, comparator);
    model.setItems(rows);
  }


  @Override
  public String toString()
  {
    return items.toString();
  }
}
