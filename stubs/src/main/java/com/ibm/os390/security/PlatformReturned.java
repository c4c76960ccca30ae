// Stand-in for com.ibm.os390.security.PlatformReturned (z/OS Java security services): what a
// failed security call returns -- the errno (RACF reason: 143 unknown user, 111 wrong password,
// 168 expired password...) and errno2.
package com.ibm.os390.security;

public class PlatformReturned {

	public boolean success;
	public int errno;
	public int errno2;
	public String errnoMsg;

	public PlatformReturned() {
	}

	PlatformReturned(int errno, int errno2, String message) {
		this.success = false;
		this.errno = errno;
		this.errno2 = errno2;
		this.errnoMsg = message;
	}
}
