/*
 * Exercises ResourceManager, the client's main and the parsers against an Information System kept
 * as profile files. Each test copies the sample profiles into a temporary folder, points
 * cytato.is.dir at it, runs an action, and then checks the parsed report and the changed profiles.
 * Actions run either in process or in a child JVM through ResourceManagerClient, whose exit code
 * the tests check.
 */
package org.cytato.tools.resourcemanager.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.tools.resourcemanager.util.ParseDeploymentInformation;
import org.cytato.tools.resourcemanager.util.ParsePropertyFile;
import org.cytato.tools.resourcemanager.util.ServiceDeployment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each action of the client on a copy of the sample profiles.
 */
public class ResourceManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File is;
	/**
	 * The scope most tests act in; devNext is the scope that addScope adds a GHN to.
	 */
	CYTATOScope devsec = CYTATOScope.getScope("/cytato/devsec");
	CYTATOScope devNext = CYTATOScope.getScope("/cytato/devNext");

	@Before
	public void copyProfiles() throws Exception {
		is = tmp.newFolder("is");
		// The relative path is resolved against the working directory, so the tests expect to run
		// from a module folder beside stubs.
		FileUtils.copyDirectory(new File("../stubs/profiles"), is);
		// Set for calls made in this JVM; main passes the same folder to the child JVM with -D.
		System.setProperty("cytato.is.dir", is.getPath());
	}

	ServiceDeployment service(String name, String serviceClass, String version, String ghn) {
		ServiceDeployment s = new ServiceDeployment();
		s.setServiceName(name);
		s.setServiceClass(serviceClass);
		s.setVersion(version);
		s.setGHN(ghn);
		return s;
	}

	/**
	 * Returns the text of the first profile file holding <ID>id</ID>, or null when none does,
	 * which the undeploy tests read as the resource being removed.
	 */
	String profile(String id) throws Exception {
		for (File f : is.listFiles())
			if (f.isFile() && new String(Files.readAllBytes(f.toPath())).contains("<ID>" + id + "</ID>"))
				return new String(Files.readAllBytes(f.toPath()));
		return null;
	}

	/**
	 * Counts profile files that name the GHN in a <GHN> element, such as running instances hosted
	 * on it; a deploy is expected to add one.
	 */
	int instancesOn(String ghn) throws Exception {
		int n = 0;
		for (File f : is.listFiles())
			if (f.isFile() && new String(Files.readAllBytes(f.toPath())).contains("<GHN>" + ghn + "</GHN>"))
				n++;
		return n;
	}

	/**
	 * Runs ResourceManagerClient in a new JVM with this classpath and the copied profile folder,
	 * and returns it once it has exited so that exitValue can be read.
	 */
	Process main(String... args) throws Exception {
		ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Dcytato.is.dir=" + is.getPath(),
				ResourceManagerClient.class.getName()));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Output is drained before waiting; otherwise a child writing more than the pipe holds
		// would block, and waitFor would never return.
		p.getInputStream().readAllBytes();
		p.waitFor();
		return p;
	}

	/** The final report of an operation, as main polls it. */
	ParseDeploymentInformation report(ResourceManager rm, String id) {
		ParseDeploymentInformation info = rm.getDeploymentInfo();
		info.parseXml(rm.getReport(id, false));
		return info;
	}

	@Test
	public void deploy() throws Exception {
		int before = instancesOn("rm-ghn-node1");
		// Arguments are the action, the scope, the literal false, then service name, class,
		// version and GHN; exit code 0 means success.
		assertEquals(0, main("DEPLOY", "/cytato/devsec", "false", "SampleIndexer", "Samples", "2.1.0", "rm-ghn-node1").exitValue());
		assertEquals(before + 1, instancesOn("rm-ghn-node1"));
	}

	@Test
	public void deployUnknownServiceFails() throws Exception {
		ResourceManager rm = new ResourceManager(devsec);
		ArrayList<ServiceDeployment> l = new ArrayList<ServiceDeployment>();
		l.add(service("NoSuchService", "Samples", "1.0.0", "rm-ghn-node1"));
		// The report is expected to pass checkDeploymentInfo yet carry a false global status, so
		// the check and the outcome are read separately.
		ParseDeploymentInformation info = report(rm, rm.deployServices(l, devsec));
		assertTrue(info.checkDeploymentInfo());
		assertFalse(info.isGlobaloperationStatus());
	}

	@Test
	public void undeployRI() throws Exception {
		ResourceManager rm = new ResourceManager(devsec);
		rm.undeployRIs(new String[] { "rm-ri-samplestore-node1" }, false);
		// The id of an RI undeploy is read with getUndeploymentID, because undeployRIs returns the
		// services, not the id.
		ParseDeploymentInformation info = report(rm, rm.getUndeploymentID());
		assertTrue(info.checkUnDeploymentInfo());
		assertTrue(info.isGlobaloperationStatus());
		assertEquals(null, profile("rm-ri-samplestore-node1"));
	}

	@Test
	public void undeploySAFromPropertyFile() throws Exception {
		File props = tmp.newFile("undeploy.properties");
		// Keys are numOfServicesToRemove, then service.N.class, .name, .version and .GHN for each
		// N, here 1.
		FileUtils.writeStringToFile(props, "numOfServicesToRemove=1\nservice.1.class=Samples\nservice.1.name=SampleIndexer\n"
				+ "service.1.version=2.1.0\nservice.1.GHN=rm-ghn-node2\n", "UTF-8");
		ResourceManager rm = new ResourceManager(devsec);
		ParseDeploymentInformation info = report(rm, rm.undeploySAs(new ParsePropertyFile(props.getPath()).getServices(), devsec));
		assertTrue(info.checkUnDeploymentInfo());
		assertTrue(info.isGlobaloperationStatus());
		assertEquals(null, profile("rm-ri-sampleindexer-node2"));
	}

	@Test
	public void upgradeRI() throws Exception {
		ResourceManager rm = new ResourceManager(devsec);
		// With true, the call also returns the service found for each running instance, here
		// SampleIndexer 2.1.0, which is then deployed again.
		ArrayList<ServiceDeployment> l = rm.undeployRIs(new String[] { "rm-ri-sampleindexer-node2" }, true);
		assertEquals(1, l.size());
		assertEquals("SampleIndexer", l.get(0).getServiceName());
		assertEquals("2.1.0", l.get(0).getVersion());
		assertTrue(report(rm, rm.getUndeploymentID()).checkUnDeploymentInfo());
		ParseDeploymentInformation info = report(rm, rm.deployServices(l, devsec));
		assertTrue(info.checkDeploymentInfo());
		assertTrue(info.isGlobaloperationStatus());
		assertEquals(1, instancesOn("rm-ghn-node2"));
	}

	@Test
	public void upgradeSA() throws Exception {
		ResourceManager rm = new ResourceManager(devsec);
		ArrayList<ServiceDeployment> l = new ArrayList<ServiceDeployment>();
		l.add(service("SampleStore", "Samples", "1.0.0", "rm-ghn-node1"));
		// The same list is undeployed and then deployed, so the SA comes back at the same version
		// and GHN.
		ParseDeploymentInformation info = report(rm, rm.undeploySAs(l, devsec));
		assertTrue(info.checkUnDeploymentInfo());
		assertTrue(info.isGlobaloperationStatus());
		info = report(rm, rm.deployServices(l, devsec));
		assertTrue(info.checkDeploymentInfo());
		assertTrue(info.isGlobaloperationStatus());
	}

	@Test
	public void addScope() throws Exception {
		ResourceManager rm = new ResourceManager(devNext);
		ParseDeploymentInformation info = report(rm, rm.addScope(new String[] { "rm-ghn-node2" }, "GHN", devNext));
		assertTrue(info.checkOperationInfo());
		assertTrue(info.isGlobaloperationStatus());
		assertTrue(profile("rm-ghn-node2").contains("<Scope>/cytato/devNext</Scope>"));
	}

	@Test
	public void removeScope() throws Exception {
		ResourceManager rm = new ResourceManager(devsec);
		ParseDeploymentInformation info = report(rm, rm.removeScope(new String[] { "rm-ghn-node2" }, "GHN", devsec));
		assertTrue(info.checkOperationInfo());
		assertTrue(info.isGlobaloperationStatus());
		assertFalse(profile("rm-ghn-node2").contains("<Scope>/cytato/devsec</Scope>"));
		// An unknown GHN still gives a report that passes the check, but with a false global
		// status.
		info = report(rm, rm.removeScope(new String[] { "no-such-ghn" }, "GHN", devsec));
		assertTrue(info.checkOperationInfo());
		assertFalse(info.isGlobaloperationStatus());
	}

	@Test
	public void reportInALaterRun() throws Exception {
		ResourceManager rm = new ResourceManager(devsec);
		ArrayList<ServiceDeployment> l = new ArrayList<ServiceDeployment>();
		l.add(service("SampleStore", "Samples", "1.0.0", "rm-ghn-node2"));
		String id = rm.deployServices(l, devsec);
		// A fresh ResourceManager and a separate JVM both read the report by id, so the id alone
		// identifies the operation.
		String report = new ResourceManager(devsec).getReport(id, true);
		assertNotNull(report);
		assertTrue(report.contains("<ID>" + id + "</ID>"));
		assertEquals(0, main("REPORT", "/cytato/devsec", "false", id).exitValue());
	}

	@Test
	public void failedCallAnswersNoEarlierId() throws Exception {
		ResourceManager rm = new ResourceManager(devsec), rm2 = new ResourceManager(devsec);
		ArrayList<ServiceDeployment> l = new ArrayList<ServiceDeployment>();
		l.add(service("SampleStore", "Samples", "1.0.0", "rm-ghn-node1"));
		assertNotNull(rm.deployServices(l, devsec));
		assertNotNull(rm.undeploySAs(l, devsec));
		// Gives rm2 an undeployment id of its own before its failing call.
		rm2.undeployRIs(new String[] { "rm-ri-sampleindexer-node2" }, false);
		assertNotNull(rm2.getUndeploymentID());
		// the service can no longer read its folder; no time to retry, and no minute's wait
		FileUtils.deleteDirectory(is);
		// A package-level field of ResourceManager, reachable because the test shares its package.
		rm.resourceManagerDelayMs = rm2.resourceManagerDelayMs = 0;
		try {
			// The interrupt flag is set before each call, and each call is then expected to answer
			// null rather than the id its earlier successful call produced.
			Thread.currentThread().interrupt();
			assertNull(rm.deployServices(l, devsec));
			Thread.currentThread().interrupt();
			assertNull(rm.undeploySAs(l, devsec));
			Thread.currentThread().interrupt();
			rm2.undeployRIs(new String[] { "rm-ri-samplestore-node1" }, false);
			assertNull(rm2.getUndeploymentID());
		} finally {
			// Clears the interrupt flag, which a call may have left set, so it does not reach
			// JUnit or the next test.
			Thread.interrupted();
		}
	}

	@Test
	public void missingProxyFailsEveryCall() throws Exception {
		// The second argument is a proxy file that does not exist; both calls are expected to
		// fail, the second just like the first.
		ResourceManager rm = new ResourceManager(devsec, new File(is, "no-proxy"));
		ArrayList<ServiceDeployment> l = new ArrayList<ServiceDeployment>();
		l.add(service("SampleStore", "Samples", "1.0.0", "rm-ghn-node1"));
		assertNull(rm.deployServices(l, devsec));
		assertNull(rm.deployServices(l, devsec));
	}

	/** Reports as the service may send them while working or when a step failed. */
	@Test
	public void reportChecks() throws Exception {
		ParseDeploymentInformation info = new ResourceManager(devsec).getDeploymentInfo();
		String ok = "<Resources><Resource><ID>r</ID><Type>Service</Type><Status>SUCCESS</Status></Resource></Resources>";
		String ghn = "<GHNs><GHN><ID>rm-ghn-node1</ID><LastReportReceived><Status>CLOSED</Status><Packages>\n"
				+ "  <Package><ServiceClass>Samples</ServiceClass><ServiceName>SampleStore</ServiceName>"
				+ "<PackageName>SampleStore-service</PackageName><Status>UNDEPLOYED</Status></Package>\n</Packages></LastReportReceived></GHN></GHNs>";
		// no resource listed yet
		info.parseXml("<ResourceReport><Status>OPEN</Status><Resources/></ResourceReport>");
		// An empty Resources element must fail the check.
		assertFalse(info.checkDeploymentInfo());
		// every resource failed so far, the operation still open
		info.parseXml("<ResourceReport><Status>OPEN</Status><Resources><Resource><ID>g</ID><Type>GHN</Type>"
				+ "<Status>FAILED</Status></Resource></Resources></ResourceReport>");
		assertFalse(info.checkOperationInfo());
		// indented
		info.parseXml("<ResourceReport>\n <Status>CLOSED</Status>\n " + ok + "\n " + ghn + "\n</ResourceReport>");
		assertTrue(info.checkUnDeploymentInfo());
		assertTrue(info.isGlobaloperationStatus());
		// the deployment plan could not be made
		info.parseXml("<ResourceReport><Status>CLOSED</Status>" + ok + "<DeploymentPlanCreation><Status>FAILED</Status>"
				+ "<Message>no GHN</Message></DeploymentPlanCreation><GHN><LastReportReceived><Status>CLOSED</Status></LastReportReceived></GHN></ResourceReport>");
		// A failed deployment plan fails the check even though the resource succeeded and the GHN
		// report is closed.
		assertFalse(info.checkDeploymentInfo());
	}

	@Test
	public void wrongParameterCount() throws Exception {
		// Six arguments leave out the GHN and two leave out the service; both must end with exit
		// code 1.
		assertEquals(1, main("DEPLOY", "/cytato/devsec", "false", "SampleStore", "Samples", "1.0.0").exitValue());
		assertEquals(1, main("DEPLOY", "/cytato/devsec").exitValue());
	}

	@Test
	public void propertyFileWithoutServiceCount() throws Exception {
		File props = tmp.newFile("deploy.properties");
		FileUtils.writeStringToFile(props, "service.1.class=Samples\nservice.1.name=SampleStore\n", "UTF-8");
		try {
			new ParsePropertyFile(props.getPath()).getServices();
			// fail throws an AssertionError, which catch (Exception e) does not catch, so a file
			// read without error fails the test.
			fail("a property file without a service count was read");
		} catch (Exception e) {
			// The message must name the missing numOfServicesToAdd key.
			assertTrue(e.getMessage().contains("numOfServicesToAdd"));
		}
	}
}
