/*
 * Drives the PFFinder engine by hand on single instructions of Sample, as CheckPurity does, but
 * under a controller that records each rule before it runs. inspect finds the instruction, fills a
 * RulesetSignature with the four inputs, resets the engine, installs the current controller on the
 * input and executes. assertFlags then checks that exactly the expected rule fired and what it
 * left in modifyState and failingInstruction. Verdicts set in the repository mid-test change that
 * test's later checks. Other tests cover service lookup, access to parameters by name, stopping by
 * the controller, the run context and the working memory.
 */
package inspection.fastpath;

import static com.ibm.rules.org.objectweb.asm.Opcodes.AASTORE;
import static com.ibm.rules.org.objectweb.asm.Opcodes.GETFIELD;
import static com.ibm.rules.org.objectweb.asm.Opcodes.IADD;
import static com.ibm.rules.org.objectweb.asm.Opcodes.IASTORE;
import static com.ibm.rules.org.objectweb.asm.Opcodes.INVOKESPECIAL;
import static com.ibm.rules.org.objectweb.asm.Opcodes.INVOKEVIRTUAL;
import static com.ibm.rules.org.objectweb.asm.Opcodes.PUTFIELD;
import static com.ibm.rules.org.objectweb.asm.Opcodes.PUTSTATIC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.decision.run.RunContext;
import com.ibm.decision.run.impl.RunContextImpl;
import com.ibm.rules.engine.inspection.visitor.MethodContext;
import com.ibm.rules.engine.inspection.visitor.MethodsRepository;
import com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService;
import com.ibm.rules.engine.migration.b2x.runtime.impl.DefaultChannelNotificationService;
import com.ibm.rules.engine.ruledef.runtime.EqualityUsageService;
import com.ibm.rules.engine.ruledef.runtime.ExecutionController;
import com.ibm.rules.engine.ruledef.runtime.RuleAction;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineOutput;
import com.ibm.rules.engine.ruledef.runtime.RuleInstance;
import com.ibm.rules.engine.ruledef.runtime.impl.JavaEqualityUsageService;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.internal.EngineServiceRuntimeException;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;
import com.ibm.rules.org.objectweb.asm.ClassReader;
import com.ibm.rules.org.objectweb.asm.tree.AbstractInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.ClassNode;
import com.ibm.rules.org.objectweb.asm.tree.MethodNode;
import com.ibm.rules.org.objectweb.asm.tree.analysis.Analyzer;
import com.ibm.rules.org.objectweb.asm.tree.analysis.Frame;
import com.ibm.rules.org.objectweb.asm.tree.analysis.SourceInterpreter;
import com.ibm.rules.org.objectweb.asm.tree.analysis.SourceValue;

import inspection.RulesetSignature;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Runs the ruleset as its host does, one instruction of Sample at a time.
 */
class PFFinderTest {

	/**
	 * The names that getServiceByName answers, on the definition and on the engine alike.
	 */
	private static final String EQUALITY = "com.ibm.rules.engine.ruledef.runtime.EqualityUsageService";

	private static final String CHANNEL = "com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService";

	/**
	 * Given no services, so every service seen below is one the definition or the engine supplies
	 * itself.
	 */
	private final PFFinderDefinition definition = new PFFinderDefinition(new EngineService[0]);

	/**
	 * Cast to reach delegate and statementObserverClass; JUnit makes a new instance per test by
	 * default, so each test starts with a fresh engine and repository.
	 */
	private final PFFinder engine = (PFFinder) definition.createEngine();

	/**
	 * Empty at first, so a call to Sample.read has no verdict until a test records one.
	 */
	private final MethodsRepository repository = new MethodsRepository();

	/** The rules that fired in the last run, recorded by the controller, which lets them all run. */
	private final List<String> fired = new ArrayList<>();

	/** Called by the controller before each rule. */
	private Runnable during = () -> {
	};

	/**
	 * Not final, so a test can swap it before inspect, which installs whatever controller is
	 * current; returning false lets every recorded instance's action run.
	 */
	private ExecutionController controller = new ExecutionController() {
		public boolean stopExecution(RuleInstance instance) {
			fired.add(instance.getRule().getName());
			during.run();
			return false;
		}

		public String getStopMessage(RuleInstance instance) {
			return null;
		}
	};

