/*
 * Wraps the remote resource manager service for callers that deploy and undeploy services,
 * withdraw running instances, add resources to or remove them from a scope, and fetch operation
 * reports. The constructor reads logging and timing settings from classpath property files,
 * resolves the information system for the scope and records an optional proxy file. The service
 * port is resolved lazily by setResourceManagerPortType on the first remote call, guarded by the
 * epr field. Each request method builds its parameter object, then retries the call every 60
 * seconds until a non-null ID comes back or resourceManagerDelayMs elapses; getReport calls once.
 */
package org.cytato.tools.resourcemanager.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.common.core.security.utils.ProxyUtil;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.resourcemanager.util.ParseDeploymentInformation;
import org.cytato.tools.resourcemanager.util.QueryInformationSystem;
import org.cytato.tools.resourcemanager.util.ServiceDeployment;
import org.cytato.tools.resourcemanager.util.Util;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.AddResourcesParameters;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.RemoveResourcesParameters;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceItem;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceList;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ServiceItem;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ServiceList;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.service.ResourceManagerServiceAddressingLocator;
import org.ietf.jgss.GSSException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Client for the ResourceManager service.
 */
public class ResourceManager {

	/**
	 * Port used by every remote call; null until setResourceManagerPortType runs, after which it
	 * holds the port returned by CYTATORemotePortTypeContext.getProxy.
	 */
	private ResourceManagerPortType pt = null;
	/**
	 * Scope given to the constructor; used for the information system query, the port proxy and
	 * the target scope of undeployRIs requests.
	 */
	private CYTATOScope scope = null;
	/**
	 * Information system client built for the constructor's scope; supplies the service endpoint
	 * and is handed to Util.checkRIs and the deployment parser.
	 */
	private QueryInformationSystem info = null;
	private ParseDeploymentInformation deploymentInfo;
	/**
	 * Retry window in milliseconds for every request loop and the timeout passed to the port
	 * proxy; the constructor overwrites it with the configured seconds times 1000.
	 */
	public int resourceManagerDelayMs = 900000;

	/**
	 * Set by the constructor from RESOURCE_MANAGER_REPORT_DELAY seconds times 1000, so a value of
	 * 30 gives 30000.
	 */
	public int resourceManagerReportDelayMs = 30000;

	private static String RESOURCE_MANAGER_CLIENT_DELAY = "RESOURCE_MANAGER_CLIENT_DELAY";
	private static String RESOURCE_MANAGER_REPORT_DELAY = "RESOURCE_MANAGER_REPORT_DELAY";

	/**
	 * Absolute path of the first proxy file given to the constructor; read only when security is
	 * enabled.
	 */
	private String proxypath = null;
	/**
	 * Becomes true only when the constructor receives at least one proxy file; read through
	 * securityMan's override.
	 */
	boolean isSecurityEnabled = false;

	/**
	 * Non-null once the port has been set up; each remote method checks it to decide whether setup
	 * is still needed.
	 */
	EndpointReferenceType epr = null;

	/**
	 * Last result of deployServices; reset to null at the start of each call, so it stays null
	 * after a failed one.
	 */
	private String deploymentID;

	/**
	 * Last result of undeploySAs or undeployRIs, reset to null when either starts.
	 */
	private String undeploymentID;

	/**
	 * Security manager whose enabled flag follows isSecurityEnabled; it receives the proxy
	 * credentials and is passed to the port proxy.
	 */
	private CYTATOSecurityManagerImpl securityMan = null;

	/**
	 * Gets the deployment id.
	 * 
	 * @return the deployment id.
	 */
	public String getDeploymentID() {
		return deploymentID;
	}

	/**
	 * Sets the deployment id.
	 * 
	 * @param deploymentID
	 *            the new deployment id.
	 */
	public void setDeploymentID(String deploymentID) {
		this.deploymentID = deploymentID;
	}

	/**
	 * Gets the undeployment id.
	 * 
	 * @return the undeployment id.
	 */
	public String getUndeploymentID() {
		return undeploymentID;
	}

