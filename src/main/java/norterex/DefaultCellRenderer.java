package norterex;

/**
 * Default {@link ObjectCellRenderer object cell renderer}, which uses the {@link ColumnKind#DEFAULT default column
 * configuration}. This renderer is used by the {@link DefaultRenderers} convenience class.
 */
public class DefaultCellRenderer extends ObjectCellRenderer {
	public DefaultCellRenderer() {
		// Always uses ColumnKind.DEFAULT.
		super(ColumnKind.DEFAULT);
	}
}
