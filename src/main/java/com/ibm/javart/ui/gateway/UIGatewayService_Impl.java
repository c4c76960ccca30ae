/*
 * Exposes one service operation, invokeProgram, reachable either by its internal name
 * "$func_invokeProgram" or by its plain operation name. Each dispatcher checks for exactly one
 * argument, unwraps it as a UIGatewayRecord and hands it to the inherited invokeProgram. On
 * failure it restores the function stack and raises a service invocation exception: EGL1622E for
 * general exceptions, or the JavartException's own message ID. A name matching neither form ends
 * in EGL1619E. The parameters methods describe that single record argument so callers can build it
 * before invoking.
 */
package com.ibm.javart.ui.gateway;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.services.ServiceCore2;
import com.ibm.javart.util.JavartUtil;

/**
 * Service implementation that dispatches invocations of the invokeProgram
 * operation to the UI gateway service.
 */
public class UIGatewayService_Impl extends UIGatewayService implements ServiceCore2 {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Refers to this same instance; the generated bodies make their runtime stack and error calls
	 * through it.
	 */
	public final UIGatewayService_Impl ezeProgram = this;
	
	public UIGatewayService_Impl(RunUnit ru) throws Exception {
		super("UIGatewayService","UIGatewayService", ru, false, true, 7);
		$initUIGatewayService_Impl(this);
	}

	@Override
	public Object ezeInvoke(String serviceName, String operation, Object[] args) throws Exception {
		Object callReturnValue = null;
		// The depth is captured before dispatch because $func_invokeProgram pushes a frame and
		// skips its pop when invokeProgram throws, so each catch block pops that leftover frame
		// only when the depth has changed.
		int _stacklevel = ezeProgram._funcStackDepth();
		try {
			if ("$func_invokeProgram".equalsIgnoreCase(operation)) {
				// A call passing zero or two arguments is rejected here before the record cast is
				// attempted.
				if (1 != args.length) {
					JavartUtil.throwEglServiceInvocationException(ezeProgram,args,1);
				}
				$func_invokeProgram(((egl.ui.gateway.UIGatewayRecord)((com.ibm.javart.calls.MethodParameter)args[0]).parameter()));
				return null;
			}
		} catch (egl.core.ServiceInvocationException_Ex e) {
			if (ezeProgram._funcStackDepth() != _stacklevel) {
				ezeProgram._funcPop();
			}
			throw e;
		} catch (com.ibm.javart.JavartException e) {
			if (ezeProgram._funcStackDepth() != _stacklevel) {
				ezeProgram._funcPop();
			}
			JavartUtil.throwEglServiceInvocationException(ezeProgram, e.getMessageID(), e.getMessage(), "", "","");
		} catch (Exception e) {
			if (ezeProgram._funcStackDepth() != _stacklevel) {
				ezeProgram._funcPop();
			}
			// substring(6) removes the six-character "$func_" prefix, so "$func_invokeProgram" is
			// reported as "invokeProgram" together with the service name.
			JavartUtil.throwEglServiceInvocationException(ezeProgram, "EGL1622E", new Object[] { operation.substring(6),_name() },"", "", 
				egl.core.ServiceLib_Lib.getMessage( e ));
		}
		// Reached when the operation matched no name and nothing was thrown.
		JavartUtil.throwEglServiceInvocationException(ezeProgram, "EGL1619E", new Object[] { operation.substring(6),_name() });
		return callReturnValue;
	}

	@Override
	public Object ezeInvokeByOperationName(String operation, String methodName, Object[] args) throws Exception {
		Object callReturnValue = null;
		int _stacklevel = ezeProgram._funcStackDepth();
		try {
			if ("invokeProgram".equalsIgnoreCase(operation)) {
				if (1 != args.length) {
					JavartUtil.throwEglServiceInvocationException(ezeProgram,args,1);
				}
				$func_invokeProgram(((egl.ui.gateway.UIGatewayRecord)((com.ibm.javart.calls.MethodParameter)args[0]).parameter()));
				return null;
			}
		} catch (egl.core.ServiceInvocationException_Ex e) {
			if (ezeProgram._funcStackDepth() != _stacklevel) {
				ezeProgram._funcPop();
			}
			throw e;
		} catch (com.ibm.javart.JavartException e) {
			if (ezeProgram._funcStackDepth() != _stacklevel) {
				ezeProgram._funcPop();
			}
			JavartUtil.throwEglServiceInvocationException(ezeProgram, e.getMessageID(), e.getMessage(), "", "","");
		} catch (Exception e) {
			if (ezeProgram._funcStackDepth() != _stacklevel) {
				ezeProgram._funcPop();
			}
			// Unlike the branch above, the reported name comes from methodName and is trimmed by
			// the same six characters.
			JavartUtil.throwEglServiceInvocationException(ezeProgram, "EGL1622E", new Object[] { methodName.substring(6),_name() },"", "", 
				egl.core.ServiceLib_Lib.getMessage( e ));
		}
		JavartUtil.throwEglServiceInvocationException(ezeProgram, "EGL1619E", new Object[] { methodName.substring(6),_name() });
		return callReturnValue;
	}

	@Override
	public boolean _v6CharNumBehavior() {
		return false;
	}

	@Override
	public boolean _v6SqlNullableBehavior() {
		return false;
	}
	
	@Override
	public MethodParameter[] parameters(String operation) throws JavartException {
		// Returns a one-element array holding a fresh record named gatewayData; any other name
		// throws EGL1619E with the prefix trimmed.
		if("$func_invokeProgram".equalsIgnoreCase(operation))
			return new MethodParameter[] {new MethodParameter(new egl.ui.gateway.UIGatewayRecord("gatewayData", null, ezeProgram, -2, "Tcom/ibm/javart/ui/gateway/UIGatewayRecord;"),3)};
		String errMsg = JavartUtil.errorMessage(ezeProgram, "EGL1619E",new Object[] { operation.substring(6), _name() });
		throw new JavartException("EGL1619E", errMsg);
	}
	
	@Override
	public MethodParameter[] parametersByOperationName(String operationName) throws JavartException {
		if("invokeProgram".equalsIgnoreCase(operationName))
			return new MethodParameter[] {new MethodParameter(new egl.ui.gateway.UIGatewayRecord("gatewayData", null, ezeProgram, -2, "Tcom/ibm/javart/ui/gateway/UIGatewayRecord;"),3)};
		// Here the operation name is reported untrimmed, since plain names carry no prefix.
		String errMsg = JavartUtil.errorMessage(ezeProgram, "EGL1619E",new Object[] { operationName, _name() });
		throw new JavartException("EGL1619E", errMsg);
	}	
	
	/**
	 * The session data class calls this when it recreates a missing service, building a new
	 * RunUnit from this startup information.
	 */
	public static StartupInfo _startupInfo() {
		return new StartupInfo("UIGatewayService","com/ibm/javart/ui/gateway/UIGatewayService_Impl.properties",false);
	}
	
	public void $func_invokeProgram(egl.ui.gateway.UIGatewayRecord gatewayData) throws Exception {
		// This push and the pop below bracket the call, and the dispatchers compare stack depth
		// against them.
		ezeProgram._funcPush("invokeProgram");
		super.invokeProgram(gatewayData);
		ezeProgram._funcPop();
	}

	public void $initUIGatewayService_Impl(UIGatewayService_Impl ezeProgram) throws Exception {
		ezeProgram._dbms(1);
	}

}
