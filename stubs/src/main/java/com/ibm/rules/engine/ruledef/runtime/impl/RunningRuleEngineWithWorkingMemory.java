// Stand-in for the rule-engine runtime: a running rule engine with a working memory.
package com.ibm.rules.engine.ruledef.runtime.impl;

import com.ibm.rules.engine.runtime.RunningEngineWithWorkingMemory;

public interface RunningRuleEngineWithWorkingMemory extends RunningEngineWithWorkingMemory {
}
