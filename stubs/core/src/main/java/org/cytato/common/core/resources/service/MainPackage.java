/* Stand-in for the container framework's main package of a service (not served). */
package org.cytato.common.core.resources.service;

public class MainPackage extends Package {
}
