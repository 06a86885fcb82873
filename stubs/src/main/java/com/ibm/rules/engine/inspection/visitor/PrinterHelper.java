// Stand-in for the rule-engine runtime's inspection visitor: how a method is named.
package com.ibm.rules.engine.inspection.visitor;

import org.objectweb.asm.tree.MethodInsnNode;

public final class PrinterHelper {

	/** { the owner's package, dotted; the owner's simple name + "." + method name + descriptor } */
	public static String[] buildPackageNameAndIdentifier(MethodInsnNode call) {
		return buildPackageNameAndIdentifier(call.owner, call.name, call.desc);
	}

	/** The same for a method declared by the class of internal name owner. */
	public static String[] buildPackageNameAndIdentifier(String owner, String name, String desc) {
		int slash = owner.lastIndexOf('/');
		return new String[] { slash < 0 ? "" : owner.substring(0, slash).replace('/', '.'), owner.substring(slash + 1) + "." + name + desc };
	}
}
