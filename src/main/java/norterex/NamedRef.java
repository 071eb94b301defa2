/*
 * Anything that names a ref; RepositoryConfig.findTrackable returns either kind of branch settings
 * through it.
 */
package norterex;

public interface NamedRef
{
	RefName2 getRef();
}
