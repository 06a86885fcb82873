// Stand-in for the rule-engine runtime's inspection visitor: the method in hand, read on its ASM nodes and frames.
package com.ibm.rules.engine.inspection.visitor;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.objectweb.asm.tree.analysis.Frame;
import org.objectweb.asm.tree.analysis.SourceValue;

import java.util.Set;

public class MethodContext {

	private static final Set<String> VALUE_CLASSES = Set.of("Ljava/lang/String;", "Ljava/lang/Boolean;", "Ljava/lang/Byte;",
			"Ljava/lang/Character;", "Ljava/lang/Short;", "Ljava/lang/Integer;", "Ljava/lang/Long;", "Ljava/lang/Float;",
			"Ljava/lang/Double;", "Ljava/math/BigInteger;", "Ljava/math/BigDecimal;");

	private final MethodNode method;

	private final Frame<SourceValue>[] frames;

	private final String identifier;

	/** frames are those of a SourceInterpreter analysis of method, declared by the class of internal name owner. */
	public MethodContext(String owner, MethodNode method, Frame<SourceValue>[] frames) {
		this.method = method;
		this.frames = frames;
		identifier = PrinterHelper.buildPackageNameAndIdentifier(owner, method.name, method.desc)[1];
	}

	public boolean isAConstructor() {
		return "<init>".equals(method.name);
	}

	public boolean isASuperCallToObject(MethodInsnNode call) {
		return call.getOpcode() == Opcodes.INVOKESPECIAL && "java/lang/Object".equals(call.owner) && "<init>".equals(call.name);
	}

	/** identifier is in PrinterHelper's form. */
	public boolean isCurrentMethod(String identifier) {
		return this.identifier.equals(identifier);
	}

	/** frame is the one before the PUTFIELD. */
	public boolean isAWriteFieldOnThisOfAValueType(FieldInsnNode write, Frame<SourceValue> frame) {
		return isThis(frame.getStack(frame.getStackSize() - 2)) && isAValueType(write.desc);
	}

	/** frame is the one before the array store. */
	public boolean isAValueTypeArrayOnThis(InsnNode store, Frame<SourceValue> frame) {
		SourceValue array = frame.getStack(frame.getStackSize() - 3);
		for (AbstractInsnNode source : array.insns) {
			if (source.getOpcode() != Opcodes.GETFIELD)
				return false;
			String desc = ((FieldInsnNode) source).desc;
			Frame<SourceValue> read = frames[method.instructions.indexOf(source)];
			if (!desc.startsWith("[") || !isAValueType(desc.substring(1)) || !isThis(read.getStack(read.getStackSize() - 1)))
				return false;
		}
		return !array.insns.isEmpty();
	}

	/** Whether the value comes only from ALOAD 0 of an instance method. */
	private boolean isThis(SourceValue value) {
		if ((method.access & Opcodes.ACC_STATIC) != 0 || value.insns.isEmpty())
			return false;
		for (AbstractInsnNode source : value.insns)
			if (source.getOpcode() != Opcodes.ALOAD || ((VarInsnNode) source).var != 0)
				return false;
		return true;
	}

	/** A primitive, String, a boxed primitive, BigInteger or BigDecimal. */
	private static boolean isAValueType(String desc) {
		return desc.length() == 1 || VALUE_CLASSES.contains(desc);
	}
}