	/**
	 * Kept from the last inspect so the working-memory test can compare it with the output.
	 */
	private FastEngineInputImpl input;

	/** Runs the engine on the occurrence-th instruction of that opcode in Sample's method of that name. */
	private RuleEngineOutput inspect(String name, int opcode, int occurrence, RunContext context) throws Exception {
		ClassNode sample = new ClassNode();
		// Reads Sample's bytes by class name from the class path the tests run on.
		new ClassReader(Sample.class.getName()).accept(sample, 0);
		// The first method of that name; Sample declares each name once.
		MethodNode method = sample.methods.stream().filter(m -> m.name.equals(name)).findFirst().get();
		// One frame per node of method.instructions, labels and line numbers included, so the
		// index found below addresses both arrays.
		Frame<SourceValue>[] frames = new Analyzer<>(new SourceInterpreter()).analyze(sample.name, method);
		// Stays 0, the method's first node, if the opcode does not occur that often.
		int index = 0;
		// occurrence drops only at a match, so the match that sees 0 wins: with 1, the first match
		// turns it to 0 and is skipped, the second is taken, and later ones see -1.
		for (AbstractInsnNode instruction : method.instructions)
			if (instruction.getOpcode() == opcode && occurrence-- == 0)
				index = method.instructions.indexOf(instruction);
		// context is null for every check except the run-context one.
		RulesetSignature data = new RulesetSignature(context, engine);
		data.put("methodsRepository", repository);
		data.put("methodContext", new MethodContext(sample.name, method, frames));
		data.put("currentFrame", frames[index]);
		data.put("currentInstruction", method.instructions.get(index));
		engine.reset();
		// With the reset, gives each run its own rule count and its own record of fired rules.
		fired.clear();
		// The cast reaches setExecutionController, which RuleEngine does not offer.
		input = (FastEngineInputImpl) engine.createRuleEngineInput(data);
		input.setExecutionController(controller);
		return engine.execute(input);
	}

	private RuleEngineOutput inspect(String name, int opcode, int occurrence) throws Exception {
		return inspect(name, opcode, occurrence, null);
	}

	/** rule is the one rule expected to fire, or null for none. */
	private void assertFlags(String rule, String name, int opcode, int occurrence) throws Exception {
		RuleEngineOutput output = inspect(name, opcode, occurrence);
		RulesetSignature data = (RulesetSignature) output.getData();
		// At most one rule may fire on an instruction; a second firing, even of the expected rule,
		// fails here.
		assertEquals(rule == null ? List.of() : List.of(rule), fired);
		// The engine's own count must match what the controller saw, since the controller lets
		// every instance run.
		assertEquals(fired.size(), output.getExecutedRuleInstanceCount());
		// modifyState is set exactly when a rule fires, and failingInstruction is then the very
		// node passed in as currentInstruction, else null.
		assertEquals(rule != null, data.modifyState);
		assertSame(rule == null ? null : data.currentInstruction, data.failingInstruction);
	}

	@Test
	void theDefinitionHoldsTheSevenRulesAndAddsTheEqualityServiceUnlessGivenOne() {
		// In action-index order: each rule's first action carries its position here, 0 to 6.
		String[] names = { "MethodCallInspection", "MethodCallInspectionInConstructor", "FieldWriteInspection",
				"FieldWriteInspectionInConstructor", "StaticFieldWriteInspection", "SetArrayElement", "SetArrayElementInConstructor" };
		assertEquals(names.length, definition.getRules().size());
		for (int i = 0; i < names.length; i++)
			assertEquals(i, ((RuleAction) definition.getRule("inspection." + names[i]).getRuleActions().get(0)).getIndex());
		// With no equality service given, the definition supplies a JavaEqualityUsageService; one
		// that is given is kept as the same object.
		assertInstanceOf(JavaEqualityUsageService.class, definition.getServiceByName(EQUALITY));
		EqualityUsageService own = new EqualityUsageService() {
		};
		assertSame(own, new PFFinderDefinition(new EngineService[] { own }).getServiceByName(EQUALITY));
	}

