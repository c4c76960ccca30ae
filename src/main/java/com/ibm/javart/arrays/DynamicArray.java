package com.ibm.javart.arrays;

import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Base of every runtime array. The elements sit in a typed Java array that the subclass owns
 * (see tGetElements); slots from size on are unused, and in a sparse array slots below size may
 * stay null until get or getElement creates them.
 * <p>
 * EGL access is 1-based (getElement, insertElement, removeElement) and checked against the size;
 * the java.util.List view is 0-based: it reads, and replaces elements with set, but does not
 * change the size.
 */
public abstract class DynamicArray extends Storage implements List {
	private static final long serialVersionUID = 70L;

	private String name;
	private int nullStatus;
	/**
	 * Transient: the subclasses rebuild it in readObject from the restored contents.
	 */
	protected transient String signature;
	protected int size;
	protected int maxSize;
	protected boolean sparse;

	/**
	 * @param name name of the array variable
	 * @param initialSize number of elements the subclass creates at once
	 * @param initialCapacity length of the subclass's first element array
	 * @param maxSize largest size the array may reach
	 * @param nullStatus null status given to new elements (-2 when they are not nullable)
	 * @param signature the array's type signature, one '1' per dimension before the element's
	 * @param sparse whether new slots stay empty until they are first read
	 */
	public DynamicArray(String name, int initialSize, int initialCapacity, int maxSize, int nullStatus,
		String signature, boolean sparse) {
		this.name = name;
		this.maxSize = maxSize;
		this.nullStatus = nullStatus;
		this.signature = signature;
		this.sparse = sparse;
		// The subclass constructor creates the elements of these first slots (initializeElements).
		this.size = initialSize;
	}

	public String name() {
		return name;
	}

	public String signature() {
		return signature;
	}

	/**
	 * The null status that new elements get: -2 when the elements are not nullable.
	 */
	public int getNullStatus() {
		return nullStatus;
	}

	// ======= sizes ========

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public int getSize(Program program) {
		return size;
	}

	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * Changes the maximum size. A maximum below zero or below the current size is rejected with
	 * EGL0140E.
	 */
	public void setMaxSize(Program program, int newMaxSize) throws JavartException {
		// This keeps the rule size <= maxSize. The message gives the rejected maximum, the name
		// and the old maximum.
		if (newMaxSize < 0 || newMaxSize < size) {
			Object[] inserts = { String.valueOf(newMaxSize), name, String.valueOf(maxSize) };
			JavartUtil.throwRuntimeException("EGL0140E",
				JavartUtil.errorMessage(program, "EGL0140E", inserts), program);
		}
		maxSize = newMaxSize;
	}

	// ======= element handling shared by the typed arrays ========

	/**
	 * Returns the backing element array (its length is the capacity).
	 */
	protected abstract Object[] tGetElements();

	/**
	 * Makes sure the backing array holds at least required slots. Growing checks required
	 * against the maximum size.
	 */
	protected abstract void expand(Program program, int required) throws JavartException;

	/**
	 * Makes the capacity at least index + count (and at least capacity), then, unless the array
	 * is sparse, fills count slots from index with new elements.
	 */
	protected abstract void initializeElements(int index, int count, int capacity, Program program)
		throws JavartException;

	/**
	 * Creates a new element of the array's element type.
	 */
	public abstract Object makeNewElementObject(Program program) throws JavartException;

	/**
	 * Changes the size; new slots get new elements unless the array is sparse.
	 */
	public abstract void resize(Program program, int newSize) throws JavartException;

	/**
	 * Appends copies of the elements of another array of the same kind.
	 */
	public abstract void appendArray(Program program, DynamicArray other) throws JavartException;

	/**
	 * Sets the elements from a Java array (or empties the array for null).
	 */
	public abstract void setFromArray(Program program, Object values) throws JavartException;

	/**
	 * Drops every element; the capacity is kept.
	 */
	public abstract DynamicArray removeAll(Program program);

	/**
	 * Returns the element at the 0-based index, creating it in a sparse slot.
	 */
	public abstract Object get(int index);

	/**
	 * To be overridden by arrays that pass SETEMPTY on to their elements.
	 */
	public void setElementsEmpty(Program program) throws JavartException {
	}

	/**
	 * Whether the array's size is fixed (an array of overlay elements filled to its maximum).
	 */
	protected boolean isFixedLength() {
		return false;
	}

	/**
	 * Appends an element object at the end. Fails with EGL0075E when the array is at its maximum
	 * size.
	 */
	public void appendObject(Program program, Object element) throws JavartException {
		// This is checked before expand so that a full array fails with EGL0075E. expand only
		// checks when it has to grow, and then it fails with EGL0140E.
		if (size >= maxSize) {
			maxSizeExceeded(program);
		}
		expand(program, size + 1);
		// The element goes into the slot at the old size, and then size counts it.
		tGetElements()[size++] = element;
	}

	/**
	 * Inserts an element object before the 1-based index; index size + 1 appends. Later
	 * elements move up one slot.
	 */
	public void insertElement(Program program, Object element, int index) throws JavartException {
		// The index is checked first, so a bad index on a full array reports EGL0141E, not
		// EGL0075E.
		if (index < 1 || index > size + 1) {
			indexOutOfBounds(program, index);
		}
		if (size >= maxSize) {
			maxSizeExceeded(program);
		}
		expand(program, size + 1);
		Object[] elements = tGetElements();
		// For example, inserting at 2 into 4 elements moves slots 1 to 3 up to 2 to 4.
		System.arraycopy(elements, index - 1, elements, index, size - index + 1);
		// With index size + 1 the copy above moves no elements, and the new one lands at the end.
		elements[index - 1] = element;
		size++;
	}

