// Stand-in for the rule-engine runtime: services looked up by the fully qualified name of their interface.
package com.ibm.rules.engine.service;

public interface EngineServices {

	EngineService getServiceByName(String name);
}
