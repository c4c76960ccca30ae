package com.ibm.javart.v6.cso;

/**
 * Represents a UnitOfWork backed by a local power server proxy.
 */

public class ApplicationUnitOfWork extends CSOLocalPowerServerProxy implements UnitOfWork {

    public ApplicationUnitOfWork()
        throws CSOException {

    	// Both super arguments are passed as null.
    	super(null, null);
    }

    /**
     * Only delegates to the superclass finalize.
     */
    @Override
    public void finalize()
        throws CSOException, Throwable {

        super.finalize();
    }

    /**
     * Maps the UnitOfWork name rollback onto the inherited rollBack.
     */
    public void rollback()
        throws CSOException {
    
        rollBack();
    }

}
