/*
 * Checks one bytecode instruction, taken from engineData.currentInstruction, for a side effect
 * that would make the enclosing method impure. execute first runs fillAgenda, whose three
 * condition methods each test the instruction's node type and, on a match, push it into the shared
 * tuple and add an instance of a named rule. The loop in execute then drains the agenda and
 * dispatches each instance through rulesTable by its action index. Every action records the same
 * verdict: engineData.modifyState becomes true and failingInstruction holds the offending node.
 * Whether a call or write counts depends on whether methodContext says the current method is a
 * constructor.
 */
package inspection.fastpath;

import com.ibm.decision.run.impl.RunContextImpl;
import com.ibm.rules.engine.fastpath.runtime.StandardAgenda;
import com.ibm.rules.engine.inspection.visitor.PrinterHelper;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineDefinition;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineInput;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineOutput;
import com.ibm.rules.engine.ruledef.runtime.RuleInstance;
import com.ibm.rules.engine.ruledef.runtime.impl.StandardWorkingMemory;
import com.ibm.rules.engine.runtime.RunningEngine;
import com.ibm.rules.engine.runtime.impl.AbstractEngineData;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.internal.EngineServiceHandler;
import com.ibm.rules.engine.service.internal.EngineServiceRuntimeException;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;
import com.ibm.rules.org.objectweb.asm.Opcodes;
import com.ibm.rules.org.objectweb.asm.tree.AbstractInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.FieldInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.InsnNode;
import com.ibm.rules.org.objectweb.asm.tree.MethodInsnNode;

import inspection.EngineServiceHandlerImpl;

import java.util.List;
import java.util.function.BiConsumer;

