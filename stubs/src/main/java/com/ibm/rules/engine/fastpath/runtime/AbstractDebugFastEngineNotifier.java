// Stand-in for the rule-engine runtime: the base of a fast-path engine, with its services and observers.
// Nothing debugs an engine here, so the notifications do nothing.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.decision.run.RunContext;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineDefinition;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineInput;
import com.ibm.rules.engine.ruledef.runtime.RuleInstance;
import com.ibm.rules.engine.runtime.Engine;
import com.ibm.rules.engine.runtime.impl.AbstractObservable;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;

public abstract class AbstractDebugFastEngineNotifier {

	public interface StatementObserver {
	}

	public interface EvaluationObserver {
	}

	/** The caller's services first, then the definition's. */
	protected final EngineServicesImpl engineServices;

	public final AbstractObservable delegate = new AbstractObservable() {
	};

	public final Class<?> statementObserverClass = StatementObserver.class;

	public final Class<?> evaluationObserverClass = EvaluationObserver.class;

	protected RuleInstance currentRule;

	public AbstractDebugFastEngineNotifier(RuleEngineDefinition definition, EngineService[] services) {
		engineServices = new EngineServicesImpl(services, definition);
	}

	public EngineService getServiceByName(String name) {
		return engineServices.getServiceByName(name);
	}

	public void initRunContextAsObservable(RunContext context) {
	}

	public void note(Engine engine, String message) {
	}

	public void executionStarted(Engine engine, RuleEngineInput input) {
	}

	public void executionEnded(Engine engine, RuleEngineInput input) {
	}

	public void ruleInstanceInserted(Engine engine, RuleInstance instance, boolean added) {
	}

	public void ruleExecutionStarted(Engine engine, RuleInstance instance) {
	}

	public void ruleExecutionEnded(Engine engine, RuleInstance instance) {
	}

	public void objectInserted(Engine engine, Object object) {
	}

	public void objectRetracted(Engine engine, Object object) {
	}

	public void allObjectsRetracted(Engine engine) {
	}

	public void engineStopped(Engine engine, String message) {
	}
}
