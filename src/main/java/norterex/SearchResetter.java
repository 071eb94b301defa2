package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Brings the search view up to date after the highlights changed: its editors are repainted and
 * its change listeners (the change navigation) told, as the highlighted blocks are its blocks.
 */
final class SearchResetter {

    @NotNull
    private final SearchView searchView;

    public SearchResetter(@NotNull SearchView searchView)
    {
        this.searchView = searchView;
    }

    public void reset()
    {
        searchView.setChanges(searchView.getChanges());
    }
}
