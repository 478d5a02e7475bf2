package org.cytato.tools.sam.istester.plugin;

/**
 * Names of the IS services under test and of their port types, as they appear in the running
 * instance profiles (ServiceName, and the EntryName of the access point endpoint).
 */
public class Constants {

	public static final String ISRegistryServiceName = "IS-Registry";

	public static final String ISRegistryPortTypeName = "cytato/informationsystem/registry/RegistryFactory";

	public static final String ISCollectorServiceName = "IS-Collector";

	public static final String ISCollectorPortTypeName = "cytato/informationsystem/collector/XQueryAccess";

}
