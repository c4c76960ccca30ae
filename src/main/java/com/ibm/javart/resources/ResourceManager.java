package com.ibm.javart.resources;

import com.ibm.javart.JavartException;

import java.util.ArrayList;

/**
 * The recoverable resources registered with a run unit (what
 * RunUnit.getResourceManager() returns), in the order they registered. A
 * resource may register or unregister itself while it is being told about a
 * commit or rollback, so each round works on a copy of the list.
 */
public class ResourceManager {

	private final ArrayList resources = new ArrayList();

	/**
	 * Add the resource; a resource already registered is not added twice.
	 */
	public void register(RecoverableResource resource) {
		// Decided by equals, so two equal resources count as one.
		if (!resources.contains(resource))
			resources.add(resource);
	}

	public void unregister(RecoverableResource resource) {
		resources.remove(resource);
	}

	/**
	 * Return the list of registered resources (the list itself, not a copy).
	 */
	public ArrayList getResourceList() {
		return resources;
	}

	private static final int COMMIT = 0;
	private static final int ROLLBACK = 1;
	private static final int TRANSFER = 2;
	private static final int EXIT = 3;

	/**
	 * Commit every resource.
	 */
	public void commit(RunUnit ru) throws JavartException {
		tell(ru, COMMIT, false);
	}

	/**
	 * Roll back every resource.
	 */
	public void rollback(RunUnit ru) throws JavartException {
		tell(ru, ROLLBACK, false);
	}

	/**
	 * Tell every resource about a transfer.
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
		tell(ru, TRANSFER, toTransaction);
	}

	/**
	 * Tell every resource that the run unit ends, then forget them all.
	 */
	public void exit(RunUnit ru) throws JavartException {
		try {
			tell(ru, EXIT, false);
		} finally {
			// In finally, so the list is emptied even when a resource fails on exit.
			resources.clear();
		}
	}

	/**
	 * Every resource is told, even when one fails; the first failure is thrown
	 * afterwards.
	 */
	private void tell(RunUnit ru, int what, boolean toTransaction) throws JavartException {
		JavartException error = null;
		// Works on a snapshot, so a resource that registers or unregisters during the round
		// changes only the next round.
		Object[] list = resources.toArray();
		for (int i = 0; i < list.length; i++) {
			RecoverableResource resource = (RecoverableResource) list[i];
			try {
				switch (what) {
				case COMMIT:
					resource.commit(ru);
					break;
				case ROLLBACK:
					resource.rollback(ru);
					break;
				case TRANSFER:
					resource.transferCleanup(ru, toTransaction);
					break;
				// EXIT, and any other value, ends up here.
				default:
					resource.exit(ru);
					break;
				}
			} catch (JavartException jx) {
				// Only the first failure is kept; later ones are dropped. An unchecked exception
				// is not caught here: it ends the round and the remaining resources are not told.
				if (error == null)
					error = jx;
			}
		}
		if (error != null)
			throw error;
	}
}
