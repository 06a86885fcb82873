/*
 * Registers and looks up the two services this ruleset relies on: an equality usage service and a
 * channel notification service. initServicesInDefinition adds an equality service if the
 * definition's services lack one. initServicesInEngine adds a default notification service if none
 * is registered, then fails if either service is still missing. The constructor reads both
 * services from the shared registry by name into final fields, so the static init methods need to
 * run before it does.
 */
package inspection;

import com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService;
import com.ibm.rules.engine.migration.b2x.runtime.impl.DefaultChannelNotificationService;
import com.ibm.rules.engine.ruledef.runtime.EqualityUsageService;
import com.ibm.rules.engine.ruledef.runtime.impl.JavaEqualityUsageService;
import com.ibm.rules.engine.runtime.Engine;
import com.ibm.rules.engine.runtime.EngineDefinition;
import com.ibm.rules.engine.service.internal.EngineServiceHandler;
import com.ibm.rules.engine.service.internal.EngineServiceRuntimeException;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;
import com.ibm.rules.engine.util.platform.JavaReflectionUtils;

public class EngineServiceHandlerImpl
		extends EngineServiceHandler {


	/* attributes */

	public final ChannelNotificationService channelNotificationServiceAttr;
	
	public final EqualityUsageService equalityUsageServiceAttr;

	
	/* constructor */
	public EngineServiceHandlerImpl(EngineServicesImpl services){
		super(services);
		// The lookup uses the service's full interface name as its key; the cast assumes whatever
		// was registered under that name implements the interface.
		this.channelNotificationServiceAttr=(ChannelNotificationService) services.getServiceByName("com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService");
		this.equalityUsageServiceAttr=(EqualityUsageService) services.getServiceByName("com.ibm.rules.engine.ruledef.runtime.EqualityUsageService");
	}
	
	public static void initServicesInDefinition(EngineServicesImpl services, EngineDefinition definition) throws Exception {
		
		if (services.getServiceByName("com.ibm.rules.engine.ruledef.runtime.EqualityUsageService") == null) {
			// The service is added only when none is registered, so one supplied beforehand takes
			// precedence over this default. The default is built from the definition's class
			// loader and a fixed list of five value class names.
			services.addService(new JavaEqualityUsageService(JavaReflectionUtils.getClassLoaderFrom(definition), new String[]{"java.lang.String", "java.math.BigInteger", "java.math.BigDecimal", "java.lang.Boolean", "java.lang.Integer"}));
		}
		
	}

	public static void initServicesInEngine(EngineServicesImpl services, Engine _engine) throws Exception  {

		if (services.getServiceByName("com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService") == null) {
			services.addService(new DefaultChannelNotificationService());
		}
		// This re-checks the registry after the add, so it throws only if the service still cannot
		// be found by that name.
		if (services.getServiceByName("com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService") == null) {
			EngineServiceRuntimeException.throwMandatoryServiceException("com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService");
		}
		
		// No default is supplied here, so the equality service must already be registered, for
		// instance by initServicesInDefinition, or this throws the mandatory-service exception.
		if (services.getServiceByName("com.ibm.rules.engine.ruledef.runtime.EqualityUsageService") == null) {
			EngineServiceRuntimeException.throwMandatoryServiceException("com.ibm.rules.engine.ruledef.runtime.EqualityUsageService");
		}
		
		
	}

	/**
	 * Registers nothing.
	 */
	public static void initServices(EngineServicesImpl services)  throws Exception {	
	}

}
