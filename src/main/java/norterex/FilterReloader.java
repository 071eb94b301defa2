package norterex;

/**
 * Rebuilds its list of filters from the settings.
 */
public interface FilterReloader {

	void reloadFilters();
}
