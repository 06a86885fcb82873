// Stand-in for the rule-engine runtime: the parameters of a ruleset.
package com.ibm.rules.engine.runtime;

public interface EngineSignature {

	interface Parameter {
	}
}
