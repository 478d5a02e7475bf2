/*
 * Sends one HTTP GET to the API: the request type and the ParamMap query decide the URL. The body,
 * an error text and the elapsed seconds come back in a TestResult. The base URL comes from the
 * static PluginContext.HTPPAPIURL, so that field must be set before any request is made.
 */
package org.cytato.tools.searchtester.plugin;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.searchtester.plugin.tests.TestResult;
import org.cytato.tools.searchtester.plugin.util.Util;

public class ASLHTTPRequest {
	CYTATOLog logger = new CYTATOLog(ASLHTTPRequest.class);
	HttpURLConnection httpURLConnection = null;
	String type;
	ParamMap parameters;

	public ASLHTTPRequest(String type) {
		this.type = type;
		parameters = new ParamMap();
	}

	public ASLHTTPRequest(String type, ParamMap parameters) {
		this.type = type;
		this.parameters = parameters;
	}

	public TestResult makeRequest() {
		HttpClient client = new HttpClient();
		StatusLine statusLine = null;
		int statusCode = 0;
		String responseBody = null;
		Double executionTime = 0d;
		GetMethod method = null;
		try {
			// Util joins the type to the base URL, and the parameters are then appended as the
			// query string.
			URL url = Util.createURL(PluginContext.HTPPAPIURL, type);
			url = parameters.setParameter(url);
			logger.debug("setting request url: " + url);

			method = new GetMethod(url.toString());
			// Allows up to three retries, and none once the request has been fully sent.
			method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler(3, false));

			long start = System.currentTimeMillis();
			statusCode = client.executeMethod(method);
			long end = System.currentTimeMillis();
			// Converts milliseconds to seconds, e.g. 1250 ms becomes 1.25.
			executionTime = (end - start) / 1000.0;

			// The status line is kept only for non-200 answers, and the return below reads it only
			// in that case.
			if (statusCode != HttpStatus.SC_OK) {
				statusLine = method.getStatusLine();
			}

			responseBody = method.getResponseBodyAsString();
			logger.debug("Response received");
		} catch (Exception e) {
			e.printStackTrace();
			return new TestResult(responseBody == null ? ""
					: responseBody, e.toString(), executionTime);
		} finally {
			// The connection is released on success and on failure alike.
			if (method != null)
				method.releaseConnection();
		}
		return new TestResult(
				responseBody == null ? "" : responseBody,
				(statusCode == HttpStatus.SC_OK) ? XMLReport.NOT_AVAILABLE
						: statusLine.getReasonPhrase(), executionTime);
	}
}
