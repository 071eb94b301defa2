/*
 * Coordinates a list of AttributeHandler filters with the .gitattributes file of each directory
 * that a TreeEditor visits. prepareDirectory parses any existing .gitattributes into the shared
 * attributeStore and removes the entry from the tree. releasePath and flushAttributes then let the
 * handlers add their lines, and saveAttributes writes the result back as a new blob. Svn
 * properties go to the first handler that accepts them, and content streams pass through every
 * handler in list order. The static helpers decide which svn properties count as managed under the
 * flags in DirProperties.
 */
package norterex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

public class GitAttributesManager {
	/**
	 * Disables EOL conversion
	 * @param props properties to adjust
	 * @return properties without the EOL conversion flag
	 */
	public static DirProperties withoutEolFlag(DirProperties props) {
		if(props == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Copies the externals, ignore and auto-property flags and forces the EOL flag to
			// false.
			DirProperties ret = new DirProperties(props.hasExternals(), props.hasIgnore(), false, props.hasAutoProperties());
			if(ret == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return ret;
			}
		}
	}
	
	/**
	 * Returns true if EOL conversion flag is set for the properties
	 */
	public static boolean hasEolFlag(DirProperties props) {
		if(props == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return props.hasEolProperties();
		}
	}
	
	/**
	 * Returns true if the property is one of the managed svn properties for the given settings
	 */
	public static boolean isManagedProperty(String name, DirProperties props) {
		if(name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(props == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			// The EOL flag governs both svn:eol-style and svn:mime-type; svn:special and
			// svn:executable are managed whatever the flags say. Example: "svn:ignore" with
			// hasIgnore() false falls through to false.
			if(props.hasEolProperties() && ("svn:eol-style".equals(name) || "svn:mime-type".equals(name))) {
				return true;
			} else if(props.hasIgnore() && "svn:ignore".equals(name)) {
				return true;
			} else if(props.hasExternals() && "svn:externals".equals(name)) {
				return true;
			} else if("svn:special".equals(name)) {
				return true;
			} else if("svn:executable".equals(name)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * List order matters: dispatchProperty and filterStream go front to back, while
	 * collectAttributes goes back to front so that earlier handlers win.
	 */
	private final List filters;
	/**
	 * Shared with every handler through addHandler, and read and updated per directory path.
	 */
	private final AttributesFileCollector attributeStore;
	private final RecursiveEntries propertySource;
	private final EntryContent ignoreRules;
	private final long revision;
	private final PathRegistry2 pathRegistry;
	private final SvnGitRepository repository;
	/**
	 * Read only by buildFilterGroups, so it must be set before the root directory is prepared.
	 */
	private EolSettings eolSettings;
	/**
	 * Handlers added after setEnabled do not receive the value, because addHandler does not pass
	 * it on.
	 */
	private boolean enabled;
	
	public GitAttributesManager(SvnGitRepository repository, RecursiveEntries propertySource, PathRegistry2 pathRegistry, EntryContent ignoreEntries, long revision) {
		this.repository = repository;
		this.propertySource = propertySource;
		this.pathRegistry = pathRegistry;
		ignoreRules = ignoreEntries;
		this.revision = revision;
		filters = new ArrayList();
		attributeStore = new AttributesFileCollector();
		eolSettings = EolSettings.DEFAULT;
	}
	
	public void setEolSettings(EolSettings settings) {
		if(settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			eolSettings = settings;
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		AttributeHandler filter;
		// The update clause calls setEnabled on each handler right after the body fetches it.
		for(Iterator it = filters.iterator(); it.hasNext(); filter.setEnabled(enabled))
			filter = (AttributeHandler)it.next();
		
	}
	
	public Map collectAttributes(TreeEditor editor, String path) {
		Map ret = new HashMap();
		// Walking backwards lets putAll from earlier handlers overwrite later ones. Example: if
		// handler 0 returns eol=lf and handler 1 returns eol=crlf, the map ends with lf.
		for(int i = filters.size() - 1; i >= 0; i--)
			ret.putAll(((AttributeHandler)filters.get(i)).getProperties(editor, path));

		return ret;
	}
	
	public void diffProperties(TreeEditor editor, String path, EntryHalf oldEntry, EntryHalf newEntry) {
		Map oldAttributes = oldEntry.getAttributes();
		Map newAttributes = newEntry.getAttributes();
		// Names that are gone from the new entry are dispatched with a null value, and names whose
		// value changed are dispatched with the new value.
		for(Iterator it = oldAttributes.keySet().iterator(); it.hasNext();) {
			String name = (String)it.next();
			SVNPropertyValue value;
			if((value = (SVNPropertyValue)newAttributes.get(name)) == null) {
				dispatchProperty(editor, path, name, null);
			} else if(!value.equals((SVNPropertyValue)oldAttributes.get(name))) {
				dispatchProperty(editor, path, name, value);
			}
		}
		
		String name;
		// Then every attribute of the new entry is dispatched, whether or not it changed.
		for(Iterator it = newAttributes.keySet().iterator(); it.hasNext(); dispatchProperty(editor, path, name, (SVNPropertyValue)newAttributes.get(name)))
			name = (String)it.next();
		
	}

	public void dispatchProperty(TreeEditor editor, String path, String name, SVNPropertyValue value) {
		for(Iterator it = filters.iterator(); it.hasNext();) {
			AttributeHandler filter = (AttributeHandler)it.next();
			// Only the first handler that claims the name receives it; a name no handler claims is
			// dropped.
			if(filter.handlesProperty(name)) {
				filter.setProperty(editor, path, name, value);
				break;
			}
		}
	}

	public TreeEditor prepareDirectory(TreeEditor editor, String librepo_path) {
		// Filter groups are built only for the root directory (empty path), and only when the
		// editor's .gitattributes entry reports pending; they go into the store before any parsed
		// file does.
		if(hasAttributesFile(editor, librepo_path) && librepo_path.length() == 0)
			buildFilterGroups();

		loadAttributes(editor, librepo_path);
		for(Iterator it = filters.iterator(); it.hasNext(); ((AttributeHandler)it.next()).onFileAdded(editor, librepo_path));

		return editor;
	}
	
	private boolean hasAttributesFile(TreeEditor editor, String librepo_path) {
		editor.setPath(".gitattributes");
		boolean ret = editor.getEntry().isPending();
		// Clearing the path makes the editor return its current entry again instead of looking up
		// ".gitattributes".
		editor.setPath(null);
		return ret;
	}
	
	public void addHandler(AttributeHandler handler) {
		filters.add(handler);
		handler.setAttributes(attributeStore);
	}

	public Collection listProperties(TreeEditor editor, String directory) {
		// The editor and directory arguments are not used; the result depends only on the stored
		// ignore rules and revision.
		return propertySource.getChildren(ignoreRules, revision);
	}
	
	public void lockPath(TreeEditor editor, String lockPath) {
		pathRegistry.lock(lockPath);
	}
	
	public void releasePath(TreeEditor editor, String librepo_path) {
		// Handlers record their attributes before the registry releases the path.
		for(Iterator it = filters.iterator(); it.hasNext(); ((AttributeHandler)it.next()).addAttributes(editor, librepo_path));
		pathRegistry.release(librepo_path);
	}
	
	public void flushAttributes(TreeEditor editor, String dirPath) {
		for(Iterator it = filters.iterator(); it.hasNext(); ((AttributeHandler)it.next()).updateAttributes(editor, dirPath));
		// Handlers update the store first, so saveAttributes writes their final lines.
		saveAttributes(editor, dirPath);
	}
	
	public void onStart() {
	}
	
	public void handleRemoved(TreeEditor editor, String path) {
		for(Iterator it = filters.iterator(); it.hasNext(); ((AttributeHandler)it.next()).clearProperties(editor, path));
	}

	public void handleMoved(TreeEditor editor, String path) {
		for(Iterator it = filters.iterator(); it.hasNext(); ((AttributeHandler)it.next()).removeAttributes(editor, path));
	}

	public void handleReplaced(TreeEditor editor, String path) {
		for(Iterator it = filters.iterator(); it.hasNext(); ((AttributeHandler)it.next()).forgetPath(editor, path));
	}
	public InputStream filterStream(TreeEditor editor, String path, InputStream input) {
		for(Iterator it = filters.iterator(); it.hasNext();) {
			AttributeHandler filter = (AttributeHandler)it.next();
			// Each handler wraps the stream the previous one returned, so data passes through the
			// handlers in list order.
			input = filter.convertStream(editor, path, input);
		}

		return input;
	}
	
	private void buildFilterGroups() {
		// One root-level file collects the lines of every AttributeFileFilter, each filter
		// contributing the lines it gives for the current eolSettings.
		AttributesFile file = new AttributesFile("");
		for(Iterator it = filters.iterator(); it.hasNext();) {
			AttributeHandler filter = (AttributeHandler)it.next();
			if(!(filter instanceof AttributeFileFilter))
				continue;
			
			for(Iterator lines = ((AttributeFileFilter)filter).linesFor(eolSettings).iterator(); lines.hasNext(); file.addLine((AttributeLine)lines.next()));
			if(file.getLines().size() > 0)
				attributeStore.addFile(file);
		}

	}

	private void loadAttributes(TreeEditor editor, String path) {
		editor.setPath(".gitattributes");
		EntryHalf entry = editor.getEntry();
		CommitId2 blobId;
		// A null object id means no blob to parse; the entry is removed from the tree either way.
		if((blobId = entry.getObjectId()) != null) {
			AttributesFile file = GitFileParser.parseAttributesFile(path, repository.readBlob(blobId), repository.getPathCache());
			attributeStore.addFile(file);
		}
		editor.putEntry(EntryHalf.EMPTY);
		// Refresh re-sorts the editor's entries after the removal.
		editor.refresh();
	}
	
	private void saveAttributes(TreeEditor editor, String path) {
		editor.setPath(".gitattributes");
		EntryHalf entry = editor.getEntry();
		// A non-file entry already named .gitattributes cannot be replaced, so the stored lines
		// for this path are discarded with a warning.
		if(!entry.isPending() && !entry.getType().isFileLike()) {
			editor.setPath(null);
			Preconditions.logger().warn((new StringBuilder()).append("Can't overwrite not file at ").append(PathUtils.join(path, ".gitattributes")).toString());
			attributeStore.removeFile(path);
		} else {
			AttributeFile file = attributeStore.getFile(path);
			// The path check ensures that only a file belonging to this directory is written here.
			if(file != null && file.getPath().equals(path)) {
				// A file with no lines removes .gitattributes from the tree instead of writing an
				// empty blob.
				if(file.getLines().size() == 0) {
					editor.putEntry(EntryHalf.EMPTY);
				} else {
					CommitId2 objectId = AttributeWriter.write(repository, file, repository.getPathCache());
					// A pending entry has nowhere to hold the new id, so a fresh file entry is put
					// in its place first.
					if(entry.isPending()) {
						entry = new TreeEntry(".gitattributes", true);
						editor.putEntry(entry);
					}
					entry.setObjectId(objectId);
				}
			}
			// The store entry for this path is dropped in every branch, so each directory's lines
			// are written at most once.
			attributeStore.removeFile(path);
		}
	}
}
