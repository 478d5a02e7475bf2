/*
 * Ordered list of name/value pairs that renders itself as a URL query string and appends it to a
 * base URL. Duplicate names are kept and emitted in insertion order.
 */
package org.cytato.tools.searchtester.plugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ParamMap {

	private ArrayList<ParameterPair> map;

	public ParamMap() {
		map = new ArrayList<ParameterPair>();
	}

	public void addParameter(String name, String value) {
		map.add(new ParameterPair(name, value));
	}

	@Override
	public String toString() {
		if (map.size() == 0)
			return "";

		// The text is only "?" until the first pair is added, so length 1 marks the first pair.
		// For example, scope=/a then schema=dc gives "?scope=/a&schema=dc". Names and values are
		// inserted as given.
		String toReturn = "?";
		for (ParameterPair pair : map) {
			if (toReturn.length() == 1)
				toReturn = toReturn + pair.getName() + '=' + pair.getValue();
			else
				toReturn = toReturn + "&" + pair.getName() + '='
						+ pair.getValue();
		}
		return toReturn;
	}

	public URL setParameter(URL basicURL) throws MalformedURLException {

		// With no pairs, this returns a new URL equal to the base one.
		return new URL(basicURL + this.toString());
	}

	class ParameterPair {
		private String name;
		private String value;

		ParameterPair(String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public void setValue(String value) {
			this.value = value;
		}

	}
}
