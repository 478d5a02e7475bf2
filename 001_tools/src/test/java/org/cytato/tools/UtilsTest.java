/*
 * Checks that Utils.meta2File writes ISO metadata to <name>.xml and passes the XML through the
 * adapters in list order.
 */
package org.cytato.tools;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.sis.metadata.iso.DefaultMetadata;
import org.apache.sis.metadata.iso.citation.DefaultCitation;
import org.apache.sis.metadata.iso.identification.DefaultDataIdentification;
import org.cytato.spatial.data.geonetwork.configuration.XMLAdapter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	@Test
	public void meta2FileAppliesAdaptersInOrder() throws Exception {
		DefaultMetadata meta=new DefaultMetadata();
		meta.setIdentificationInfo(Collections.singleton(new DefaultDataIdentification(new DefaultCitation("Sea temperature"), null, null, null)));
		// The second adapter matches only text the first one wrote, so STEP2 without STEP1 in the
		// output proves the order.
		XMLAdapter first=xml -> xml.replace("Sea temperature", "STEP1");
		XMLAdapter second=xml -> xml.replace("STEP1", "STEP2");
		// The metadata needs only a citation title, which is the text the adapters rewrite.
		File file=Utils.meta2File(tmp.getRoot(), "meta", meta, Arrays.asList(first, second));
		String written=new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(file.getName().equals("meta.xml"));
		assertTrue(written, written.contains("MD_Metadata") && written.contains("STEP2") && !written.contains("STEP1"));
	}
}
