// Stand-in for the rule-engine runtime: the context of a decision run.
package com.ibm.decision.run;

public interface RunContext {
}
