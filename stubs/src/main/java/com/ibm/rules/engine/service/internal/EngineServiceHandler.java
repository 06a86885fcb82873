// Stand-in for the rule-engine runtime: the base of the generated service handlers.
package com.ibm.rules.engine.service.internal;

public abstract class EngineServiceHandler {

	public EngineServiceHandler(EngineServicesImpl services) {
	}

	/** No service of this stand-in depends on a running engine: there is nothing to set up. */
	public static void initDependantServices(Object engine) {
	}

	public static void resetDependantServices(Object engine) {
	}
}
