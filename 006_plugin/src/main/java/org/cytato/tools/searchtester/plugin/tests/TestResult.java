package org.cytato.tools.searchtester.plugin.tests;

/**
 * The outcome of one HTTP API request: the response body, an error text and the elapsed seconds.
 */
public class TestResult {

	private String result;
	private String error;
	private Double executionTime;

	/**
	 * No value is checked; any of them may be null.
	 */
	public TestResult(String result, String error, Double time) {
		this.result = result;
		this.error = error;
		this.executionTime = time;
	}

	public String getResult() {
		return result;
	}

	public String getError() {
		return error;
	}

	public Double getExecutionTime() {
		return executionTime;
	}
}
