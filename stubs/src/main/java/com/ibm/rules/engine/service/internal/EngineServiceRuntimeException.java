// Stand-in for the rule-engine runtime: a service that is missing or could not be set up.
package com.ibm.rules.engine.service.internal;

public class EngineServiceRuntimeException extends RuntimeException {

	public EngineServiceRuntimeException(String message) {
		super(message);
	}

	public EngineServiceRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public static void throwMandatoryServiceException(String serviceName) {
		throw new EngineServiceRuntimeException("Mandatory engine service missing: " + serviceName);
	}
}
