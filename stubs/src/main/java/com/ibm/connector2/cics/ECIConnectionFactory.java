// Stand-in for the connection factory of the CICS ECI resource adapter (package
// com.ibm.connector2.cics), the one a J2EE server binds in JNDI for CICS J2C calls. No CICS can
// be reached from here: the programs of this stand-in CICS give back the COMMAREA they were
// passed (cut or padded with zero bytes to the reply length). A connection keeps a local
// transaction (begin, commit, rollback).
package com.ibm.connector2.cics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.ResultSetInfo;
import javax.resource.cci.Streamable;

public class ECIConnectionFactory implements ConnectionFactory {
	private static final long serialVersionUID = 1L;

	private Reference reference;

	public ECIConnectionFactory() {
	}

	public Connection getConnection() throws ResourceException {
		return new ECIConnection(null);
	}

	public Connection getConnection(ConnectionSpec spec) throws ResourceException {
		if (!(spec instanceof ECIConnectionSpec)) {
			throw new ResourceException("An ECIConnectionSpec is needed");
		}
		ECIConnectionSpec eciSpec = (ECIConnectionSpec) spec;
		// Here the user and password are only checked for presence, and a user with any non-empty
		// password is let in; the real adapter passes these credentials to CICS, which checks
		// them.
		if (eciSpec.getUserName() != null && (eciSpec.getPassword() == null || eciSpec.getPassword().length() == 0)) {
			throw new ResourceException("Security error: no password for user " + eciSpec.getUserName());
		}
		return new ECIConnection(eciSpec.getUserName());
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		throw new NotSupportedException("Records are made by the application");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		throw new NotSupportedException("No metadata");
	}

	public void setReference(Reference reference) {
		this.reference = reference;
	}

	public Reference getReference() {
		return reference;
	}

	static class ECIConnection implements Connection {
		private final String userName;
		private boolean closed;
		private boolean inTransaction;

		ECIConnection(String userName) {
			this.userName = userName;
		}

		void checkOpen() throws ResourceException {
			if (closed) {
				throw new ResourceException("The connection is closed");
			}
		}

		public Interaction createInteraction() throws ResourceException {
			checkOpen();
			return new ECIInteraction(this);
		}

		public LocalTransaction getLocalTransaction() throws ResourceException {
			checkOpen();
			return new LocalTransaction() {
				public void begin() throws ResourceException {
					checkOpen();
					if (inTransaction) {
						throw new ResourceException("A transaction is already active");
					}
					inTransaction = true;
				}

				// Here commit and rollback only clear the flag, and nothing is kept or undone; the
				// real adapter's local transaction commits or backs out the work in CICS.
				public void commit() throws ResourceException {
					checkOpen();
					if (!inTransaction) {
						throw new ResourceException("No transaction is active");
					}
					inTransaction = false;
				}

				public void rollback() throws ResourceException {
					checkOpen();
					if (!inTransaction) {
						throw new ResourceException("No transaction is active");
					}
					inTransaction = false;
				}
			};
		}

		public ConnectionMetaData getMetaData() throws ResourceException {
			throw new NotSupportedException("No metadata");
		}

		public ResultSetInfo getResultSetInfo() throws ResourceException {
			throw new NotSupportedException("No result sets");
		}

		public void close() throws ResourceException {
			closed = true;
		}
	}

	static class ECIInteraction implements Interaction {
		private final ECIConnection connection;
		private boolean closed;

		ECIInteraction(ECIConnection connection) {
			this.connection = connection;
		}

		public boolean execute(InteractionSpec spec, Record input, Record output) throws ResourceException {
			if (closed) {
				throw new ResourceException("The interaction is closed");
			}
			connection.checkOpen();
			if (!(spec instanceof ECIInteractionSpec)) {
				throw new ResourceException("An ECIInteractionSpec is needed");
			}
			ECIInteractionSpec eciSpec = (ECIInteractionSpec) spec;
			if (eciSpec.getFunctionName() == null || eciSpec.getFunctionName().trim().length() == 0) {
				throw new ResourceException("No program (function name) to link to");
			}
			if (!(input instanceof Streamable) || !(output instanceof Streamable)) {
				throw new ResourceException("Streamable records are needed");
			}
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				((Streamable) input).write(bytes);
				byte[] commarea = bytes.toByteArray();
				int length = eciSpec.getReplyLength() >= 0 ? eciSpec.getReplyLength() : commarea.length;
				byte[] reply = new byte[length];
				System.arraycopy(commarea, 0, reply, 0, Math.min(commarea.length, length));
				((Streamable) output).read(new ByteArrayInputStream(reply));
			} catch (IOException iox) {
				throw new ResourceException(iox.toString());
			}
			return true;
		}

		public Record execute(InteractionSpec spec, Record input) throws ResourceException {
			throw new NotSupportedException("Use execute with an output record");
		}

		public Connection getConnection() {
			return connection;
		}

		public ResourceWarning getWarnings() throws ResourceException {
			return null;
		}

		public void clearWarnings() throws ResourceException {
		}

		public void close() throws ResourceException {
			closed = true;
		}
	}
}
