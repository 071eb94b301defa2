package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The root directories of a project's working trees, in order, without duplicates.
 */
public final class RootPaths implements Iterable {
	private final List files;

	public RootPaths(@NotNull List files) {
		List copy = new ArrayList();
		for (Iterator i = files.iterator(); i.hasNext(); ) {
			Object file = i.next();
			if (!copy.contains(file))
				copy.add(file);
		}
		this.files = Collections.unmodifiableList(copy);
	}

	/**
	 * paths with file added at the end; paths itself if it holds file already.
	 */
	@NotNull
	public static RootPaths add(@NotNull RootPaths paths, @NotNull File file) {
		if (paths.files.contains(file))
			return paths;
		List files = new ArrayList(paths.files);
		files.add(file);
		return new RootPaths(files);
	}

	/**
	 * Writes the paths as a list of absolute path names under key.
	 */
	public static void write(@NotNull SettingsWriter writer, @NotNull String key, @NotNull RootPaths paths) throws PropertyException {
		List names = new ArrayList();
		for (Iterator i = paths.files.iterator(); i.hasNext(); )
			names.add(((File) i.next()).getAbsolutePath());
		writer.writeList(key, names);
	}

	/**
	 * Reads the paths written by write; none when the key is absent.
	 */
	@NotNull
	public static RootPaths read(@NotNull SettingsReader reader, @NotNull String key) throws PropertyException {
		List names = new ArrayList();
		reader.readList(key, names);
		List files = new ArrayList();
		for (Iterator i = names.iterator(); i.hasNext(); ) {
			Object name = i.next();
			if (name != null)
				files.add(new File(name.toString()));
		}
		return new RootPaths(files);
	}

	@NotNull
	public List getFiles() {
		return this.files;
	}

	@NotNull
	public List getEntries() {
		return getFiles();
	}

	public Iterator iterator() {
		return this.files.iterator();
	}

	public boolean equals(Object obj) {
		return obj instanceof RootPaths && ((RootPaths) obj).files.equals(this.files);
	}

	public int hashCode() {
		return this.files.hashCode();
	}

	public String toString() {
		return this.files.toString();
	}
}
