/*
 * Holds the ruleset's named parameters and exposes them by name to the engine. The parameters are
 * a methods repository, the current and failing bytecode instructions, an analysis frame, a method
 * context and a modifyState flag. The static signature declares each parameter's type and
 * direction (IN or OUT). put and get map a name to its field through smallStrSwitchIndex, and
 * reset clears every field back to its default. Unknown or null names are passed to
 * wrongRulesetParameter rather than matched to a field.
 */
package inspection;

import com.ibm.decision.run.RunContext;
import com.ibm.rules.engine.inspection.visitor.MethodContext;
import com.ibm.rules.engine.inspection.visitor.MethodsRepository;
import com.ibm.rules.engine.runtime.EngineSignature;
import com.ibm.rules.engine.runtime.InoutModifier;
import com.ibm.rules.engine.runtime.impl.AbstractEngineData;
import com.ibm.rules.engine.runtime.impl.EngineSignatureImpl;
import com.ibm.rules.engine.service.EngineServices;
import com.ibm.rules.org.objectweb.asm.tree.AbstractInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.analysis.Frame;
import com.ibm.rules.org.objectweb.asm.tree.analysis.SourceValue;

import java.util.ArrayList;

public class RulesetSignature extends AbstractEngineData {

	
	/* signature */
	public static final EngineSignature __signature = initSignature();

	public EngineSignature getSignature() {
		return __signature;
	}	

	/* attributes */

	public MethodsRepository methodsRepository = null;
	/**
	 * Boxed and unboxed through put and get; the signature declares it OUT, together with
	 * failingInstruction.
	 */
	public boolean modifyState = false;
	public AbstractInsnNode currentInstruction = null;
	public AbstractInsnNode failingInstruction = null;
	public Frame<SourceValue> currentFrame = null;
	public MethodContext methodContext = null;

	
	/* constructor */
	public RulesetSignature(EngineServices services) {
		// Delegates with a null run context.
		this(null, services);

	}
	
	public RulesetSignature(RunContext context, EngineServices services) {
		super(context,services);

	}
		
		/**
		 * Adds the six variable names in a fixed order, which differs from both the signature
		 * order and the switch indices; getAllVars exposes exactly this order.
		 */
		protected static void getAllVars0(ArrayList<String> result){
			result.add("methodContext");
			result.add("currentInstruction");
			result.add("currentFrame");
			result.add("methodsRepository");
			result.add("modifyState");
			result.add("failingInstruction");
		}
		/**
		 * Maps a variable name to an index from 0 to 5 for put and get. The switch branches first
		 * on String.hashCode and then confirms with equals, so a different name with a colliding
		 * hash still returns -1, as do null and unknown names. For example, "currentFrame" passes
		 * its equals check and returns 0, while "currentframe" returns -1 because no case both
		 * matches its hash and passes equals.
		 */
		protected static int smallStrSwitchIndex(String var) {
			if (var == null) {
				return -1;
			}
			switch(var.hashCode()) {
				case 175082652:
					if ("methodsRepository".equals(var)) {
						return 4;
					}
					break;
				case -1102266377:
					if ("modifyState".equals(var)) {
						return 5;
					}
					break;
				case -479862443:
					if ("currentInstruction".equals(var)) {
						return 1;
					}
					break;
				case -33380886:
					if ("failingInstruction".equals(var)) {
						return 2;
					}
					break;
				case 1445756788:
					if ("currentFrame".equals(var)) {
						return 0;
					}
					break;
				case -974623346:
					if ("methodContext".equals(var)) {
						return 3;
					}
					break;	
			}
			return -1;
		}
		
		public void put(String var,Object value) {
			switch(smallStrSwitchIndex(var)) {
				case 0: 
					// This is a raw cast, so a value of any other type fails here with
					// ClassCastException.
					currentFrame=(Frame)value;
					return;
				case 1: 
					currentInstruction=(AbstractInsnNode)value;
					return;
				case 2: 
					failingInstruction=(AbstractInsnNode)value;
					return;
				case 3: 
					methodContext=(MethodContext)value;
					return;
				case 4: 
					methodsRepository=(MethodsRepository)value;
					return;
				case 5: 
					// This is an unboxing cast: a null value throws NullPointerException and a
					// non-Boolean value throws ClassCastException.
					modifyState=(Boolean)value;
					return;
				default: 
				// Reports the unmatched name through the inherited wrongRulesetParameter.
				wrongRulesetParameter(var);
				return;
				}
		}
		
		public Object get(String var) {
			switch(smallStrSwitchIndex(var)) {
				case 0: 
					return this.currentFrame;
				case 1: 
					return this.currentInstruction;
				case 2: 
					return this.failingInstruction;
				case 3: 
					return this.methodContext;
				case 4: 
					return this.methodsRepository;
				case 5: 
					// Returns the flag autoboxed as a Boolean.
					return this.modifyState;
				default: 
				return wrongRulesetParameter(var);
				}
		}

		/**
		 * Get all the variables declared. Return a list which includes all the parameters and other variables
		 */
		public ArrayList<String> getAllVars() {
			// The capacity of six matches the number of names getAllVars0 adds, and a new list is
			// built on each call.
			ArrayList<String> result=new ArrayList<>(6);
			getAllVars0(result); 
			return result;
		}

	
		public void reset(){
			modifyState=false;
			currentInstruction=null;
			failingInstruction=null;
			currentFrame=null;
			methodContext=null;
			methodsRepository=null;
			// allowUpdate is inherited state; reset sets it back to true while clearing the six
			// parameters.
			allowUpdate=true;
		}

		/**
		 * Does nothing, since parameter fields are assigned directly through put.
		 */
		public void update(){
		
		}
	
	
	/* signature methods */
	
	private static EngineSignature initSignature() {
	
		// Each entry gives a name, a type name and a direction. IN marks values supplied to the
		// engine, and OUT marks the two it produces, modifyState and failingInstruction.
		EngineSignature.Parameter[] parameters = new EngineSignature.Parameter[] {

			new EngineSignatureImpl.ParameterImpl("methodsRepository","com.ibm.rules.engine.inspection.visitor.MethodsRepository",InoutModifier.IN,null,null,0),
			new EngineSignatureImpl.ParameterImpl("currentInstruction","com.ibm.rules.org.objectweb.asm.tree.AbstractInsnNode",InoutModifier.IN,null,null,0),
			new EngineSignatureImpl.ParameterImpl("modifyState","boolean",InoutModifier.OUT,null,null,0),
			new EngineSignatureImpl.ParameterImpl("failingInstruction","com.ibm.rules.org.objectweb.asm.tree.AbstractInsnNode",InoutModifier.OUT,null,null,0),
			new EngineSignatureImpl.ParameterImpl("currentFrame","com.ibm.rules.org.objectweb.asm.tree.analysis.Frame<com.ibm.rules.org.objectweb.asm.tree.analysis.SourceValue>",InoutModifier.IN,null,null,0),
			new EngineSignatureImpl.ParameterImpl("methodContext","com.ibm.rules.engine.inspection.visitor.MethodContext",InoutModifier.IN,null,null,0)
		};

		return new EngineSignatureImpl(parameters);
	}
}
