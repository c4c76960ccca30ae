/*
 * Single-slot mailbox guarded by one monitor: a caller posts a request and waits in getResult,
 * while the service thread waits in getRequest and answers with postResult. notifyAll wakes
 * whichever side is waiting, and interrupts are ignored so the waits resume.
 */
package com.ibm.vgj.cso;

class CSOSessionHelper {
	
	private CSOSessionEvent request = null;
	private boolean requestProcessed = false;
	private CSOException result = null;
	
	public CSOSessionHelper() {}
	
	public synchronized CSOSessionEvent getRequest() {
		
		while(request == null) {
			try {
				this.wait();
			} catch(InterruptedException e) {
				// ignore
			}
		}
		
		CSOSessionEvent req = request;
		request = null;
		return req;
	}
	
	public synchronized CSOException getResult() {
		
		// The flag, not the result, marks completion, because a null result means success; a
		// result posted before the caller arrives here is therefore not lost.
		while(!requestProcessed) {
			try {
				this.wait();
			} catch(InterruptedException e) {
				//ignore
			}
		}
		
		CSOException ret = result;
		result = null;
		requestProcessed = false;
		return ret;
	}
	
	public synchronized void postRequest(CSOSessionEvent event) {
		
		request = event;
		notifyAll();
	}
	
	public synchronized void postResult(CSOException csoEx) {
		
		requestProcessed = true;
		result = csoEx;
		notifyAll();
	}

}
