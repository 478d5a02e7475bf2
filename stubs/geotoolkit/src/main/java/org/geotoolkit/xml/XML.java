/* Stand-in for Geotoolkit's org.geotoolkit.xml.XML (not served): marshals through Apache SIS's org.apache.sis.xml.XML. */
package org.geotoolkit.xml;

import javax.xml.bind.JAXBException;

public final class XML {

	private XML() {
	}

	/** The object (e.g. an ISO metadata object) as XML text. */
	public static String marshal(Object object) throws JAXBException {
		try {
			return org.apache.sis.xml.XML.marshal(object);
		} catch (jakarta.xml.bind.JAXBException e) {
			throw new JAXBException(e.getMessage(), e);
		}
	}
}
