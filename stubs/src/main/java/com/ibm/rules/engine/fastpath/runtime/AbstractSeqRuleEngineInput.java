// Stand-in for the rule-engine runtime: the base of a sequential engine's input.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.ExecutionController;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineInput;
import com.ibm.rules.engine.runtime.EngineData;
import com.ibm.rules.engine.runtime.EngineWithWorkingMemoryInput;
import com.ibm.rules.engine.runtime.RunningEngineWithWorkingMemory;

import java.util.Collection;

public abstract class AbstractSeqRuleEngineInput implements RuleEngineInput, EngineWithWorkingMemoryInput {

	private final RunningEngineWithWorkingMemory engine;

	private final EngineData data;

	/** The data is used as given: this stand-in makes no copy. */
	public AbstractSeqRuleEngineInput(RunningEngineWithWorkingMemory engine, EngineData data, boolean copy) {
		this.engine = engine;
		this.data = data;
	}

	public EngineData getData() {
		return data;
	}

	public RunningEngineWithWorkingMemory getRunningEngine() {
		return engine;
	}

	public abstract Collection<Object> getWorkingMemory();

	public abstract ExecutionController getExecutionController();
}
