/*
 * Reads boolean and enum Git settings for a JGit repository and supplies the file-system
 * abstraction; the default getConfig simply returns whatever getFS returns.
 */
package norterex;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;

public interface GitConfigReader2 {

	public boolean getBoolean2(@javax.annotation.Nonnull Repository repository, @javax.annotation.Nonnull String prefix, @javax.annotation.Nonnull String key);

	public Enum getEnum2(@javax.annotation.Nonnull Repository repository, @javax.annotation.Nonnull String prefix, @javax.annotation.Nonnull String key, @javax.annotation.Nonnull Enum defValue);

	/** Reflects the preferred file system for the git config */
	@javax.annotation.Nonnull
	public FS getFS();

	@javax.annotation.Nonnull
	default FS getConfig() {
		return getFS();
	}

}
