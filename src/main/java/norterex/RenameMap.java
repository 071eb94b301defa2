/*
 * Holds rename and copy entries keyed by new path. findByOldPath scans the values and returns the
 * first whose source path matches, in the map's iteration order, or null if none matches.
 */
package norterex;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class RenameMap {

	// Fields
	private final Map renames;

	RenameMap(Map renames) {
		this.renames = renames;
	}

	@Nullable
	public TransferSpec findByNewPath(FilePath path) {
		return (TransferSpec)this.renames.get(path);
	}

	@Nullable
	public TransferSpec findByOldPath(FilePath path) {
		Iterator iter = this.renames.values().iterator();

		TransferSpec spec;
		do {
			if(!iter.hasNext()) {
				return null;
			}

			spec = (TransferSpec)iter.next();
		} while(!spec.getRef().equals(path));

		return spec;
	}
}
