/*
 * Carries one run's input for the fast engine: the ruleset data, a working memory built as a
 * StandardWorkingMemory, and an execution controller. The memory is built with the equality usage
 * service, which is looked up by name on the running engine after casting the engine to
 * EngineServices. Each constructor hands the superclass non-null data.
 */
package inspection.fastpath;

import com.ibm.decision.run.RunContext;
import com.ibm.rules.engine.fastpath.runtime.AbstractSeqRuleEngineInput;
import com.ibm.rules.engine.ruledef.runtime.EqualityUsageService;
import com.ibm.rules.engine.ruledef.runtime.ExecutionController;
import com.ibm.rules.engine.ruledef.runtime.impl.StandardWorkingMemory;
import com.ibm.rules.engine.runtime.RunningEngineWithWorkingMemory;
import com.ibm.rules.engine.service.EngineServices;

import inspection.RulesetSignature;

import java.util.Collection;

/** Input of the fast engine, holding the working memory and the execution controller. */
public class FastEngineInputImpl extends AbstractSeqRuleEngineInput {

	private StandardWorkingMemory objects;

	@Override
	public Collection<Object> getWorkingMemory() {
		// Built on first access from a null collection, then reused, so repeated calls return the
		// same memory.
		if (objects==null){
			objects = StandardWorkingMemory.createWorkingMemory(null,
							(EqualityUsageService) ((EngineServices)getRunningEngine()).getServiceByName("com.ibm.rules.engine.ruledef.runtime.EqualityUsageService"));
		}
		return objects;
	}

	public void setWorkingMemory(Collection<Object> r) {
		// Replaces any memory built earlier, including one created by getWorkingMemory.
		objects = StandardWorkingMemory.createWorkingMemory(r,
						(EqualityUsageService) ((EngineServices)getRunningEngine()).getServiceByName("com.ibm.rules.engine.ruledef.runtime.EqualityUsageService"));
	}

	/* **** engine execution methods *** */
	private ExecutionController _controller;
	
	@Override
	public ExecutionController getExecutionController() {
		return _controller;
	}

	public void setExecutionController(ExecutionController controller) {
		_controller = controller;
	}
	
	public FastEngineInputImpl(RunningEngineWithWorkingMemory runningEngine, RulesetSignature data, boolean copy) {
		// A null data argument is replaced by a new RulesetSignature with no run context, so the
		// superclass always receives data.
		super(runningEngine, data==null ? new RulesetSignature(runningEngine) : data, copy);
	}

	public FastEngineInputImpl(RunningEngineWithWorkingMemory runningEngine) {
		// Uses fresh data with copy set to true.
		this(runningEngine, null, true);
	}
	
	public FastEngineInputImpl(RunningEngineWithWorkingMemory runningEngine, RunContext context) {
		// Builds fresh data bound to the given run context; priorExecute later reads that context
		// for depth and observers.
		this(runningEngine, new RulesetSignature(context, runningEngine), true);
	}

}
