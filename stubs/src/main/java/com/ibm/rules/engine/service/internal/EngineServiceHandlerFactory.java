// Stand-in for the rule-engine runtime: what builds a service handler on a set of services.
package com.ibm.rules.engine.service.internal;

public interface EngineServiceHandlerFactory {

	EngineServiceHandler createServiceHandler(EngineServicesImpl services);
}
