/*
 * Reports a finished run's result: the ruleset data, the working memory and the fired rule count.
 * The data comes through the constructor, while the other two are assigned afterwards through
 * setters. The stop message and the stopped flag are fixed return values.
 */
package inspection.fastpath;

import com.ibm.rules.engine.fastpath.runtime.AbstractSeqRuleEngineOutput;
import com.ibm.rules.engine.ruledef.runtime.impl.StandardWorkingMemory;

import inspection.RulesetSignature;

import java.util.Collection;

public class FastEngineOutputImpl extends AbstractSeqRuleEngineOutput {

	private RulesetSignature _engineData;
    private StandardWorkingMemory objects;
    private int _firedRuleCount;

	public FastEngineOutputImpl(RulesetSignature engineData) {
        _engineData=engineData;
	}

	@Override
	public RulesetSignature getData() {
		return _engineData;
	}

    @Override
    public Collection<Object> getWorkingMemory() {
        // setWorkingMemory must be called first, because objects starts as null.
        return objects.getWorkingMemory();
    }

    @Override
    public int getExecutedRuleInstanceCount() {
        return _firedRuleCount;
    }

    @Override
	public String getStopMessage() {
		return "stop";
	}

	@Override
	public boolean isStopped() {
		return false;
	}

    public void setFiredRuleCount(int count){
        _firedRuleCount=count;
    }

    public void setWorkingMemory(StandardWorkingMemory workingMemory){
        this.objects=workingMemory;
    }
}
