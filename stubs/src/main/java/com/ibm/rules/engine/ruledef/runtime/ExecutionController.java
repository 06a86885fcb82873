// Stand-in for the rule-engine runtime: the caller's say on whether a rule instance may run.
package com.ibm.rules.engine.ruledef.runtime;

public interface ExecutionController {

	boolean stopExecution(RuleInstance instance);

	String getStopMessage(RuleInstance instance);
}
