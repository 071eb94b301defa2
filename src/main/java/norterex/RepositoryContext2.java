/*
 * Repository context that combines GC state and repository services with accessors for the branch
 * list, status options and repository view.
 */
package norterex;

public interface RepositoryContext2 extends GcStateProvider, RepositoryServices {
    DateFormatProvider getBranchList();

    StatusFilter getStatusOptions();

    RebaseConfigurationProvider getRepositoryView();
}