	@Test
	void anEngineHasTheDefaultServicesUnlessGivenItsOwn() {
		// An engine made without services gets a DefaultChannelNotificationService and shares the
		// definition's equality service object; a channel service passed to createEngine is used
		// instead.
		assertInstanceOf(DefaultChannelNotificationService.class, engine.getServiceByName(CHANNEL));
		assertSame(definition.getServiceByName(EQUALITY), engine.getServiceByName(EQUALITY));
		ChannelNotificationService own = new ChannelNotificationService() {
		};
		assertSame(own, definition.createEngine(new EngineService[] { own }).getServiceByName(CHANNEL));
	}

	@Test
	void aMissingMandatoryServiceIsRaised() {
		// With no services and no definition to fall back on, the mandatory equality service is
		// missing and the error names it.
		EngineServiceRuntimeException e = assertThrows(EngineServiceRuntimeException.class,
				() -> engine.createServiceHandler(new EngineServicesImpl(new EngineService[0], null)));
		assertTrue(e.getMessage().contains(EQUALITY));
	}

	@Test
	void callsAreFlaggedUnlessKnownPureOrToTheCurrentMethod() throws Exception {
		// update's first INVOKEVIRTUAL is its call to read; it is flagged with no verdict and with
		// an impure one, and passes once read is recorded pure.
		assertFlags("inspection.MethodCallInspection", "update", INVOKEVIRTUAL, 0);
		repository.setPureFunction("inspection.fastpath", "Sample.read()I", false);
		assertFlags("inspection.MethodCallInspection", "update", INVOKEVIRTUAL, 0);
		repository.setPureFunction("inspection.fastpath", "Sample.read()I", true);
		assertFlags(null, "update", INVOKEVIRTUAL, 0);
		// fact's only INVOKEVIRTUAL is its recursive call, which passes although fact has no
		// verdict.
		assertFlags(null, "fact", INVOKEVIRTUAL, 0);
	}

	@Test
	void callsInAConstructorAreFlaggedUnlessSuperToObjectOrKnownPure() throws Exception {
		// The first INVOKESPECIAL in the constructor is the super call to Object's constructor.
		assertFlags(null, "<init>", INVOKESPECIAL, 0);
		// next.read() is flagged by the constructor's own call rule until read is recorded pure.
		assertFlags("inspection.MethodCallInspectionInConstructor", "<init>", INVOKEVIRTUAL, 0);
		repository.setPureFunction("inspection.fastpath", "Sample.read()I", true);
		assertFlags(null, "<init>", INVOKEVIRTUAL, 0);
	}

	@Test
	void fieldWritesAreFlaggedUnlessInAConstructorOnThisOfAValueType() throws Exception {
		// update writes this.count, but outside a constructor.
		assertFlags("inspection.FieldWriteInspection", "update", PUTFIELD, 0);
		// this.count = count writes an int on this, inside the constructor.
		assertFlags(null, "<init>", PUTFIELD, 0);
		// next.count writes an int, but not on this.
		assertFlags("inspection.FieldWriteInspectionInConstructor", "<init>", PUTFIELD, 1);
		// this.other is on this, but Object is not a value type.
		assertFlags("inspection.FieldWriteInspectionInConstructor", "<init>", PUTFIELD, 2);
	}

	@Test
	void staticWritesAreFlaggedEvenInAConstructor() throws Exception {
		// counter = count in the constructor: a static write is flagged even there.
		assertFlags("inspection.StaticFieldWriteInspection", "<init>", PUTSTATIC, 0);
	}

	@Test
	void arrayStoresAreFlaggedUnlessInAConstructorIntoAValueTypeArrayOfThis() throws Exception {
		// values[0] in update stores into a parameter's array.
		assertFlags("inspection.SetArrayElement", "update", IASTORE, 0);
		// this.values[0] stores into an int array read by GETFIELD from this.
		assertFlags(null, "<init>", IASTORE, 0);
		// values[0] in the constructor stores into the parameter, not into a field of this.
		assertFlags("inspection.SetArrayElementInConstructor", "<init>", IASTORE, 1);
		// things[0] stores into a field of this, but its elements are Object.
		assertFlags("inspection.SetArrayElementInConstructor", "<init>", AASTORE, 0);
	}

	@Test
	void otherInstructionsFlagNothing() throws Exception {
		// read's GETFIELD count and its IADD both leave state alone.
		assertFlags(null, "read", GETFIELD, 0);
		assertFlags(null, "read", IADD, 0);
	}

