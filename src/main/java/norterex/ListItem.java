package norterex;

/**
 * An item the changes model lists: a directory (Change) or a file (ChangeEntry2).
 */
public interface ListItem extends ChangeRemovedEvent
{
}