	/**
	 * Sets the undeployment id.
	 * 
	 * @param undeploymentID
	 *            the new undeployment id.
	 */
	public void setUndeploymentID(String undeploymentID) {
		this.undeploymentID = undeploymentID;
	}

	CYTATOLog logger = null;

	/**
	 * Instantiates a new resource manager client.
	 * 
	 * @param scope
	 *            the scope.
	 * @param x509Proxy
	 *            the x509 proxy; when given, security is enabled.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public ResourceManager(CYTATOScope scope, File... x509Proxy)
			throws Exception {

		// Logging settings come from rm-log4j.properties beside this class on the classpath; a
		// read failure propagates out of the constructor.
		Properties lProperties = new Properties();
		try (InputStream in = ResourceManager.class
				.getResourceAsStream("rm-log4j.properties")) {
			lProperties.load(in);
		}
		
		
		logger = new CYTATOClientLog(ResourceManagerClient.class,
				new Properties[] { lProperties });
		this.scope = scope;

		try {
			// Errors resolving the information system are logged and rethrown, so construction
			// fails rather than leaving info null.
			info = new QueryInformationSystem(scope.toString());
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}

		deploymentInfo = new ParseDeploymentInformation(info, logger);

		try {

			Properties clientConf = new Properties();
			try (InputStream in = ResourceManager.class
					.getResourceAsStream("resourcemanagerclientconf.properties")) {
				clientConf.load(in);
			}
			// Both delays are configured in seconds: RESOURCE_MANAGER_CLIENT_DELAY=900 gives
			// 900000 ms. A missing or non-numeric value makes the Integer constructor throw, which
			// is logged and rethrown below.
			resourceManagerDelayMs = (new Integer(
					(String) clientConf.get(RESOURCE_MANAGER_CLIENT_DELAY)))
					.intValue() * 1000;
			resourceManagerReportDelayMs = (new Integer(
					(String) clientConf.get(RESOURCE_MANAGER_REPORT_DELAY)))
					.intValue() * 1000;

		}

		catch (Exception e) {

			logger.error("Error loading RMClient configuration", e);
			throw e;
		}
		

		// The override reads the outer field at each call rather than a copied value, so setting
		// isSecurityEnabled below still takes effect.
		securityMan = new CYTATOSecurityManagerImpl() {
			@Override
			public boolean isSecurityEnabled() {
				return ResourceManager.this.isSecurityEnabled;
			}
	
		};

		
		// Only the first file is used; an empty varargs call leaves security off.
		if ((x509Proxy != null) && (x509Proxy.length > 0)) {
			isSecurityEnabled = true;
			
			proxypath = x509Proxy[0].getAbsolutePath();
			
			
		}

	}

	/**
	 * This runs lazily on the first remote call. epr is assigned last, once the setup succeeded, and
	 * callers skip this method once epr is non-null.
	 */
	private void setResourceManagerPortType() throws IOException,
			GSSException, Exception {
		// This local shadows the field, which is only assigned at the end, so a failure anywhere
		// above leaves epr null and the next call retries the setup.
		EndpointReferenceType epr = info.getResourceManagerEndpoint();

		pt = new ResourceManagerServiceAddressingLocator()
				.getResourceManagerPortTypePort(epr);

		// Credentials are loaded into securityMan before getProxy receives it, with privacy and
		// full delegation applied to the first port.
		if (isSecurityEnabled) {
			logger.info("Loading proxy from "+proxypath);	
			securityMan.useCredentials(ProxyUtil.loadProxyCredentials(proxypath));
			securityMan
					.setSecurity(pt, CYTATOSecurityManager.AuthMode.PRIVACY,
							CYTATOSecurityManager.DelegationMode.FULL);
		}
		
		// pt is replaced here by a fresh port wrapped with the client scope,
		// resourceManagerDelayMs and securityMan; this port is the one every later call uses.
		pt = CYTATORemotePortTypeContext.getProxy(
				new ResourceManagerServiceAddressingLocator()
						.getResourceManagerPortTypePort(epr), this.scope,
				resourceManagerDelayMs, securityMan);
		this.epr = epr;
	}

