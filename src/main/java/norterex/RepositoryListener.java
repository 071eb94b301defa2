package norterex;

import java.util.Set;

/**
 * Told of changes found in a repository: a refresh task ran, a file's state was updated or
 * removed, the changes were loaded. The events are sent with the notify methods; listeners
 * override those or the on methods they forward to.
 */
public interface RepositoryListener {

	default void notifyEvent(FileTaskBase task) {
		onRepositoryChanged(task);
	}

	default void notifyEventWithSet(FileTaskBase task, Set changes) {
		onFilesChanged(task, changes);
	}

	default void notifyUpdate(ListItem item) {
		if (item instanceof Change) {
			onChangeEvent((Change)item);
		}
	}

	default void notifyChange(ChangesLoadedEvent event) {
		onChangesLoaded(event);
	}

	default void notifyRemoved(ChangeRemovedEvent event) {
		onChangeEvent(event);
	}

	default void onRepositoryChanged(FileTaskBase task) {
	}

	default void onFilesChanged(FileTaskBase task, Set changes) {
	}

	default void onChangeEvent(Change change) {
	}

	default void onChangesLoaded(ChangesLoadedEvent event) {
	}

	default void onChangeEvent(ChangeRemovedEvent event) {
	}
}
