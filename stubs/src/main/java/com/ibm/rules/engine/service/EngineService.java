// Stand-in for the rule-engine runtime: a service that an engine or a definition can be given.
package com.ibm.rules.engine.service;

public interface EngineService {
}