	/**
	 * Deploys the services.
	 * 
	 * @param ser
	 *            the services to deploy
	 * @param scope
	 *            the target scope
	 * @return the deployment id, or null on failure
	 */
	public String deployServices(ArrayList<ServiceDeployment> ser,
			CYTATOScope scope) throws CYTATOFault, RemoteException {

		AddResourcesParameters addSARequestRM = new AddResourcesParameters();
		deploymentID = null;

		try {

			if (epr == null) {

				setResourceManagerPortType();

			}
			// A null list is checked only after port setup, so the port may be resolved even when
			// the method returns null.
			if (ser == null) {
				logger
						.error("The list of service to deploy contains a null value");
				return null;
			}
			
			// The loop runs i from 1 to size with i - 1 as index; a null entry is logged and its
			// array slot left null while the rest are still copied.
			ServiceItem[] sas = new ServiceItem[ser.size()];
			for (int i = 1; i < sas.length + 1; i++) {
				if (ser.get(i - 1) == null) {
					logger
							.error("The list of service to deploy contains a null value");
				} else {
					sas[i - 1] = new ServiceItem();
					sas[i - 1].setServiceClass(ser.get(i - 1)
							.getServiceClass());
					sas[i - 1].setServiceName(ser.get(i - 1).getServiceName());
					sas[i - 1].setServiceVersion(ser.get(i - 1).getVersion());
					sas[i - 1].setGHN(ser.get(i - 1).getGHN());

				}

			}

			ServiceList slist = new ServiceList();
			slist.setService(sas);
			addSARequestRM.setServices(slist);

			// The target scope is the scope argument, not the client's own scope; setup and build
			// errors above are logged and end the call with null before any remote attempt.
			addSARequestRM.setTargetScope(scope.toString());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return null;
		}

		long creationTime = System.currentTimeMillis();

		// The call is made at least once. After each null result the loop waits 60 s and stops
		// once an ID arrives, the wait is interrupted or resourceManagerDelayMs has elapsed. With
		// the default 900000 ms that is about 15 attempts over 15 minutes.
		do {
			try {

				// Exceptions from the call are logged and treated like a null result, so they lead
				// to another attempt.
				deploymentID = pt.addResources(addSARequestRM);

			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}

			if (deploymentID == null) {

				// wait for resourceManager
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					logger.error(e);
					Thread.currentThread().interrupt();
					break;
				}

			}
		} while ((deploymentID == null)
				&& ((System.currentTimeMillis() - creationTime) < resourceManagerDelayMs));

		// This logs only when elapsed time strictly exceeds the window; the returned ID may also
		// be null after an interrupt, without this message.
		if ((System.currentTimeMillis() - creationTime) > resourceManagerDelayMs) {
			logger.error("Failed to contact the ResourceManager");
		}

		logger.info("Deployment ID :" + deploymentID);

