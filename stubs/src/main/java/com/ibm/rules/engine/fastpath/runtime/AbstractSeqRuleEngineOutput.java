// Stand-in for the rule-engine runtime: the base of a sequential engine's output.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.RuleEngineOutput;

public abstract class AbstractSeqRuleEngineOutput implements RuleEngineOutput {
}
