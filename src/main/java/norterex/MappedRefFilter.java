/*
 * Ref filter that also keeps the key mapper; RefFilter.create builds it with the same mapper it
 * gives to the column model.
 */
package norterex;

final class MappedRefFilter extends RefFilter
{
    final KeyMapper keyMapper;

    MappedRefFilter(boolean showTags, boolean showBranches, boolean showOthers, boolean singleSelection,
                    ItemRegistry modelFactory, BranchFilter filter, RepoContext context, KeyMapper keyMapper) {
        super(showTags, showBranches, showOthers, singleSelection, modelFactory, filter, context);
        this.keyMapper = keyMapper;
    }
}
