/*
 * Declares an empty class with no fields or methods.
 */
package org.cytato.tools.sam.istester.plugin.tests;

public class WSResourceOperationTest  {

}
