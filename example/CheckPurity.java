/*
 * Reads each class file argument into an ASM tree, computes each method's SourceInterpreter
 * frames, and runs the PFFinderDefinition engine on one reachable instruction at a time. Each run
 * gets four named parameters: the shared MethodsRepository, a MethodContext, the instruction's
 * frame and the instruction itself. A method's scan stops at the first instruction whose run sets
 * modifyState, and that run's failingInstruction is printed. One repository serves every file and
 * method in turn, so a verdict depends on which methods were judged before it.
 */
import com.ibm.rules.engine.inspection.visitor.MethodContext;
import com.ibm.rules.engine.inspection.visitor.MethodsRepository;
import com.ibm.rules.engine.inspection.visitor.PrinterHelper;
import com.ibm.rules.engine.ruledef.runtime.RuleEngine;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.org.objectweb.asm.ClassReader;
import com.ibm.rules.org.objectweb.asm.tree.AbstractInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.ClassNode;
import com.ibm.rules.org.objectweb.asm.tree.FieldInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.MethodInsnNode;
import com.ibm.rules.org.objectweb.asm.tree.MethodNode;
import com.ibm.rules.org.objectweb.asm.tree.analysis.Analyzer;
import com.ibm.rules.org.objectweb.asm.tree.analysis.Frame;
import com.ibm.rules.org.objectweb.asm.tree.analysis.SourceInterpreter;
import com.ibm.rules.org.objectweb.asm.tree.analysis.SourceValue;
import com.ibm.rules.org.objectweb.asm.util.Printer;

import inspection.RulesetSignature;
import inspection.fastpath.PFFinderDefinition;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the host's part: runs the ruleset on every instruction of every method of the class files
 * named, and prints one verdict a method. Each verdict is recorded, so a later call to that method
 * is judged by it.
 */
public class CheckPurity {

	public static void main(String[] args) throws Exception {
		// One engine, built with no services of the caller's own, serves every instruction of
		// every file.
		RuleEngine engine = new PFFinderDefinition(new EngineService[0]).createEngine();
		// Lives across all arguments, so verdicts recorded for one class file also judge calls
		// made from a later one.
		MethodsRepository repository = new MethodsRepository();
		int status = 0;
		for (String file : args) {
			ClassNode owner = new ClassNode();
			try {
				// A missing path, an unreadable file or bytes that are not a class all land in the
				// catch below.
				new ClassReader(Files.readAllBytes(Paths.get(file))).accept(owner, 0);
			} catch (Exception e) {
				System.err.println(file + ": not a readable class file (" + e + ")");
				// The remaining files are still read and reported; only the exit status records
				// the failure.
				status = 1;
				continue;
			}
			for (MethodNode method : owner.methods) {
				// frames[i] is the state before entry i of method.instructions, so one index
				// serves both below; an AnalyzerException on a method the Analyzer rejects leaves
				// main and ends the run.
				Frame<SourceValue>[] frames = new Analyzer<>(new SourceInterpreter()).analyze(owner.name, method);
				MethodContext context = new MethodContext(owner.name, method, frames);
				// A fresh signature for each method carries the inputs in and modifyState and
				// failingInstruction out.
				RulesetSignature data = new RulesetSignature(engine);
				boolean modifyState = false;
				// a null frame is an instruction that is never reached
				for (int i = 0; i < frames.length && !modifyState; i++) {
					if (frames[i] == null)
						continue;
					// Reset before every instruction; the tests expect each run after a reset to
					// report its own rule count, not a running total.
					engine.reset();
					data.put("methodsRepository", repository);
					data.put("methodContext", context);
					data.put("currentFrame", frames[i]);
					data.put("currentInstruction", method.instructions.get(i));
					engine.execute(engine.createRuleEngineInput(data));
					// Read after every run, so the loop condition ends the scan right after the
					// first flagged instruction and failingInstruction still names it.
					modifyState = (Boolean) data.get("modifyState");
				}
				String[] packageNameAndIdentifier = PrinterHelper.buildPackageNameAndIdentifier(owner.name, method.name, method.desc);
				// Pure exactly when no reachable instruction was flagged; later methods that call
				// this one are judged by this entry.
				repository.setPureFunction(packageNameAndIdentifier[0], packageNameAndIdentifier[1], !modifyState);
				// For example "inspection.fastpath.Sample.read()I: pure"; failingInstruction is
				// only read when the scan stopped on a flag.
				System.out.println(owner.name.replace('/', '.') + "." + method.name + method.desc + ": "
						+ (modifyState ? "modifies state at " + describe((AbstractInsnNode) data.get("failingInstruction")) : "pure"));
			}
		}
		System.exit(status);
	}

	/**
	 * Gives the opcode mnemonic, and for field and method instructions the owner with dots plus
	 * the member name, e.g. PUTSTATIC inspection.fastpath.Sample.counter; an array store such as
	 * IASTORE prints its mnemonic alone.
	 */
	private static String describe(AbstractInsnNode instruction) {
		String opcode = Printer.OPCODES[instruction.getOpcode()];
		if (instruction instanceof FieldInsnNode field)
			return opcode + " " + field.owner.replace('/', '.') + "." + field.name;
		if (instruction instanceof MethodInsnNode call)
			return opcode + " " + call.owner.replace('/', '.') + "." + call.name;
		return opcode;
	}
}
