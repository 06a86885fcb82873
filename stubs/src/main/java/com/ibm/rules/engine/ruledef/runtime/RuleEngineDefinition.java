// Stand-in for the rule-engine runtime: the definition of a ruleset, its rules by name.
package com.ibm.rules.engine.ruledef.runtime;

import com.ibm.rules.engine.runtime.EngineDefinition;

public interface RuleEngineDefinition extends EngineDefinition {

	Rule getRule(String name);

	RuleGroupFactory getRuleGroupFactory();
}
