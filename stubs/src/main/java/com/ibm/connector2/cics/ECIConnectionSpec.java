// Stand-in for com.ibm.connector2.cics.ECIConnectionSpec (CICS ECI resource adapter): the user
// and password a connection to CICS is made with.
package com.ibm.connector2.cics;

import javax.resource.cci.ConnectionSpec;

public class ECIConnectionSpec implements ConnectionSpec {

	private String userName;
	private String password;

	public ECIConnectionSpec() {
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	String getUserName() {
		return userName;
	}

	String getPassword() {
		return password;
	}
}
