/*
 * Provides the shared state and lifecycle for a sequential fast-path rule engine: a working memory
 * collection, an agenda, an execution controller, the ruleset data and a stop flag. The
 * constructor builds the service handler. priorExecute starts a run by clearing the stop flag,
 * hooking up run-context observers and taking the data, working memory and controller from the
 * input; stop or afterExecute end the run. insert, retract, retractAll and stop throw
 * IllegalStateException when no run is in progress, and each change is reported to observers
 * through the inherited notifier methods.
 */
package inspection.fastpath;

import com.ibm.decision.run.RunContext;
import com.ibm.decision.run.impl.RunContextImpl;
import com.ibm.rules.engine.fastpath.runtime.AbstractDebugFastEngineNotifier;
import com.ibm.rules.engine.fastpath.runtime.FastpathEngine;
import com.ibm.rules.engine.fastpath.runtime.RuleInstanceImpl;
import com.ibm.rules.engine.fastpath.runtime.StandardAgenda;
import com.ibm.rules.engine.ruledef.runtime.ExecutionController;
import com.ibm.rules.engine.ruledef.runtime.RuleAction;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineDefinition;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineInput;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineOutput;
import com.ibm.rules.engine.ruledef.runtime.RuleGroup;
import com.ibm.rules.engine.ruledef.runtime.RuleInstance;
import com.ibm.rules.engine.ruledef.runtime.agenda.Agenda;
import com.ibm.rules.engine.ruledef.runtime.impl.RunningRuleEngineWithWorkingMemory;
import com.ibm.rules.engine.ruledef.runtime.impl.StandardWorkingMemory;
import com.ibm.rules.engine.runtime.EngineData;
import com.ibm.rules.engine.runtime.EngineState;
import com.ibm.rules.engine.runtime.EngineWithWorkingMemoryInput;
import com.ibm.rules.engine.runtime.RunningEngineWithWorkingMemory;
import com.ibm.rules.engine.runtime.impl.AbstractObservable;
import com.ibm.rules.engine.runtime.impl.StopException;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.internal.EngineServiceHandler;
import com.ibm.rules.engine.service.internal.EngineServiceHandlerFactory;
import com.ibm.rules.engine.service.internal.EngineServiceRuntimeException;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;

import inspection.EngineServiceHandlerImpl;
import inspection.RulesetSignature;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Base sequential fast-path engine with a working memory and an agenda.
 */
public abstract class AbstractFastEngine extends AbstractDebugFastEngineNotifier implements FastpathEngine, RunningRuleEngineWithWorkingMemory, EngineServiceHandlerFactory {
	
	/* the ruleset data */
	protected RulesetSignature engineData;
	
	public RuleEngineDefinition _definition;

	protected Collection<Object>  wm;

	protected ExecutionController _controller;
	 
	protected StandardAgenda _agenda;

	/**
	 * Holds the objects for the instance being built; addInstance passes an array copy of them
	 * into each new rule instance.
	 */
	protected LinkedList<Object> tuple;

	protected RuleGroup group;

	/**
	 * Only reset assigns it in this class, setting it to zero.
	 */
	protected int ruleCounter;
	
	/**
	 * True whenever no run is in progress: the constructor sets it, priorExecute clears it, and
	 * stop or afterExecute set it again.
	 */
	protected boolean stop;

	protected String stopMessage;
	
	/**
	 * Holds the run context's engine depth before this run incremented it, or -1 when the input
	 * has no run context.
	 */
	public int beforeEngineDepth;
	
	/* service handling */
	public final EngineServiceHandler serviceHandler;


    public  RuleEngineDefinition getDefinition() {
        return _definition;
    }

	 public  Agenda getAgenda() { return _agenda; }

    public  EngineState getState() {
		if (!this.isEngineStopped())
			return EngineState.ONGOING;
   		return EngineState.STOPPED;
    }
    
    public AbstractFastEngine(RuleEngineDefinition definition, EngineService[] engineServices) {
		super(definition, engineServices);
		this._definition = definition;
		tuple = new LinkedList<>();
		// getDefinition reads _definition, so this line must follow the assignment above.
		group = getDefinition().getRuleGroupFactory().createFullRuleGroup();		
		// The engine starts stopped, so insert, retract and retractAll throw until priorExecute
		// runs.
		stop = true;
		// Comes last, and registers the engine's services on the inherited engineServices registry
		// before wrapping them in a handler.
		serviceHandler=this.createServiceHandler(this.engineServices);
	}
    
	public void note(String message) {
		note(this, message);
	}

	public String getStopMessage() {
		return stopMessage;
	}
	
	public void updateGeneratorsElement(Object elmt) {
	}


	/* engine entry points */

	public RuleEngineInput createRuleEngineInput() { 
		return new FastEngineInputImpl(this); 
	}

	public RuleEngineInput createRuleEngineInput(EngineData data) { 
		// Unlike the other two factories, this passes copy as false; a null data argument is
		// replaced by a fresh RulesetSignature.
		return new FastEngineInputImpl(this, (RulesetSignature) data, false); 
	}

