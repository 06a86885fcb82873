/*
 * Runs the example as a source file in a child JVM, on Sample's compiled class and on a path that
 * does not exist. It then checks the exit status, one verdict line per method in Sample's order,
 * and a single error line.
 */
package inspection.fastpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rules.engine.inspection.visitor.MethodContext;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs the README's example, as its user does, on Sample.
 */
class CheckPurityTest {

	private static String location(Class<?> type) throws Exception {
		// The jar or class directory the type was loaded from, so the child's class path holds
		// both the ruleset's classes and the engine's.
		return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	@Test
	void theExamplePrintsAVerdictForEveryMethodAndFailsOnAnUnreadableFile() throws Exception {
		Path sample = Paths.get(Sample.class.getResource("Sample.class").toURI());
		// The example path is resolved against the working directory the child inherits, so the
		// test must run from a directory beside example.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", location(PFFinder.class) + File.pathSeparator + location(MethodContext.class),
				Paths.get("..", "example", "CheckPurity.java").toString(), sample.toString(), "missing.class").start();
		List<String> out = new String(process.getInputStream().readAllBytes()).lines().toList();
		List<String> err = new String(process.getErrorStream().readAllBytes()).lines().toList();
		assertEquals(1, process.waitFor());
		// update is flagged at its field write, not at its call to read, because read's pure
		// verdict was recorded first; fact passes because its only call is to itself.
		assertEquals(List.of(
				"inspection.fastpath.Sample.<init>(ILinspection/fastpath/Sample;[I)V: modifies state at PUTFIELD inspection.fastpath.Sample.count",
				"inspection.fastpath.Sample.read()I: pure",
				"inspection.fastpath.Sample.fact(I)I: pure",
				"inspection.fastpath.Sample.update([I)V: modifies state at PUTFIELD inspection.fastpath.Sample.count"), out);
		// The unreadable argument yields this one line and no verdict, yet the readable file
		// before it is still fully reported.
		assertEquals(1, err.size());
		assertTrue(err.get(0).startsWith("missing.class: "));
	}
}
