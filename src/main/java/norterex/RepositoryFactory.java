/*
 * Creates and compares repository change models for a scan, acting both as the ItemFactory and,
 * through getRegistry, as its own ScanFilter. The typed methods do the work. createItem,
 * sameRepositoryGeneric and sameStatusGeneric cast their arguments and delegate, so they throw
 * ClassCastException when given objects of other implementations.
 */
package norterex;

import java.io.File;
import java.util.Collections;

public final class RepositoryFactory implements ItemFactory, ScanFilter {
    public ScanFilter getRegistry() {
        return this;
    }

    public boolean sameStatus(ChangeEntry2 entry1, ChangeEntry2 entry2) {
        return ChangeEntryBase.same((ChangeEntryBase) entry1, (ChangeEntryBase) entry2);
    }

    public boolean sameRepository(Change model1, Change model2) {
        return MutableItem.same((MutableItem) model1, (MutableItem) model2);
    }

    /**
     * Builds a RepositoryEntry2 from the root, the task cast to Folder and the location, with null
     * for seven fields and empty lists and config. The MutableItem takes location in two path
     * slots, FilePath.EMPTY in another, ChangeKind3.NONE, two Tristate.UNSET values and the
     * location's first segment, and the entry is attached through its holder.
     */
    public Change createRepositoryModel(File root, FilePath location,
            FilePath unchangedLocation,
            ScanState status,
            ScanState indexStatus,
            FileTaskBase task,
            Change changeKind) {
        RepositoryEntry2 entry = new RepositoryEntry2(root,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                (Folder) task,
                location,
                Collections.emptyList(),
                ItemList.empty(),
                RepositoryConfig.empty());

        MutableItem model = new MutableItem(location,
                FilePath.EMPTY,
                unchangedLocation,
                location,
                status,
                indexStatus,
                ChangeKind3.NONE,
                Tristate.UNSET,
                Tristate.UNSET,
                location.getFirstSegment());
        model.getEntryHolder().setEntry(entry);
        return model;
    }

    public ChangeRemovedEvent createItem(File root, FilePath location,
            FilePath unchangedLocation,
            ScanState status,
            ScanState indexStatus,
            FileTaskBase task,
            ChangeRemovedEvent changeKind) {
        return createRepositoryModel(root, location,
                unchangedLocation,
                status,
                indexStatus,
                task,
                (Change) changeKind);
    }

    public boolean sameRepositoryGeneric(ChangeRemovedEvent model1, ChangeRemovedEvent model2) {
        return sameRepository((Change) model1, (Change) model2);
    }

    public boolean sameStatusGeneric(ChangeRemovedEvent entry1, ChangeRemovedEvent entry2) {
        return sameStatus((ChangeEntry2) entry1, (ChangeEntry2) entry2);
    }
}
