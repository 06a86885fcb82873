// Stand-in for the rule-engine runtime: whether an engine is running.
package com.ibm.rules.engine.runtime;

public enum EngineState {
	ONGOING, STOPPED
}
