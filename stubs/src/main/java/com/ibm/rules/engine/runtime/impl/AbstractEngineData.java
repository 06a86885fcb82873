// Stand-in for the rule-engine runtime: the base of a ruleset's data, the parameters of a run.
package com.ibm.rules.engine.runtime.impl;

import com.ibm.decision.run.RunContext;
import com.ibm.rules.engine.runtime.EngineData;
import com.ibm.rules.engine.runtime.RunningEngine;
import com.ibm.rules.engine.service.EngineServices;

import java.util.ArrayDeque;

public abstract class AbstractEngineData implements EngineData {

	/** The engine running on this data, or null. */
	public RunningEngine engine;

	protected boolean allowUpdate = true;

	private final RunContext runContext;

	private final ArrayDeque<Object> executionObjects = new ArrayDeque<>();

	/** runContext may be null. */
	public AbstractEngineData(RunContext runContext, EngineServices services) {
		this.runContext = runContext;
	}

	public RunContext getRunContext() {
		return runContext;
	}

	public void pushExecutionObject(Object object) {
		executionObjects.push(object);
	}

	public void popExecutionObject() {
		executionObjects.pop();
	}

	public Object wrongRulesetParameter(String name) {
		throw new IllegalArgumentException("Unknown ruleset parameter: " + name);
	}
}
