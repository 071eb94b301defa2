/*
 * Implements Swing's ListSelectionModel over a list that holds at most two selected indices, kept
 * in the order they were added. Each public mutator first copies the list and then changes it.
 * fireSelectionChanged compares that copy with the new state and, when they differ, notifies
 * listeners with the min-to-max span of both. The first entry acts as the anchor and the last as
 * the lead, so adding a pair moves both. Index shifts for inserted or removed rows rewrite the
 * stored values in place and send no event.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class IndexSelectionModel implements ListSelectionModel {
	/**
	 * Raw list of Integer values; addIndexPair keeps it at two entries or fewer, with no
	 * duplicates, in order of addition.
	 */
	private final List selectedIndices;
	private final EventListenerList listeners;
	private boolean valueIsAdjusting;
	private int selectionMode;


	public IndexSelectionModel() {
		selectedIndices = new ArrayList();
		listeners = new EventListenerList();
	}


	@Override
	public void setSelectionInterval( int i1, int i2 ) {
		// The snapshot lets fireSelectionChanged skip the event when the selection ends up
		// unchanged.
		ArrayList li = new ArrayList( selectedIndices );
		selectedIndices.clear();
		addIndexPair( i1, i2 );
		fireSelectionChanged( li );
	}


	@Override
	public void addSelectionInterval( int i1, int i2 ) {
		ArrayList li = new ArrayList( selectedIndices );
		addIndexPair( i1, i2 );
		fireSelectionChanged( li );
	}


	@Override
	public void removeSelectionInterval( int i1, int i2 ) {
		ArrayList li = new ArrayList( selectedIndices );
		Iterator it = selectedIndices.iterator();
		while ( it.hasNext() ) {
			Integer next = (Integer) it.next();
			if ( next.intValue() == i1 || next.intValue() == i2 )
				it.remove();
		}
		fireSelectionChanged( li );
	}


	@Override
	public int getMinSelectionIndex() {
		// An empty list leaves min at its starting sentinel, which is reported as -1 for no
		// selection.
		int min = Integer.MAX_VALUE;
		Iterator it = selectedIndices.iterator();
		while ( it.hasNext() ) {
			Integer next = (Integer) it.next();
			min = Math.min( min, next.intValue() );
		}
		return min != Integer.MAX_VALUE ? min : -1;
	}


	@Override
	public int getMaxSelectionIndex() {
		// As in getMinSelectionIndex, an empty list keeps the sentinel and yields -1.
		int max = Integer.MIN_VALUE;
		Iterator it = selectedIndices.iterator();
		while ( it.hasNext() ) {
			Integer next = (Integer) it.next();
			max = Math.max( max, next.intValue() );
		}
		return max != Integer.MIN_VALUE ? max : -1;
	}


	@Override
	public boolean isSelectedIndex( int index ) {
		// List.contains compares with Integer.equals, so a freshly boxed value matches by value.
		return selectedIndices.contains( new Integer( index ) );
	}


	@Override
	public int getAnchorSelectionIndex() {
		// The anchor is the oldest surviving entry; after adding the pair (3,7) to an empty model,
		// the anchor is 3 and the lead is 7.
		return selectedIndices.size() > 0 ? ((Integer) selectedIndices.get( 0 )).intValue() : -1;
	}


	@Override
	public void setAnchorSelectionIndex( int index ) {}


	@Override
	public int getLeadSelectionIndex() {
		return selectedIndices.size() > 0 ? ((Integer) selectedIndices.get( selectedIndices.size() - 1 )).intValue() : -1;
	}


	@Override
	public void setLeadSelectionIndex( int index ) {}


	@Override
	public void clearSelection() {
		ArrayList li = new ArrayList( selectedIndices );
		selectedIndices.clear();
		fireSelectionChanged( li );
	}


	@Override
	public boolean isSelectionEmpty() {
		return selectedIndices.isEmpty();
	}


	@Override
	public void insertIndexInterval( int index, int len, boolean before ) {
		// Entries above index, or equal to it when before is true, move up by len: with [2,5],
		// insertIndexInterval(3,2,false) gives [2,7].
		for ( int i = 0; i < selectedIndices.size(); i++ ) {
			Integer next = (Integer) selectedIndices.get( i );
			if ( next.intValue() > index || (next.intValue() == index && before) )
				selectedIndices.set( i, new Integer( next.intValue() + len ) );
		}
	}


	@Override
	public void removeIndexInterval( int index1, int index2 ) {
		for ( int i = 0; i < selectedIndices.size(); i++ ) {
			Integer next = (Integer) selectedIndices.get( i );
			// Entries inside [index1,index2] are dropped, and i steps back so the element that
			// shifts into slot i is still checked. Entries above the range shift down by its
			// width, so removing 2..4 turns [1,6] into [1,3].
			if ( next.intValue() >= index1 && next.intValue() <= index2 ) {
				selectedIndices.remove( i );
				i--;
			} else if ( next.intValue() > index2 )
				selectedIndices.set( i, new Integer( next.intValue() - (index2 - index1 + 1) ) );
		}
	}


	@Override
	public void setValueIsAdjusting( boolean valueIsAdjusting ) {
		// Only a real change of the flag fires an event. Passing null skips the equality check and
		// reports the span of the current selection.
		boolean b = this.valueIsAdjusting != valueIsAdjusting;
		this.valueIsAdjusting = valueIsAdjusting;
		if ( b )
			fireSelectionChanged( null );
	}


	@Override
	public boolean getValueIsAdjusting() {
		return valueIsAdjusting;
	}


	@Override
	public void setSelectionMode( int selectionMode ) {
		this.selectionMode = selectionMode;
	}


	@Override
	public int getSelectionMode() {
		return selectionMode;
	}


	@Override
	public void addListSelectionListener( ListSelectionListener x ) {
		listeners.add( ListSelectionListener.class, x );
	}


	@Override
	public void removeListSelectionListener( ListSelectionListener x ) {
		listeners.remove( ListSelectionListener.class, x );
	}


	// keeps at most the two most recently added indices
	private void addIndexPair( int i1, int i2 ) {
		Integer v1 = new Integer( i1 );
		Integer v2 = new Integer( i2 );
		// Removing both values first prevents duplicates and moves a re-added value to the end,
		// where it becomes the lead.
		selectedIndices.remove( v1 );
		selectedIndices.remove( v2 );
		selectedIndices.add( v1 );
		if ( i1 != i2 )
			selectedIndices.add( v2 );
		// Trimming from the front drops the oldest entries: adding (4,4) to [1,2] gives [1,2,4]
		// and then [2,4].
		while ( selectedIndices.size() > 2 )
			selectedIndices.remove( 0 );
	}


	private void fireSelectionChanged( List l ) {
		Set indices = new HashSet();
		if ( l != null ) {
			// No event is sent when the list after the change equals the snapshot in the same
			// order.
			if ( l.equals( selectedIndices ) )
				return;
			indices.addAll( l );
		}
		indices.addAll( selectedIndices );
		// Both the old and the new selection are empty, so there is nothing to report.
		if ( indices.size() == 0 )
			return;
		// The event range covers old and new indices together: old [2,5] and new [3] give
		// firstIndex 2 and lastIndex 5.
		int min = ((Integer) Collections.min( indices )).intValue();
		int max = ((Integer) Collections.max( indices )).intValue();
		Object[] ll = listeners.getListenerList();
		ListSelectionEvent e = null;
		// EventListenerList stores class/listener pairs. Walking from the end notifies the most
		// recently added listeners first, and a single event is created lazily and shared by all
		// of them.
		for ( int i = ll.length - 2; i >= 0; i -= 2 ) {
			if ( ll[i] == ListSelectionListener.class ) {
				if ( e == null )
					e = new ListSelectionEvent( this, min, max, valueIsAdjusting );
				((ListSelectionListener) ll[i + 1]).valueChanged( e );
			}
		}
	}
}
