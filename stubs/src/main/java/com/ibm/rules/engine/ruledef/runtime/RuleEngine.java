// Stand-in for the rule-engine runtime: what the host calls on an engine that a definition creates.
package com.ibm.rules.engine.ruledef.runtime;

import com.ibm.rules.engine.runtime.Engine;
import com.ibm.rules.engine.runtime.EngineData;

public interface RuleEngine extends Engine {

	RuleEngineInput createRuleEngineInput(EngineData data);

	RuleEngineOutput execute(RuleEngineInput input);

	void reset();
}