	/**
	 * Removes the element at the 1-based index. Later elements move down one slot.
	 */
	public void removeElement(Program program, int index) throws JavartException {
		checkIndexRangeForAccess(program, index);
		Object[] elements = tGetElements();
		// For example, removing 2 of 4 moves slots 2 and 3 down to 1 and 2. The freed last slot is
		// then cleared, which keeps the slots from size on empty.
		System.arraycopy(elements, index, elements, index - 1, size - index);
		elements[--size] = null;
	}

	// ======= checks ========

	/**
	 * Fails with EGL0141E unless 1 &lt;= index &lt;= size.
	 */
	public void checkIndexRangeForAccess(Program program, int index) throws JavartException {
		if (index < 1 || index > size) {
			indexOutOfBounds(program, index);
		}
	}

	/**
	 * Fails with EGL0140E unless 0 &lt;= newSize &lt;= maxSize.
	 */
	public void checkValidSize(Program program, int newSize) throws JavartException {
		if (newSize < 0 || newSize > maxSize) {
			Object[] inserts = { String.valueOf(newSize), name, String.valueOf(maxSize) };
			JavartUtil.throwRuntimeException("EGL0140E",
				JavartUtil.errorMessage(program, "EGL0140E", inserts), program);
		}
	}

	/**
	 * Fails with EGL0143E: the argument of an array function does not fit this array.
	 */
	public void invalidArguments(Program program) throws JavartException {
		Object[] inserts = { name };
		JavartUtil.throwRuntimeException("EGL0143E",
			JavartUtil.errorMessage(program, "EGL0143E", inserts), program);
	}

	private void indexOutOfBounds(Program program, int index) throws JavartException {
		Object[] inserts = { String.valueOf(index), name, String.valueOf(size) };
		JavartUtil.throwRuntimeException("EGL0141E",
			JavartUtil.errorMessage(program, "EGL0141E", inserts), program);
	}

	private void maxSizeExceeded(Program program) throws JavartException {
		Object[] inserts = { name };
		JavartUtil.throwRuntimeException("EGL0075E",
			JavartUtil.errorMessage(program, "EGL0075E", inserts), program);
	}

	/**
	 * This copy is shallow. The typed arrays override it to copy their elements.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	// ======= java.util.List view (0-based, fixed size) ========

	public Iterator iterator() {
		return listIterator(0);
	}

	public ListIterator listIterator() {
		return listIterator(0);
	}

	public ListIterator listIterator(final int start) {
		// start may equal size, which places the iterator after the last element.
		if (start < 0 || start > size) {
			throw new IndexOutOfBoundsException(String.valueOf(start));
		}
		return new ListIterator() {
			// next is the 0-based index that next() returns. size is read live, so the iterator
			// follows later changes of size.
			private int next = start;

			public boolean hasNext() {
				return next < size;
			}

			public Object next() {
				if (next >= size) {
					throw new NoSuchElementException();
				}
				// get creates the element of an empty sparse slot, so iterating fills the slots it
				// passes.
				return get(next++);
			}

			public boolean hasPrevious() {
				return next > 0;
			}

			public Object previous() {
				if (next <= 0) {
					throw new NoSuchElementException();
				}
				return get(--next);
			}

			public int nextIndex() {
				return next;
			}

			public int previousIndex() {
				return next - 1;
			}

			public void remove() {
				// The iterator is read-only. Elements are replaced through set on the list, and
				// the size changes through the EGL functions.
				throw new UnsupportedOperationException();
			}

			public void set(Object o) {
				throw new UnsupportedOperationException();
			}

			public void add(Object o) {
				throw new UnsupportedOperationException();
			}
		};
	}

	public int indexOf(Object o) {
		for (int i = 0; i < size; i++) {
			// Comparing goes through get, so searching a sparse array creates elements in every
			// slot it visits.
			if (o == null ? get(i) == null : o.equals(get(i))) {
				return i;
			}
		}
		return -1;
	}

	public int lastIndexOf(Object o) {
		for (int i = size - 1; i >= 0; i--) {
			if (o == null ? get(i) == null : o.equals(get(i))) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	public boolean containsAll(Collection c) {
		// An empty collection gives true.
		for (Iterator it = c.iterator(); it.hasNext();) {
			if (!contains(it.next())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A copy of the elements from fromIndex (inclusive) to toIndex (exclusive).
	 */
	public List subList(int fromIndex, int toIndex) {
		// fromIndex == toIndex is allowed and gives an empty list.
		if (fromIndex < 0 || toIndex > size || fromIndex > toIndex) {
			throw new IndexOutOfBoundsException(fromIndex + ".." + toIndex);
		}
		// The result is a snapshot that cannot be changed, and later changes to this array are not
		// seen through it.
		List list = new java.util.ArrayList(toIndex - fromIndex);
		for (int i = fromIndex; i < toIndex; i++) {
			list.add(get(i));
		}
		return java.util.Collections.unmodifiableList(list);
	}

	// Changes of size go through the EGL functions (appendElement, insertElement, removeElement,
	// resize), which check the sizes and create elements of the right type.

	public boolean add(Object o) {
		throw new UnsupportedOperationException();
	}

	public void add(int index, Object o) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Replaces the element at the 0-based index (below size) and returns the one it held. The
	 * element must be of the array's element type.
	 */
	public Object set(int index, Object element) {
		// Only the index is checked here, not the type. The backing arrays are typed
		// (FloatValue[], DynamicArray[]), so an element of another type fails with
		// ArrayStoreException.
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		Object[] elements = tGetElements();
		// For a sparse slot that was never read, this is null.
		Object old = elements[index];
		elements[index] = element;
		return old;
	}

	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public void clear() {
		throw new UnsupportedOperationException();
	}
}
