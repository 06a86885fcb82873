// Stand-in for the rule-engine runtime: a run context, with the depth of the engines running in it.
package com.ibm.decision.run.impl;

import com.ibm.decision.run.RunContext;
import com.ibm.rules.engine.runtime.impl.AbstractObservable;

public class RunContextImpl extends AbstractObservable implements RunContext {

	private int engineDepth;

	public int getEngineDepth() {
		return engineDepth;
	}

	public void incrementEngineDepth() {
		engineDepth++;
	}

	public void decrementEngineDepth() {
		engineDepth--;
	}
}
