// Stand-in for the rule-engine runtime: reflection helpers.
package com.ibm.rules.engine.util.platform;

public final class JavaReflectionUtils {

	public static ClassLoader getClassLoaderFrom(Object object) {
		return object.getClass().getClassLoader();
	}
}