		return deploymentID;

	}

	/**
	 * Undeploys the services.
	 * 
	 * @param SAs
	 *            the services to undeploy
	 * @param scope
	 *            the target scope
	 * @return the undeployment id, or null on failure
	 */
	public String undeploySAs(ArrayList<ServiceDeployment> SAs,
			CYTATOScope scope) throws CYTATOFault, RemoteException {
		RemoveResourcesParameters rmSARequest = new RemoveResourcesParameters();
		undeploymentID = null;

		try {
			if (epr == null) {

				setResourceManagerPortType();

			}

			// Unlike deployServices, a null list or null entry throws here and is caught below,
			// returning null; a null GHN is simply not set.
			ServiceItem[] sas = new ServiceItem[SAs.size()];
			for (int i = 1; i < sas.length + 1; i++) {

				sas[i - 1] = new ServiceItem();
				sas[i - 1].setServiceClass(SAs.get(i - 1).getServiceClass());
				sas[i - 1].setServiceName(SAs.get(i - 1).getServiceName());
				sas[i - 1].setServiceVersion(SAs.get(i - 1).getVersion());

				if (SAs.get(i - 1).getGHN() != null) {
					sas[i - 1].setGHN(SAs.get(i - 1).getGHN());
				}
			}

			ServiceList slist = new ServiceList();
			slist.setService(sas);
			rmSARequest.setServices(slist);

			rmSARequest.setTargetScope(scope.toString());

		} catch (Exception e) {
			logger.error("Error creating RemoveSA request", e);
			return null;
		}

		long creationTime = System.currentTimeMillis();

		// Same retry scheme as deployServices: at least one call, then a 60 s wait after each null
		// result until the window ends or the thread is interrupted.
		do {
			try {

				undeploymentID = pt.removeResources(rmSARequest);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}

			if (undeploymentID == null) {

				// wait for resourceManager
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}

			}
		} while ((undeploymentID == null)
				&& ((System.currentTimeMillis() - creationTime) < resourceManagerDelayMs));

		if ((System.currentTimeMillis() - creationTime) > resourceManagerDelayMs) {
			logger.error("Failed to contact the ResourceManager");
		}
		logger.info("Undeployment ID :" + undeploymentID);

		return undeploymentID;
	}

	public ArrayList<ServiceDeployment> undeployRIs(String[] rIIDs,
			boolean isRecursive) throws CYTATOFault, RemoteException {

		// Stays null unless isRecursive, in which case Util.checkRIs fills it from the information
		// system before the request is built.
		ArrayList<ServiceDeployment> SAs = null;
		RemoveResourcesParameters request = new RemoveResourcesParameters();
		undeploymentID = null;

		try {

			if (isRecursive) {
				SAs = Util.checkRIs(rIIDs, info, logger);
			}
			if (epr == null) {

				setResourceManagerPortType();

			}

			// Each ID becomes an item of type RunningInstance; an empty array still produces a
			// request, with no items.
			ResourceItem[] ris = new ResourceItem[rIIDs.length];
			for (int i = 0; i < ris.length; i++) {
				ris[i] = new ResourceItem();
				ris[i].setID(rIIDs[i]);
				ris[i].setType("RunningInstance");
			}
			ResourceList rlist = new ResourceList();
			rlist.setResource(ris);
			request.setResources(rlist);

			// Target scope here is the client's own scope, since the method takes no scope
			// argument.
			request.setTargetScope(scope.toString());

		} catch (Exception e) {
			e.printStackTrace();
			logger
					.error(
							"ERROR creating  ResourceManager request for undeployment",
							e);
			return null;
		}

		long creationTime = System.currentTimeMillis();

		do {
			try {

				undeploymentID = pt.removeResources(request);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}

			if (undeploymentID == null) {

				// wait for resourceManager
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}

			}
		} while ((undeploymentID == null)
				&& ((System.currentTimeMillis() - creationTime) < resourceManagerDelayMs));

		if ((System.currentTimeMillis() - creationTime) > resourceManagerDelayMs) {
			logger.error("Failed to contact the ResourceManager");
		}
		logger.info("Undeployment ID :" + undeploymentID);
		// Returns the services found by checkRIs, not the undeployment ID, which is kept only in
		// the undeploymentID field; null is returned if building the request failed.
		return SAs;
	}

	/**
	 * Adds a new scope.
	 * 
	 * @param resourceIDs
	 *            the RI IDs
	 * @param resourceType
	 *            the type of Resource
	 * @param targetScope
	 *            the new scope
	 * @return the reportID of the operation
	 */
	public String addScope(String[] resourceIDs, String resourceType,
			CYTATOScope targetScope) {

		String reportID = null;

		AddResourcesParameters request = new AddResourcesParameters();

		try {

			if (epr == null) {

				setResourceManagerPortType();

			}

			// Every ID gets the same resourceType; the caller's targetScope becomes the scope the
			// resources are added to.
			ResourceItem[] ris = new ResourceItem[resourceIDs.length];
			for (int i = 1; i < ris.length + 1; i++) {
				ris[i - 1] = new ResourceItem();
				ris[i - 1].setID(resourceIDs[i - 1]);
				ris[i - 1].setType(resourceType);
			}
			ResourceList rlist = new ResourceList();
			rlist.setResource(ris);
			request.setResources(rlist);
			request.setTargetScope(targetScope.toString());

		} catch (Exception e) {

			logger.error("ERROR creating AddScope request", e);
			return null;
		}

		long creationTime = System.currentTimeMillis();

		do {
			try {
				
				// A returned report ID can be passed to getReport to read the outcome.
				reportID = pt.addResources(request);
			} catch (Exception e) {
				logger.error(e);
			}
			if (reportID == null) {

				// wait for resourceManager
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					logger.error(e);
					Thread.currentThread().interrupt();
					break;
				}

			}
		} while ((reportID == null)
				&& ((System.currentTimeMillis() - creationTime) < resourceManagerDelayMs));

		if ((System.currentTimeMillis() - creationTime) > resourceManagerDelayMs) {
			logger.error("Failed to contact the ResourceManager");
		}

		logger.info("Report ID :" + reportID);
		return reportID;
	}

	/**
	 * Removes the scope.
	 * 
	 * @param resourceIDs
	 *            the resource IDs
	 * @param resourceType
	 *            the type of Resource
	 * @param targetScope
	 *            the scope to remove
	 * @return the reportID of the operation
	 */
	public String removeScope(String[] resourceIDs, String resourceType,
			CYTATOScope targetScope) {

		String reportID = null;
		RemoveResourcesParameters request = new RemoveResourcesParameters();

		try {
			if (epr == null) {

				setResourceManagerPortType();

			}
			// Mirrors addScope but sends a removal; a null resourceIDs or targetScope throws and
			// is caught below, returning null.
			ResourceItem[] ris = new ResourceItem[resourceIDs.length];
			for (int i = 1; i < ris.length + 1; i++) {
				ris[i - 1] = new ResourceItem();
				ris[i - 1].setID(resourceIDs[i - 1]);
				ris[i - 1].setType(resourceType);
			}
			ResourceList rlist = new ResourceList();
			rlist.setResource(ris);
			request.setResources(rlist);
			request.setTargetScope(targetScope.toString());

		} catch (Exception e) {
			logger.error("ERROR creating removeScope request", e);
			return null;
		}

		long creationTime = System.currentTimeMillis();

		do {
			try {

				reportID = pt.removeResources(request);
			} catch (Exception e) {
				logger.error(e);
			}
			if (reportID == null) {

				// wait for resourceManager
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					logger.error(e);
					Thread.currentThread().interrupt();
					break;
				}

			}
		} while ((reportID == null)
				&& ((System.currentTimeMillis() - creationTime) < resourceManagerDelayMs));

		if ((System.currentTimeMillis() - creationTime) > resourceManagerDelayMs) {
			logger.error("Failed to contact the ResourceManager");
		}
		logger.info("reportID :" + reportID);

		return reportID;
	}

	/**
	 * Gets the report.
	 * 
	 * @param id
	 *            the report id
	 * @param logAtInfo
	 *            logs the report at info level if true, at debug level otherwise
	 * @return the raw report
	 */
	public String getReport(String id,boolean logAtInfo) {

		String retrieved = null;
		try {
			if (epr == null) {

				setResourceManagerPortType();

			}

			
			// The raw string is fetched before parsing, so it is returned even if parsing or
			// formatting fails; only a failure before or during this call leaves it null.
			retrieved = pt.getReport(id);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities in the received report
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
		
			DocumentBuilder builder = factory.newDocumentBuilder();
		
           
            // Parsing and re-serialising with indentation affect only the logged text, not the
            // returned value.
            Document doc = builder.parse(new InputSource(
            new StringReader(retrieved)));

            // pretty prints the report for logging
            TransformerFactory trf = TransformerFactory.newInstance();
            Transformer transformer = trf.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StreamResult streamrs = new StreamResult(new StringWriter());
            transformer.transform(new DOMSource(doc), streamrs);
            
		if(logAtInfo)logger.info(streamrs.getWriter().toString());
		else logger.debug(streamrs.getWriter().toString());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		} 

		// Unlike the other remote methods there is no retry: one failed call is logged and
		// whatever was retrieved, possibly null, is returned.
		return retrieved;

	}

	/**
	 * @return the deploymentInfo
	 */
	public ParseDeploymentInformation getDeploymentInfo() {
		return deploymentInfo;
	}

}
