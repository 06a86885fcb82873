// Stand-in for the rule-engine runtime: a rule's action, by its index in the engine's action table.
package com.ibm.rules.engine.ruledef.runtime;

public interface RuleAction {

	int getIndex();
}
