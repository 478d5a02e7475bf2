/*
 * Runs a Publisher four times over a base folder of metadata files sorted into folders named after
 * scopes, and checks how many XML files reach the catalogue folder after each run. A malformed
 * file is skipped, then published once it is fixed, and nothing is published twice. Once
 * destroyTemp is set, everything is published again.
 */
package org.cytato.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.cytato.spatial.data.geonetwork.configuration.Configuration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublisherTest {

	private static final String META="<gmd:MD_Metadata xmlns:gmd=\"http://www.isotc211.org/2005/gmd\"/>";

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	/**
	 * Read when JUnit creates the instance, so it holds the value from before the test changed
	 * java.io.tmpdir. It is restored after each test so later tests don't use a temporary folder
	 * that has been deleted.
	 */
	private final String oldTmpDir=System.getProperty("java.io.tmpdir");

	@After
	public void restoreTmpDir(){
		System.setProperty("java.io.tmpdir", oldTmpDir);
	}

	@Test
	public void publishesRetriesSkipsAndStartsOver() throws Exception {
		File base=tmp.newFolder("base"), catalogue=tmp.newFolder("catalogue"), conf=tmp.newFile("gn.properties");
		System.setProperty("java.io.tmpdir", tmp.newFolder("tmp").getPath());
		// The keys follow the <LEVEL>.user and <LEVEL>.password pattern that
		// LocalResourceConfiguration reads.
		FileUtils.write(conf, "catalogue.folder="+catalogue.getPath()+"\nDEFAULT.user=u\nDEFAULT.password=p\n", "UTF-8");
		write(base, "cytato_devsec/a.xml", META);
		write(base, "cytato_devsec/b.xml", META);
		write(base, "cytato_devNext/c.xml", META);
		// The root tag is cut short, so this file is not well-formed XML.
		write(base, "cytato_devNext/bad.xml", "<gmd:MD_Metadata");
		Publisher pub=new Publisher() {
			@Override
			public Configuration getConfiguration() {
				try {
					// The local file exists, so it is read and the resource path is never used.
					return new LocalResourceConfiguration(conf.getPath(), LocalResourceConfiguration.DEFAULT_RES_CONFIG);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		pub.setBaseFolder(base.getPath());
		pub.execute();
		// The folder named cytato_devsec is expected to land as cytato/devsec; count throws if
		// that folder was never created.
		assertEquals(2, count(new File(catalogue, "cytato/devsec")));
		assertEquals(1, count(new File(catalogue, "cytato/devNext")));
		write(base, "cytato_devNext/bad.xml", META);
		pub.execute();
		assertEquals(2, count(new File(catalogue, "cytato/devNext")));
		pub.execute();
		// 4 is 2 + 2 across both scopes, the same as after the second run, so a run with nothing
		// new adds nothing.
		assertEquals(4, count(catalogue));
		pub.setDestroyTemp(true);
		pub.execute();
		// 8 is the earlier 4 plus all four files published again.
		assertEquals(8, count(catalogue));
	}

	private static File write(File base, String path, String text) throws Exception {
		File f=new File(base, path);
		FileUtils.write(f, text, "UTF-8");
		return f;
	}

	private static long count(File folder) throws Exception {
		return Files.walk(folder.toPath()).filter(p -> p.toString().endsWith(".xml")).count();
	}
}
