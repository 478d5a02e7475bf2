/*
 * Parses XML replies into lists of scope names and CollectionInfo objects, and picks random query
 * terms from collection metadata. Every parser makes its own DocumentBuilderFactory, switches off
 * external entities and DTD loading through disableExternalEntities, then walks elements by tag
 * name. parseColletionInfoXML fills a given CollectionInfo with schemas and fields, while the
 * random-term helpers read its metadata records, take the first "title" element through
 * getElementFromMetadata and pass its text to getRandomToken. Random positions come from a new
 * Random per call, reduced modulo the size and made non-negative, and removeChars strips
 * punctuation from the returned term.
 */
package org.cytato.tools.searchtester.plugin.util;

import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.searchtester.plugin.CollectionInfo;
import org.cytato.tools.searchtester.plugin.CollectionInfo.Schema;
import org.cytato.tools.searchtester.plugin.PluginContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Util {

	
	/**
	 * Shared by all the static methods; the parsers log the raw XML and each extracted value at
	 * debug level.
	 */
	static CYTATOLog logger = new CYTATOLog(Util.class);
	
	public static URL createURL(String baseAddress, String servletName) throws MalformedURLException {
		// Plain concatenation with no separator added, so the slash must already sit at the end of
		// baseAddress or the start of servletName.
		return new URL(baseAddress+servletName);
	}
	
	/**
	 * keeps the parser from resolving external entities and external DTDs
	 * @param factory the factory to configure
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		// The three features share one try, so if one is rejected the later ones are not set and
		// the factory is used as it stands.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			logger.debug("Unable to disable external entities");
		}
	}
	
	/**
	 * parses the VREs XML, keeping the VRE and VO entries that are testable
	 */
	public static ArrayList<String> parseVREXML(String xml) throws Exception {
				
		
		logger.debug(xml);
		
		Document domDocument = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = null;
		ArrayList<String> vres = new ArrayList<String>();

		try {
			builder = factory.newDocumentBuilder();
			
			// A parse error reaches the caller unchanged through the rethrow.
			domDocument = builder.parse( new InputSource(new StringReader(xml)) );
			
		} catch (Exception e) {
			throw e;
		}
		
		Element root = domDocument.getDocumentElement();

		try {

			// Only direct children of the root are scanned; VRE or VO elements nested deeper are
			// not seen.
			NodeList nodes = root.getChildNodes();			

			for (int j = 0 ; j < nodes.getLength(); j++) {
				Node node = nodes.item(j);	

				if (node instanceof Element) {


					// VRE and VO entries are treated the same; each element's first child is read
					// as its text, so an empty element has no first child and throws to the
					// caller.
					if ((((Element) node).getTagName()).compareTo("VRE")==0) {
						if (checkForTestableVREs(((Element) node).getFirstChild().getNodeValue())){
							vres.add(((Element) node).getFirstChild().getNodeValue());
						}
					} else if ((((Element) node).getTagName()).compareTo("VO")==0) {							

						if (checkForTestableVREs(((Element) node).getFirstChild().getNodeValue())) {
							vres.add(((Element) node).getFirstChild().getNodeValue());
						}
					}
				}
			}
			return vres;
		} catch (Exception e) {

			throw e;
		}
	}
	
	/**
	 * checks if a VRE is testable or not
	 */
	private static Boolean checkForTestableVREs(String scope) {
		// Substring match against each entry of PluginContext.testableVREs: a scope is testable if
		// any entry occurs anywhere inside it. An empty list makes every scope untestable.
		for (String vre : PluginContext.testableVREs) {

			if (scope.contains(vre)) return true;
		}
		return false;
	}
	
	public static ArrayList<CollectionInfo> parseColletionXML(String xml) throws Exception {
		Document domDocument = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = null;
		ArrayList<CollectionInfo> collections = new ArrayList<CollectionInfo>();

		try {
			builder = factory.newDocumentBuilder();
			logger.debug(xml);
			
			Reader reader = new StringReader(xml);
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			domDocument = builder.parse(is);
			
		} catch (Exception e) {
			throw e;
		}
		
		Element root = domDocument.getDocumentElement();

		try {

			// Unlike parseVREXML, this finds Collection elements at any depth below the root.
			NodeList nodes = root.getElementsByTagName("Collection");			

			for (int j = 0 ; j < nodes.getLength(); j++) {
				Node node = nodes.item(j);	
				// A fresh object per Collection; if name or colId appears twice, the later value
				// overwrites the earlier one.
				CollectionInfo col = new CollectionInfo();
				for (int i = 0; i < node.getChildNodes().getLength(); i++) {						
					Node child = node.getChildNodes().item(i);					
					if (child instanceof Element) {
						Element el = (Element)child;
						if ((el.getTagName()).compareTo("name")==0) {
							logger.debug(el.getFirstChild().getNodeValue());
							col.setName(el.getFirstChild().getNodeValue());
						} else if ((el.getTagName()).compareTo("colId")==0) {
							logger.debug(el.getFirstChild().getNodeValue());
							col.setId(el.getFirstChild().getNodeValue());
						} 
					}
				}					
				// A collection is kept only when both its name and its id differ from the empty
				// string.
				if (col.getName().compareTo("")!=0 && col.getId().compareTo("")!=0){							
					collections.add(col);
				}
			}			
		} catch (Exception e) {
			// Any failure ends the walk, but the collections already added are still returned.
			e.printStackTrace();
		}
		return collections;

	}
	
	public static String checkResults(String xml) throws Exception {
		// A plain substring test, so one occurrence of "RSRecord" anywhere in the reply counts as
		// results.
		if (xml.contains("RSRecord")) return XMLReport.STATUS_OK;
			
		return XMLReport.STATUS_ERROR_NO_RESULTS;
	}

	public static String getRandomField(ArrayList<String> fields) {
		// nextInt can be negative and % keeps the sign, so e.g. -7 % 3 = -1 is flipped to 1; the
		// result always lies in [0, size). An empty list makes % throw ArithmeticException.
		int randomIndex = new Random().nextInt()%fields.size();
		if (Integer.signum(randomIndex)==-1) randomIndex = -randomIndex;
		return removeChars(fields.get(randomIndex));		
	}
	
	/**
	 * removes problematic chars from the queries
	 */
	private static String removeChars(String string) {
		// Each replace removes every occurrence, e.g. "a-b(c)" becomes "abc".
		String toReturn = string.replace("\"", "");
		toReturn = toReturn.replace("(", "");
		toReturn = toReturn.replace(")", "");
		toReturn = toReturn.replace(":", "");
		toReturn = toReturn.replace(";", "");
		toReturn = toReturn.replace(",", "");
		toReturn = toReturn.replace("=", "");
		toReturn = toReturn.replace("'", "");
		toReturn = toReturn.replace("<", "");
		toReturn = toReturn.replace(">", "");
		toReturn = toReturn.replace("-", "");
		return toReturn;		
	}

	public static String getRandomToken(String text) {

		// Splits on whitespace only, the tokenizer's default delimiters.
		StringTokenizer tokenizer = new StringTokenizer(text);
		try {
			// countTokens does not advance the tokenizer, so the later walk still starts at the
			// first token.
			if (tokenizer.countTokens()==0) return "";
			// Same sign handling as getRandomField; with 4 tokens, a draw of -6 gives -2 and then
			// index 2, the third token.
			int randomIndex = new Random().nextInt()%tokenizer.countTokens();
			if (Integer.signum(randomIndex)==-1) randomIndex = -randomIndex;
			int i = 0;
			while(tokenizer.hasMoreElements()){
				String tok = tokenizer.nextToken();				
				if (i == randomIndex) {
					return removeChars(tok);
				}
				i++;				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}



	public static String getRandomTokenFromSchemas(CollectionInfo col) {
		String metadata="";
		if (col.getAvailableSchemata().size()==0) return "";
		for (Schema schema : col.getAvailableSchemata()) {
			// Schemata are tried in order; one without a record is skipped, and the first that
			// yields a non-empty title ends the loop.
			if ((metadata = col.getMetadataRecord(schema))==null) continue;
			metadata = getElementFromMetadata(metadata, "title");
			if (metadata.compareTo("")!=0) break;
		}
		// If the last schema tried had no record, metadata is null and "" is returned; an empty
		// title also ends as "" through getRandomToken.
		return metadata == null ? "" : Util.getRandomToken(metadata);
	}
	
	public static String getRandomTermFromRandomCollection(ArrayList<CollectionInfo> collections) {
		String metadata="";
		if (collections.size()==0) return "";
		// Up to ten independent random picks are made until one yields a title, so the same
		// collection can be drawn more than once.
		for (int i = 0; i <10 && (metadata==null || metadata.compareTo("")==0); i++){
			// Each attempt draws a new index, using the same non-negative modulo step as
			// getRandomField.
			int randomIndex = new Random().nextInt()%collections.size();
			if (Integer.signum(randomIndex)==-1) randomIndex = -randomIndex;
			CollectionInfo col = collections.get(randomIndex);		
			for (Schema schema : col.getAvailableSchemata()) {
				// Empty records are skipped; a null record still goes to getElementFromMetadata,
				// whose parse fails inside its own try and yields "".
				if ((metadata = col.getMetadataRecord(schema))!=null && metadata.compareTo("")==0) {
					logger.debug("Empty Metadata to parse");
					continue;
				}
				metadata = getElementFromMetadata(metadata, "title");
				if (metadata==null || metadata.compareTo("")==0) {
					continue;
				}
                else break;
			}			
		}
		// Ten attempts without any title give "".
		if (metadata==null || metadata.compareTo("")==0) return "";
		
		return Util.getRandomToken(metadata);

	}

	public static String getElementFromMetadata(String metadataRecord, String tag) {
		Document domDocument = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = null;		

		try {
			builder = factory.newDocumentBuilder();

			Reader reader = new StringReader(metadataRecord);
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			domDocument = builder.parse(is);

			XPath xpath = XPathFactory.newInstance().newXPath();
			// first element with the given local name, in any namespace
			String expression = "//*[local-name()='"+tag+"']";

			// XPathConstants.NODE returns only the first match in document order, or null when
			// nothing matches.
			Node node = (Node) xpath.evaluate(expression, domDocument, XPathConstants.NODE);
			
			if (node == null) return "";	
			
			if (!(node instanceof Element)) return "";

			// The value of the element's first child; it is null when that child is itself an
			// element, which is why callers check for null. Any parse or XPath error falls through
			// to "".
			return ((Element) node).getFirstChild().getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();			 
		}
		return "";
	}
	
	public static CollectionInfo parseColletionInfoXML(CollectionInfo collectionInfo, String xml, Schema... schema) {
		Document domDocument = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = null;
		Element root = null;
		NodeList nodes = null;

		try {
			builder = factory.newDocumentBuilder();
			
			Reader reader = new StringReader(xml);
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			domDocument = builder.parse(is);
			
			root = domDocument.getDocumentElement();
			// With no schema argument the schema list and browse fields are read; the search and
			// sort fields below are always read and filed under schema[0].
			if (schema.length == 0) {

				nodes = root.getElementsByTagName("schema");					

				for (int j = 0 ; j < nodes.getLength(); j++) {
					Node node = nodes.item(j);	

					String name = "";
					String language = "";
					for (int i = 0; i < node.getChildNodes().getLength(); i++) {					
						Node child = node.getChildNodes().item(i);				


						if (child instanceof Element) {
							Element el = (Element)child;
							if ((el.getTagName()).compareTo("name")==0) {
								logger.debug(el.getFirstChild().getNodeValue());
								name = el.getFirstChild().getNodeValue();
							} else if ((el.getTagName()).compareTo("language")==0) {
								logger.debug(el.getFirstChild().getNodeValue());
								language = el.getFirstChild().getNodeValue();
							}

						}
					}					
					// A schema is added only when both its name and language are present and
					// non-empty.
					if (name.compareTo("")!=0 && language.compareTo("")!=0){							
						collectionInfo.addSchema(name, language);
					}
				}	

				//browse fields
				nodes = root.getElementsByTagName("browseField");				

				// Browse fields are gathered from anywhere in the document, not only from inside
				// schema elements.
				for (int i = 0; i < nodes.getLength(); i++) {						
					Node child = nodes.item(i);	
					if (child instanceof Element) {
						Element el = (Element)child;						
						collectionInfo.addBrowsableField(el.getFirstChild().getNodeValue());						
					}					
				}
			}
			// search fields
			nodes = root.getElementsByTagName("searchField");	
			if (nodes.getLength() != 0) {
				ArrayList<String> searchField = new ArrayList<String>();

				for (int i = 0; i < nodes.getLength(); i++) {						
					Node child = nodes.item(i);	
					if (child instanceof Element) {
						Element el = (Element)child;
						searchField.add(el.getFirstChild().getNodeValue());
					}					
				}
				// The whole list is handed over in one call, and only when at least one
				// searchField exists.
				collectionInfo.addSearchableFields(schema[0], searchField);
			}

			//sort fields
			nodes = root.getElementsByTagName("sortField");				

			if (nodes.getLength() != 0) {
				ArrayList<String> sortField = new ArrayList<String>();
				for (int i = 0; i < nodes.getLength(); i++) {						
					Node child = nodes.item(i);	
					if (child instanceof Element) {
						Element el = (Element)child;						
						sortField.add(el.getFirstChild().getNodeValue());						
					}					
				}	
				// Same as for search fields: one call with all sort fields, skipped when there are
				// none.
				collectionInfo.addSortableFields(schema[0], sortField);
			}			
		} catch (Exception e) {
			// Errors are only printed; the same object is returned, holding whatever was added
			// before the failure.
			e.printStackTrace();
		}
		return collectionInfo;
	}
}