public class PFFinder extends AbstractFastEngine { 

/**
 * Element 0 of the tuple is the instruction that condition_2 pushed before adding this rule's
 * instance; setting the two engineData fields is the whole outcome, and a later firing would
 * overwrite failingInstruction.
 */
public final void rule_inspection$002eFieldWriteInspection_action_0(RuleInstance rule) { 
FieldInsnNode field = (FieldInsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = field;
}

public final void rule_inspection$002eFieldWriteInspectionInConstructor_action_0(RuleInstance rule) { 
FieldInsnNode field = (FieldInsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = field;
}

public final void rule_inspection$002eMethodCallInspection_action_0(RuleInstance rule) { 
MethodInsnNode methodInstr = (MethodInsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = methodInstr;
}

public final void rule_inspection$002eMethodCallInspectionInConstructor_action_0(RuleInstance rule) { 
MethodInsnNode methodInstr = (MethodInsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = methodInstr;
}
/**
 * The cast to InsnNode holds because condition_3 adds this rule only for InsnNode array stores.
 */
public final void rule_inspection$002eSetArrayElement_action_0(RuleInstance rule) { 
InsnNode insn = (InsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = insn;
}

public final void rule_inspection$002eStaticFieldWriteInspection_action_0(RuleInstance rule) { 
FieldInsnNode field = (FieldInsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = field;
}

public final void rule_inspection$002eSetArrayElementInConstructor_action_0(RuleInstance rule) { 
InsnNode node = (InsnNode) rule.getTuple()[0];
engineData.modifyState = true;
engineData.failingInstruction = node;
}


	/**
	 * The position in this list is the rule action index, 0 for MethodCallInspection through 6 for
	 * SetArrayElementInConstructor, matching the indices PFFinderDefinition gives each
	 * FastRuleAction; if the two orders differ, an action gets the wrong node type and its cast
	 * throws ClassCastException.
	 */
	private static final BiConsumer[] rulesTable = List.<BiConsumer<PFFinder, RuleInstance>>of( 
		PFFinder::rule_inspection$002eMethodCallInspection_action_0, 
		PFFinder::rule_inspection$002eMethodCallInspectionInConstructor_action_0, 
		PFFinder::rule_inspection$002eFieldWriteInspection_action_0, 
		PFFinder::rule_inspection$002eFieldWriteInspectionInConstructor_action_0, 
		PFFinder::rule_inspection$002eStaticFieldWriteInspection_action_0, 
		PFFinder::rule_inspection$002eSetArrayElement_action_0, 
		PFFinder::rule_inspection$002eSetArrayElementInConstructor_action_0
	  ).toArray(new BiConsumer[0]);


        



	public PFFinder(RuleEngineDefinition definition,EngineService [] serviceProviders) { 
		super(definition, serviceProviders);
		_agenda = new StandardAgenda(this);
	}  
   
	/**
	 * Returns false without running the action when a controller asks to stop, which ends the loop
	 * in execute. The finally block pops the execution object and reports the end even if the
	 * action throws, but ruleCounter counts only actions that completed.
	 */
	public boolean executeRuleAction(RuleInstance ri){ 
		currentRule = ri;
        if (_controller != null) {
            stop = _controller.stopExecution(ri);
            if (stop) {
            	stopMessage = _controller.getStopMessage(ri);
                return false;
            }
        }
  
		AbstractEngineData ed = engineData;
		int ruleActionId = ri.getRuleAction().getIndex();
		
        this.ruleExecutionStarted(this, ri);
        try {
			engineData.pushExecutionObject(ri);
        	rulesTable[ruleActionId].accept(this,ri);
        	ruleCounter ++;
        }
        finally {
        	ed.popExecutionObject();
        	this.ruleExecutionEnded(this, ri);
        }
		return true;
	 }   
	
	/**
	 * engineData.engine points at this engine only for the run and is restored afterward even on
	 * failure, together with the engine depth and the end notification. The output carries the
	 * fired-rule count and the working memory, whose level is decremented before it is returned.
	 */
	public RuleEngineOutput execute(RuleEngineInput input) {
		priorExecute(input);
	    AbstractEngineData ed = engineData;
		RunningEngine saveEngine = null;
		StandardWorkingMemory wm = null;
		FastEngineOutputImpl feo = null;    
        RuleInstance firstInstance;
		try {
	        saveEngine = ed.engine;
	        ed.engine = this;
			fillAgenda();	
			firstInstance = getAgenda().getFirstInstance();
			// Stops when the agenda is empty or executeRuleAction reports a stop request.
			while (firstInstance != null && executeRuleAction(firstInstance))
			{
				firstInstance = getAgenda().getFirstInstance();
			}
		} finally {
	        ed.engine = saveEngine;
	        if (beforeEngineDepth > -1)
			{
	        	((RunContextImpl) ed.getRunContext()).decrementEngineDepth();   
			}
			executionEnded(this, input);
		}
        feo= new FastEngineOutputImpl(engineData);
        wm = (StandardWorkingMemory)getWorkingMemory();
        feo.setFiredRuleCount(ruleCounter);
        wm.decLevel();
        feo.setWorkingMemory(wm);
        afterExecute(input);
        return feo;	 
	}
     
	/**
	 * At most one instance results per instruction: MethodInsnNode, FieldInsnNode and InsnNode are
	 * distinct ASM classes, and inside each condition the branches exclude each other (PUTFIELD
	 * versus PUTSTATIC, constructor versus not).
	 */
	public void fillAgenda() {
		condition_1();
		condition_2();
		condition_3();
	}
    /**
     * A fresh agenda replaces the old one before the base reset runs, matching what the
     * constructor sets up.
     */
    public void reset(){ 
    	_agenda = new StandardAgenda(this);
    	super.reset();
    }
	/**
	 * Service exceptions pass through unchanged; any other failure during setup is wrapped in an
	 * EngineServiceRuntimeException.
	 */
	public EngineServiceHandler createServiceHandler(EngineServicesImpl engineServices) { 
		try {
			EngineServiceHandlerImpl.initServicesInEngine(engineServices,this);
			return new EngineServiceHandlerImpl(engineServices);
		} catch (EngineServiceRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new EngineServiceRuntimeException("Impossible to create engine services: ",e);
		}
	}
   /**
    * Ordinary methods and constructors go to separate rules; PrinterHelper splits the call target
    * into two strings, which are passed as index 0 and index 1 to the purity lookup.
    */
   public void condition_1(){
   		AbstractInsnNode instruction = this.engineData.currentInstruction; 
   		if (instruction instanceof MethodInsnNode) {
   			MethodInsnNode mi = (MethodInsnNode) instruction;
   			String[] packageNameAndIdentifier = PrinterHelper.buildPackageNameAndIdentifier(mi);
   			if (!engineData.methodContext.isAConstructor()) { 
   				addMethodCallInstance(mi, packageNameAndIdentifier);
   			}
   			else { 
   				addMethodCallInConstructorInstance(mi, packageNameAndIdentifier);
   			}
   		}
	}  
   /**
    * The super call to Object is skipped; any other call is flagged unless the repository answers
    * true, so an unknown method (null) counts as impure.
    */
   private void addMethodCallInConstructorInstance(MethodInsnNode mi, String[] packageNameAndIdentifier) { 
	    if (!engineData.methodContext.isASuperCallToObject(mi)) { 
   			tuple.add(mi);
			Boolean res = engineData.methodsRepository.isAPureFunction(packageNameAndIdentifier[0], packageNameAndIdentifier[1]);
			if (res == null || !res.booleanValue())
                				addInstance("inspection.MethodCallInspectionInConstructor", 0);
			  tuple.removeLast();
   		}
   } 
 
   private void addMethodCallInstance(MethodInsnNode mi, String[] packageNameAndIdentifier) { 
	    // A call that methodContext matches as the current method is skipped, so it alone does not
	    // make the method impure.
	    if (!engineData.methodContext.isCurrentMethod(packageNameAndIdentifier[1])) { 
   			// The instruction sits in the shared tuple only while addInstance runs, and the tuple
   			// is left as it was for the next condition.
   			tuple.add(mi);
			Boolean res = engineData.methodsRepository.isAPureFunction(packageNameAndIdentifier[0], packageNameAndIdentifier[1]);
			if (res == null || !res.booleanValue())
                addInstance("inspection.MethodCallInspection", 0);
			  tuple.removeLast();
   		}
   } 
    
   public void condition_2(){
   		AbstractInsnNode instruction = this.engineData.currentInstruction; 
   		if (instruction instanceof FieldInsnNode)
   			addFieldWriteInstances((FieldInsnNode) instruction);
	}  
   public void addFieldWriteInstances(FieldInsnNode fieldInstr) { 
	   // PUTFIELD in a constructor goes to its own rule, which can exempt some writes; PUTSTATIC
	   // is flagged whether or not the method is a constructor.
	   if (fieldInstr.getOpcode() == Opcodes.PUTFIELD) {
		   boolean isAConstructor = engineData.methodContext.isAConstructor();
   		   if (!isAConstructor) { 
   			addFieldWriteInstance(fieldInstr);
		}
  		else { 
  			addFieldWriteInConstructorInstance(fieldInstr);
  		}
   }
   if (fieldInstr.getOpcode() == Opcodes.PUTSTATIC) { 
		tuple.add(fieldInstr);
		addInstance("inspection.StaticFieldWriteInspection", 0);
		  tuple.removeLast();
   } 
  } 
  private void addFieldWriteInstance(FieldInsnNode fieldInstr) { 
	  tuple.add(fieldInstr);
	  addInstance("inspection.FieldWriteInspection", 0);
	  tuple.removeLast();
  } 
 private void addFieldWriteInConstructorInstance(FieldInsnNode fieldInstr) { 
	 // Writes that methodContext, given the current frame, classifies as a write on this of a
	 // value type are allowed in constructors.
	 if (!engineData.methodContext.isAWriteFieldOnThisOfAValueType(fieldInstr,engineData.currentFrame)) { 
			tuple.add(fieldInstr);
			addInstance("inspection.FieldWriteInspectionInConstructor", 0);
			tuple.removeLast();
		}
}
   public void condition_3(){
   		   AbstractInsnNode instruction = this.engineData.currentInstruction;
   		   if (instruction instanceof InsnNode) {
   			   InsnNode insn = (InsnNode) instruction;
   			   // array element stores: IASTORE through SASTORE
   			   if (insn.getOpcode() >= Opcodes.IASTORE && insn.getOpcode() <= Opcodes.SASTORE) {
   			   // In constructors, stores that methodContext ties to a value-type array on this,
   			   // given the current frame, are exempt; elsewhere every array store is flagged.
   			   boolean isAConstructor = engineData.methodContext.isAConstructor(); 
   			   if (!isAConstructor) 
   				   addSetArrayElementInstance(insn);
   			   else 
   				   addSetArrayElementInConstructorInstance(insn);
   		   }
  		}
	}  
   private void addSetArrayElementInConstructorInstance(InsnNode insn) { 
		  if (!engineData.methodContext.isAValueTypeArrayOnThis(insn,engineData.currentFrame)) { 
		  tuple.add(insn);
		  addInstance("inspection.SetArrayElementInConstructor", 0);
		  tuple.removeLast();
	  	} 
	}
   private void addSetArrayElementInstance(InsnNode insn) { 
		  tuple.add(insn);
		  addInstance("inspection.SetArrayElement", 0);
		  tuple.removeLast();
	}
}
