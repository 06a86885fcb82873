// Stand-in for the rule-engine runtime: what a run gives back.
package com.ibm.rules.engine.ruledef.runtime;

import com.ibm.rules.engine.runtime.EngineData;

import java.util.Collection;

public interface RuleEngineOutput {

	EngineData getData();

	Collection<Object> getWorkingMemory();

	int getExecutedRuleInstanceCount();

	String getStopMessage();

	boolean isStopped();
}