	@Test
	void parametersAreReadAndWrittenByName() {
		RulesetSignature data = new RulesetSignature(engine);
		data.put("methodsRepository", repository);
		data.put("modifyState", true);
		assertSame(repository, data.get("methodsRepository"));
		assertEquals(true, data.get("modifyState"));
		// The six names are the four inputs plus the two outputs.
		assertEquals(Set.of("methodsRepository", "methodContext", "currentFrame", "currentInstruction", "modifyState",
				"failingInstruction"), Set.copyOf(data.getAllVars()));
		// reset turns references to null and modifyState to false.
		data.reset();
		assertNull(data.get("methodsRepository"));
		assertEquals(false, data.get("modifyState"));
		// An unknown name is rejected on put, with the name in the message, and on get as well.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> data.put("unknown", 1));
		assertTrue(e.getMessage().contains("unknown"));
		assertThrows(IllegalArgumentException.class, () -> data.get("unknown"));
	}

	@Test
	void aControllerStopKeepsTheActionFromRunning() throws Exception {
		// A controller that always stops, so no action runs.
		controller = new ExecutionController() {
			public boolean stopExecution(RuleInstance instance) {
				return true;
			}

			public String getStopMessage(RuleInstance instance) {
				return "halt at " + instance.getRule().getName();
			}
		};
		// update's PUTSTATIC would fire StaticFieldWriteInspection; modifyState stays false only
		// because the stop came first.
		RuleEngineOutput output = inspect("update", PUTSTATIC, 0);
		assertEquals(false, ((RulesetSignature) output.getData()).modifyState);
		assertEquals(0, output.getExecutedRuleInstanceCount());
		// The engine keeps the controller's message for the stopped instance.
		assertEquals("halt at inspection.StaticFieldWriteInspection", engine.getStopMessage());
	}

	@Test
	void aRunRaisesItsContextsDepthAndTakesOverItsObservers() throws Exception {
		RunContextImpl context = new RunContextImpl();
		Object observer = new Object();
		// Registered on the context before the run.
		context.addObserver(observer, engine.statementObserverClass);
		List<Integer> depths = new ArrayList<>();
		// The hook runs inside the controller, so it sees the depth during the rule run.
		during = () -> depths.add(context.getEngineDepth());
		inspect("update", PUTSTATIC, 0, context);
		// The run raises the depth to 1 and lowers it back afterwards.
		assertEquals(List.of(1), depths);
		assertEquals(0, context.getEngineDepth());
		// The context's observer is then found on the engine's delegate.
		assertEquals(List.of(observer), engine.delegate.getObservers(engine.statementObserverClass));
	}

	@Test
	void theWorkingMemoryChangesOnlyWhileTheEngineRuns() throws Exception {
		// The hook runs inside a run, the only time the working memory may change.
		during = () -> {
			engine.insert("a");
			engine.insert("b");
			engine.retract("a");
		};
		RuleEngineOutput output = inspect("update", PUTSTATIC, 0);
		// Only b is left, and the output holds the input's own collection.
		assertEquals(List.of("b"), List.copyOf(output.getWorkingMemory()));
		assertSame(input.getWorkingMemory(), output.getWorkingMemory());
		during = () -> {
			engine.insert("c");
			// retractAll empties the memory within the run.
			engine.retractAll();
		};
		assertTrue(inspect("update", PUTSTATIC, 0).getWorkingMemory().isEmpty());
		// Once execute has returned, insert, retract, retractAll and stop all throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> engine.insert("d"));
		assertThrows(IllegalStateException.class, () -> engine.retract("b"));
		assertThrows(IllegalStateException.class, () -> engine.retractAll());
		assertThrows(IllegalStateException.class, () -> engine.stop("now"));
	}

	@Test
	void resetStartsEachInstructionFromARuleCountOfZero() throws Exception {
		// Two runs on the same instruction each report one rule, so the count does not carry over
		// from one run to the next.
		assertEquals(1, inspect("update", PUTSTATIC, 0).getExecutedRuleInstanceCount());
		assertEquals(1, inspect("update", PUTSTATIC, 0).getExecutedRuleInstanceCount());
	}
}
