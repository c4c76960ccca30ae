package com.ibm.javart.flat;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class FlatRecord extends OverlayContainer {

    private static final long serialVersionUID = 70L;
    /**
     * Transient, so it is refreshed from buffer() after redefine, clone and deserialization rather
     * than carried over.
     */
    protected transient byte[] buffer = buffer();

    public FlatRecord(String name, Container container, int nullStatus, int length) {

        super(name, container, nullStatus, length, length);
    }

    /**
     * Redefines this record over the given container and refreshes the cached buffer.
     */
    public void redefine(OverlayContainer receiver) throws JavartException {

        super.redefine(receiver);
        // Must follow super.redefine so buffer() sees the new receiver.
        buffer = buffer();
    }

    /**
     * Get the storage slots for this container.
     */
    public abstract int size();

    /**
     * Get inner storage for this container.
     */
    public abstract Storage content(int index);

    public Iterator<Storage> contents() {
        return new Iterator<Storage>() {
            // Starts at 0; size() is read on every call, so the bound follows the current slot
            // count.
            private int position;

            public boolean hasNext() {
                if (position < size())
                    return true;
                return false;
            }

            public Storage next() {
                if (position < size()) {
                    return content(position++);
                } else {
                    throw new NoSuchElementException();
                }
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Allows a shallow copy to be made. The clone refreshes its cached buffer.
     */
    public Object clone() throws CloneNotSupportedException {

        FlatRecord theClone;

        theClone = (FlatRecord) super.clone();
        // The clone re-reads its own buffer instead of keeping the reference copied from this
        // record.
        theClone.buffer = theClone.buffer();
        return theClone;
    }

    /**
     * Restores the transient buffer after deserialization.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        // defaultReadObject leaves transient fields null, so the buffer is fetched again.
        buffer = buffer();
    }
}
