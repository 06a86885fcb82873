/*
 * Describes the seven-rule ruleset that PFFinder runs and builds engines for it. The static
 * rulesArray is built once with each rule's index. The constructor indexes those rules by name,
 * wraps them in a rule group factory and sets up the service handler. createEngine hands this
 * definition and the service providers to a new PFFinder.
 */
package inspection.fastpath;

import com.ibm.rules.engine.fastpath.runtime.FastRuleAction;
import com.ibm.rules.engine.fastpath.runtime.RuleImpl;
import com.ibm.rules.engine.ruledef.runtime.Rule;
import com.ibm.rules.engine.ruledef.runtime.RuleEngine;
import com.ibm.rules.engine.ruledef.runtime.RuleEngineDefinition;
import com.ibm.rules.engine.ruledef.runtime.RuleGroupFactory;
import com.ibm.rules.engine.ruledef.runtime.impl.AbstractEngineDefinition;
import com.ibm.rules.engine.ruledef.runtime.impl.DefaultRuleGroupFactory;
import com.ibm.rules.engine.runtime.EngineSignature;
import com.ibm.rules.engine.runtime.impl.DefaultCustomProperties;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.internal.EngineServiceHandler;
import com.ibm.rules.engine.service.internal.EngineServiceHandlerFactory;
import com.ibm.rules.engine.service.internal.EngineServiceRuntimeException;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;

import inspection.EngineServiceHandlerImpl;
import inspection.RulesetSignature;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PFFinderDefinition extends AbstractEngineDefinition implements RuleEngineDefinition,EngineServiceHandlerFactory { 

/**
 * Shared by every instance of this definition and returned through getRules.
 */
public static final RuleImpl<DefaultCustomProperties>[] rulesArray = createRules();
 
public final EngineServiceHandler serviceHandler;

public EngineSignature getSignature() { 
	return RulesetSignature.__signature; 
} 

public RuleEngine createEngine() { 
	return createEngine(new EngineService[0]);
} 

public RuleEngine createEngine(EngineService[] serviceProviders) { 
	return new PFFinder(this,serviceProviders);
} 

/**
 * All seven rules share the one DefaultCustomProperties object; the last argument is the rule's
 * position, 0 to 6, matching its array slot.
 */
private static void createRules_0(RuleImpl<DefaultCustomProperties>[] rules) { 
	DefaultCustomProperties cp0=new DefaultCustomProperties();
	rules[0] = new RuleImpl<DefaultCustomProperties>("inspection.MethodCallInspection",cp0,null,0,0);
	rules[1] = new RuleImpl<DefaultCustomProperties>("inspection.MethodCallInspectionInConstructor",cp0,null,0,1);
	rules[2] = new RuleImpl<DefaultCustomProperties>("inspection.FieldWriteInspection",cp0,null,0,2);
	rules[3] = new RuleImpl<DefaultCustomProperties>("inspection.FieldWriteInspectionInConstructor",cp0,null,0,3);
	rules[4] = new RuleImpl<DefaultCustomProperties>("inspection.StaticFieldWriteInspection",cp0,null,0,4);
	rules[5] = new RuleImpl<DefaultCustomProperties>("inspection.SetArrayElement",cp0,null,0,5);
	rules[6] = new RuleImpl<DefaultCustomProperties>("inspection.SetArrayElementInConstructor",cp0,null,0,6);
} 

/**
 * The action objects are not stored here; the index each one receives must equal the position of
 * that rule's method in PFFinder.rulesTable, since PFFinder dispatches on the rule action's index.
 */
private static void createRuleActions0(Rule<DefaultCustomProperties>[] rules) { 
	new FastRuleAction(rules[0],"inspection.MethodCallInspection",0);
	new FastRuleAction(rules[1],"inspection.MethodCallInspectionInConstructor",1);
	new FastRuleAction(rules[2],"inspection.FieldWriteInspection",2);
	new FastRuleAction(rules[3],"inspection.FieldWriteInspectionInConstructor",3);
	new FastRuleAction(rules[4],"inspection.StaticFieldWriteInspection",4);
	new FastRuleAction(rules[5],"inspection.SetArrayElement",5);
	new FastRuleAction(rules[6],"inspection.SetArrayElementInConstructor",6);
} 

/**
 * Rules are filled before their actions are created, because createRuleActions0 reads the slots
 * that createRules_0 fills.
 */
static RuleImpl<DefaultCustomProperties>[] createRules() { 
	RuleImpl<DefaultCustomProperties>[] rules = new RuleImpl[7];
	createRules_0(rules);
	createRuleActions0(rules);
	return rules;
} 

public PFFinderDefinition(EngineService[] serviceProviders) { 
	super(true, serviceProviders);

	// The rules map is a field initializer, so it already exists when this loop runs after super;
	// null slots are skipped, and a duplicate name would keep the later rule.
	for (int i = 0; i < rulesArray.length; i++) {
		Rule<DefaultCustomProperties> rule = rulesArray[i];
		if(rule == null) continue;
		rules.put(rule.getName(), rule);
	}

	_ruleGroupFactory = new DefaultRuleGroupFactory(rulesArray,this.getClass());
	// Arrays.asList gives a fixed-size view backed by the static array, so getRules shares it with
	// every definition.
	rulesList = Arrays.asList(rulesArray); 
	// Runs last, after the rule fields are set, passing this definition as the services object.
	serviceHandler = createServiceHandler(this);
}  

public List<Rule> getRules() { 
	return rulesList;
} 

public Rule getRule(String name) { 
	return rules.get(name);
} 

public RuleGroupFactory getRuleGroupFactory() { 
	return _ruleGroupFactory;
} 

public Map<String, Rule> rules = new HashMap<String,Rule>();
private List<Rule> rulesList;
private RuleGroupFactory _ruleGroupFactory;

/**
 * Works like the engine-side version, but initializes the services through
 * initServicesInDefinition.
 */
public EngineServiceHandler createServiceHandler(EngineServicesImpl engineServices) { 
	try {
		EngineServiceHandlerImpl.initServicesInDefinition(engineServices,this);
		return new EngineServiceHandlerImpl(engineServices);
	} catch (EngineServiceRuntimeException e) {
		throw e;
	} catch (Exception e) {
		throw new EngineServiceRuntimeException("Impossible to create engine services: ",e);
	}
} 
}
