// Stand-in for the rule-engine runtime: what a run is given.
package com.ibm.rules.engine.ruledef.runtime;

import com.ibm.rules.engine.runtime.EngineData;

public interface RuleEngineInput {

	EngineData getData();

	ExecutionController getExecutionController();
}
