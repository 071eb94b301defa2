/*
 * Keeps combo box items in an ArrayList with a separately held selection, and reports every change
 * to registered ListDataListeners through the private fire methods. Element edits fire interval
 * events, while a selection change fires a contents-changed event over -1..-1, the range Swing
 * combo boxes treat as a selection change. setElements swaps in a new list without disturbing the
 * selected element: it trims the old elements around it, then inserts the new neighbours before
 * and after it.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * combobox model whose backing collection is a list.
 */
public final class ArrayComboBoxModel implements MutableComboBoxModel {

    /**
     * Listeners in registration order; duplicates are kept, and removal drops only the first
     * match.
     */
    private final Collection listeners = new ArrayList();
    private final List elements = new ArrayList();
    /**
     * May be null, and need not be one of the elements, since setSelectedItem does not check
     * membership.
     */
    private Object selectedItem;

    public void addListDataListener(ListDataListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listeners.add(listener);
    }

    public void removeListDataListener(ListDataListener listener) {
        listeners.remove(listener);
    }

    public void setSelectedItem(Object anItem) {
        // Repeating the current selection fires nothing.
        if (CompareUtils2.equalsNullSafe(selectedItem, anItem)) {
            return;
        }
        selectedItem = anItem;
        fireContentsChanged(-1, -1);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public int getSize() {
        return elements.size();
    }

    public Object getElementAt(int index) {
        if (index < 0 || index >= elements.size()) {
            return null;
        }
        return elements.get(index);
    }

    public void addElement(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        Object object = obj;
        elements.add(object);
        fireIntervalAdded(elements.size() - 1, elements.size() - 1);
        // The first element added to an empty model with no selection becomes the selection;
        // insertElementAt does not do this.
        if (elements.size() == 1 && selectedItem == null) {
            setSelectedItem(object);
        }
    }

    public void insertElementAt(Object obj, int index) {
        if (obj == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // ArrayList throws IndexOutOfBoundsException for an index outside 0..size, before any
        // event is fired.
        elements.add(index, obj);
        fireIntervalAdded(index, index);
    }

    public void removeElementAt(int index) {
        // Selection moves to a neighbour before the element goes, while index+1 still names the
        // next element. Removing index 0 of [a,b,c] with a selected selects b, and removing the
        // only element selects null; otherwise the previous element is chosen. The match here uses
        // identity, not equality.
        if (getElementAt(index) == selectedItem) {
            if (index == 0) {
                setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
            } else {
                setSelectedItem(getElementAt(index - 1));
            }
        }
        elements.remove(index);
        fireIntervalRemoved(index, index);
    }

    public void removeElement(Object obj) {
        // Only the first element equal to obj is removed; an absent obj changes nothing.
        int index = elements.indexOf(obj);
        if (index >= 0) {
            removeElementAt(index);
        }
    }

    public Object currentSelection() {
        return selectedItem;
    }

    /**
     * Linear scan with CompareUtils2.equalsNullSafe; -1 when the selection is not among the
     * elements.
     */
    public int indexOfSelected() {
        int index = 0;
        for (Object element : elements) {
            if (CompareUtils2.equalsNullSafe(element, selectedItem)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public void setElements(List newElements) {
        // Example: elements [a,b,c] with b selected and newElements [x,b,y,z] give currentIndex 1
        // and newIndex 1. c and then a are removed, leaving [b]; x goes in before it and y,z after
        // it, giving [x,b,y,z] with b still selected and no selection event.
        int currentIndex = elements.indexOf(selectedItem);
        int newIndex = newElements.indexOf(selectedItem);
        if (newIndex >= 0) {
            removeElementsAfter(currentIndex);
            removeElementsBefore(currentIndex);
            // With currentIndex -1, removeElementsAfter has emptied the list, so the selection is
            // put back as its only element for the inserts to build around.
            if (currentIndex < 0) {
                elements.add(selectedItem);
                fireIntervalAdded(0, 0);
            }

            // The kept element is the model's own instance, even where newElements holds an equal
            // but different object.
            insertElementsBefore(newIndex, newElements);
            insertElementsAfter(newIndex, newElements);
        } else {
            // Clearing resets the selection, so addElements then selects the new first element, if
            // there is one.
            clearElements();
            addElements(newElements);
        }
    }

    public List getElements() {
        // Read-only view over the live list, so later changes to the model show through it.
        return Collections.unmodifiableList(elements);
    }

    public void addElements(List newElements) {
        if (newElements.isEmpty()) {
            return;
        }

        int firstAddedIndex = elements.size();
        elements.addAll(newElements);
        int lastAddedIndex = elements.size() - 1;
        fireIntervalAdded(firstAddedIndex, lastAddedIndex);

        // Selects element 0, which is the first element added only if the model was empty before.
        if (selectedItem == null && lastAddedIndex >= 0) {
            setSelectedItem(elements.get(0));
        }
    }

    public void clearElements() {
        if (elements.isEmpty()) {
            return;
        }

        int firstIndex = 0;
        int lastIndex = elements.size() - 1;
        elements.clear();
        // The selection is reset without its own contents-changed event; listeners hear only of
        // the removal of 0..lastIndex.
        selectedItem = null;
        fireIntervalRemoved(firstIndex, lastIndex);
    }

    private void removeElementsBefore(int index) {
        if (index < 1) {
            return;
        }

        // Removing from the highest index down leaves the lower indices still to be removed in
        // place; one event then covers 0..index-1.
        for (int i = index - 1; i >= 0; i--) {
            elements.remove(i);
        }
        fireIntervalRemoved(0, index - 1);
    }

    private void removeElementsAfter(int index) {
        int lastIndex = elements.size() - 1;
        // An index of -1 removes every element; an index at or past the last one removes nothing.
        if (index >= lastIndex) {
            return;
        }

        for (int i = lastIndex; i > index; i--) {
            elements.remove(i);
        }
        fireIntervalRemoved(index + 1, lastIndex);
    }

    private void insertElementsBefore(int index, List newElements) {
        if (index < 1) {
            return;
        }

        // Copies newElements[0..index-1] to the front, which pushes the kept element to position
        // index, the same position it has in newElements.
        for (int i = 0; i < index; i++) {
            elements.add(i, newElements.get(i));
        }
        fireIntervalAdded(0, index - 1);
    }

    private void insertElementsAfter(int index, List newElements) {
        // Relies on the list holding exactly index+1 elements here, so each new element is
        // appended at its own newElements position.
        int lastIndex = newElements.size() - 1;
        if (index >= lastIndex) {
            return;
        }

        for (int i = index + 1; i <= lastIndex; i++) {
            elements.add(i, newElements.get(i));
        }
        fireIntervalAdded(index + 1, lastIndex);
    }

    private void fireContentsChanged(int index0, int index1) {
        ListDataListener[] listeners = getListDataListeners();
        if (listeners == null) {
            return;
        }
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
        for (ListDataListener listener : listeners) {
            listener.contentsChanged(event);
        }
    }

    private void fireIntervalAdded(int index0, int index1) {
        // An interval must start at 0 or above and must not end before it begins.
        Assertions.assertTrue(index0 >= 0);
        Assertions.assertTrue(index0 <= index1);
        ListDataListener[] listeners = getListDataListeners();
        if (listeners == null) {
            return;
        }
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index0, index1);
        for (ListDataListener listener : listeners) {
            listener.intervalAdded(event);
        }
    }

    private void fireIntervalRemoved(int index0, int index1) {
        ListDataListener[] listeners = getListDataListeners();
        if (listeners == null) {
            return;
        }
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index0, index1);
        for (ListDataListener listener : listeners) {
            listener.intervalRemoved(event);
        }
    }

    /**
     * Returns a copy, so a listener may add or remove listeners while being notified. Returns null
     * rather than an empty array when there are none, so the fire methods skip building an event.
     */
    private ListDataListener[] getListDataListeners() {
        if (listeners.isEmpty()) {
            return null;
        }
        ListDataListener[] result = new ListDataListener[listeners.size()];
        listeners.toArray(result);
        return result;
    }
}
