package norterex;

/**
 * A source that also exposes a config and a status item.
 */
public interface StatusSource extends Source
{
	ConfirmingDialogListener getConfig();

	ListItem getStatus();

	/** The repository the node belongs to. */
	ConfirmingDialogListener getGroup();

	ListItem getItem();
}
