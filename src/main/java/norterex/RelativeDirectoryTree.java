/*
 * Lists the entries of a directory tree as a flat list and records a path for each directory
 * walked, relative to the listed node. Entries are displayed and sorted by that path. listPaths
 * must run before getRelativePath, because it rebuilds the relativePaths map that getRelativePath
 * and getDisplayName read. Subclasses decide which entries and folders are accepted, and
 * filterNodes supplies the filtered child nodes for a tree view.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class RelativeDirectoryTree extends OrderedComparator implements NodeChildren, ItemLister
{
	/**
	 * Maps a group id to a map from directory path to relative path string; each listPaths call
	 * clears and refills it.
	 */
	private final Map relativePaths;

	protected abstract boolean acceptNode( Entry e );

	protected abstract boolean acceptFolder( ListItem group );

	public RelativeDirectoryTree()
	{
		super( "Relative Directory" );
		this.relativePaths = new HashMap();
	}

	public final ItemLister asLabelProvider()
	{
		if( this == null )
			throw new IllegalStateException( "@NotNull method must not return null" );
		else
			return this;
	}

	public final String getRelativePath( Entry entry )
	{
		Map groupPaths = (Map) this.relativePaths.get( entry.getGroup().getId() );
		// A group with no map falls back to the directory's display path; a group whose map lacks
		// this directory gives null.
		return groupPaths == null ? entry.getFile().getDirectory().getDisplayPath() : (String) groupPaths.get( entry.getFile().getDirectory() );
	}

	public final List listPaths( DirectoryNode node, boolean includeSubdirectories )
	{
		// Cleared first so that paths from an earlier listing don't survive, even when node is
		// null.
		this.relativePaths.clear();
		if( node == null )
			return Collections.emptyList();
		else
		{
			ArrayList result = new ArrayList( 2000 );
			this.collectPaths( node, "", result, includeSubdirectories );
			return result;
		}
	}

	protected final String getPath( Entry element )
	{
		return this.getRelativePath( element );
	}

	public final List filterNodes( DirectoryNode node )
	{
		List filteredChildren;
		if( node instanceof StatusSource )
		{
			filteredChildren = new ArrayList();
			Iterator iterator = node.getChildNodes().iterator();

			while( iterator.hasNext() )
			{
				Object o = iterator.next();
				DirectoryNode child = (DirectoryNode) o;
				// Each child of a StatusSource node is cast to StatusSource and kept only if
				// acceptFolder accepts its item.
				if( this.acceptFolder( ( (StatusSource) child ).getItem() ) )
					filteredChildren.add( child );
			}
		}
		else
			filteredChildren = new ArrayList( node.getChildNodes() );

		return filteredChildren;
	}

	public final NodeChildren asTreeSource()
	{
		if( this == null )
			throw new IllegalStateException( "@NotNull method must not return null" );
		else
			return this;
	}

	private void collectPaths( DirectoryNode node, String nodePath, Collection outEntries, boolean includeChildren )
	{
		Iterator iterator;
		Object statusSource = node.getPath();
		if( statusSource != null && node instanceof StatusSource )
		{
			ConfirmingDialogListener id = ( (StatusSource) node ).getGroup();
			Map groupRelativePaths = (Map) this.relativePaths.get( id.getId() );
			if( groupRelativePaths == null )
			{
				groupRelativePaths = new HashMap();
				this.relativePaths.put( id.getId(), groupRelativePaths );
			}

			groupRelativePaths.put( statusSource, nodePath );
		}

		iterator = node.getEntries().iterator();

		while( iterator.hasNext() )
		{
			Object o = iterator.next();
			Entry element = (Entry) o;
			if( this.acceptNode( element ) )
				outEntries.add( element );
		}

		// Only the top call can stop here, because recursive calls always pass true. A true flag
		// walks the whole subtree; a false one lists just this node's entries.
		if( includeChildren )
		{
			iterator = node.getChildNodes().iterator();

			while( iterator.hasNext() )
			{
				Object o = iterator.next();
				DirectoryNode child = (DirectoryNode) o;
				Object childPath = "";
				// Below a node with a path, a child's path is joined from nodePath, "/" and the
				// child's name. Under a pathless node, a StatusSource child gets "[name]", so a
				// group "core" holding a folder "src" yields the pieces "[core]", "/" and "src".
				if( statusSource != null )
					childPath = Settings2.join( nodePath, "/", ( (FilePath) Assertions.notNull( child.getPath() ) ).getName() );
				else if( child instanceof StatusSource )
				{
					StatusSource ids = (StatusSource) child;
					ListItem g = ids.getItem();
					FilePath name = child.getPath();
					if( g != null && name != null )
						childPath = "[" + ids.getName() + "]";
				}

				this.collectPaths( child, (String) childPath, outEntries, true );
			}
		}
	}

	@Override
	protected String getDisplayName( Object employee )
	{
		return this.getPath( (Entry) employee );
	}

	public List listItems( Object object, boolean expanded )
	{
		return this.listPaths( (DirectoryNode) object, expanded );
	}

	public List getChildren( Object parent )
	{
		return this.filterNodes( (DirectoryNode) parent );
	}
}