	public RuleEngineInput createRuleEngineInput(RunContext runContext) { 
		return new FastEngineInputImpl(this, runContext); 
	}

	public void updateData() {
	}
	
	public Collection<Object> getWorkingMemory() {
		return wm;
	}
	
    public RuleEngineOutput stepOneRule()  {
		return null;
    }

	public void update(Object object) {
	}

	public void insert(Object o) {
		if (stop)
			throw new IllegalStateException("Engine not running");
		getWorkingMemory().add(o);
		objectInserted(this, o);
	}
	
	public EngineServiceHandler createServiceHandler(EngineServicesImpl services){
		try {
			EngineServiceHandlerImpl.initServicesInEngine(services, this);
			return new EngineServiceHandlerImpl(services);
		} catch (EngineServiceRuntimeException e) {
			// Service exceptions are rethrown unchanged, while any other exception is wrapped with
			// a message.
			throw e;
		} catch (Exception e) {
			throw new EngineServiceRuntimeException("Impossible to create engine services: ",e);
		}
	}
	
	public RuleEngineOutput executeFirstRule(RuleEngineInput input)  {
	return null;
	}
    
	public EngineData getEngineData() { 
		return this.engineData;
	}
    
    public boolean isEngineStopped() {
		return stop;
	}

	public void retractAll() {
		if (stop)
			throw new IllegalStateException("Engine not running");
		Collection<Object> coll = getWorkingMemory();
		// A null working memory is skipped, but observers are still told that all objects were
		// retracted.
		if (coll != null)
			coll.clear();
		allObjectsRetracted(this);
	}

	public void addInstance(String ruleName, int actionNum) {
		// Binds the named rule to the engine data and an array of the current tuple, then selects
		// the action at index actionNum from the rule's action list; an index out of range fails
		// in that get call.
		RuleInstance ruleInstance = new RuleInstanceImpl(_definition.getRule(ruleName),
				engineData, tuple.toArray());
		RuleAction action = (RuleAction) ruleInstance.getRule().getRuleActions().get(actionNum);
		((RuleInstanceImpl) ruleInstance).setRuleAction(action);
		// Passes the new instance and the agenda's addInstance result to the observers.
		ruleInstanceInserted(this, ruleInstance,
				((StandardAgenda) getAgenda()).addInstance(ruleInstance));
	}

	public void stop(String message) { 
		if (stop)
			throw new IllegalStateException("Engine not running");
		// Sets the flag and message before notifying observers; the StopException then unwinds
		// whatever called stop.
		stop=true;
		stopMessage=message;
		engineStopped(this, message);
		throw new StopException(message);
	}

	public void afterExecute(RuleEngineInput engineInput) {
		// Marks the run finished without notifying observers, unlike stop.
		stop=true;
	}

	public void retract(Object object) {
		if (stop)
			throw new IllegalStateException("Engine not running");
		getWorkingMemory().remove(object);
		objectRetracted(this, object);
	}

	public RunningEngineWithWorkingMemory getEngine() {
		return this;
	}
	
	/* internal methods */
	

	public  void priorExecute(RuleEngineInput ruleEngineInput) {
		this.stop=false;
		EngineServiceHandler.initDependantServices(this);
				
		// take over the observers of the run context, if any
		beforeEngineDepth=-1;
        // With a run context, this saves its previous depth and increments it. It then copies the
        // context's statement and evaluation observers onto the delegate.
        if (ruleEngineInput.getData().getRunContext()!=null){
            beforeEngineDepth=((RunContextImpl)ruleEngineInput.getData().getRunContext()).getEngineDepth();
            ((RunContextImpl)ruleEngineInput.getData().getRunContext()).incrementEngineDepth();
            delegate.setObservers(((AbstractObservable)ruleEngineInput.getData().getRunContext()).getObservers(statementObserverClass),statementObserverClass);
            delegate.setObservers(((AbstractObservable)ruleEngineInput.getData().getRunContext()).getObservers(evaluationObserverClass),evaluationObserverClass);
        }
        // Called whether or not the run context is null.
        initRunContextAsObservable(ruleEngineInput.getData().getRunContext());
        executionStarted(this,ruleEngineInput);

		// The casts require the data to be a RulesetSignature and the input to be an
		// EngineWithWorkingMemoryInput whose working memory is a StandardWorkingMemory, which is
		// the type FastEngineInputImpl.getWorkingMemory returns.
		this.engineData = (RulesetSignature) ruleEngineInput.getData();
		this.setWorkingMemory((StandardWorkingMemory) ((EngineWithWorkingMemoryInput) ruleEngineInput).getWorkingMemory());
		this._controller = ruleEngineInput.getExecutionController();
	}
	
	 
	
	public void reset() {
		// Resets only the rule counter and the dependant services; the working memory, agenda and
		// stop flag are left unchanged.
		this.ruleCounter = 0;
		
		/* service reset */
		EngineServiceHandler.resetDependantServices(this);		
	}
	

	
	/** Sets the working memory collection, without copying it. */ 
	public void setWorkingMemory(Collection<Object> mem)  {
		this.wm=mem;
	}	

	public void updateGenerators() {
	}

	public void updateGenerator(Object o) {
	}

}
