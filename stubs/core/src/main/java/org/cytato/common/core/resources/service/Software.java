/* Stand-in for the container framework's software package of a service (not served). */
package org.cytato.common.core.resources.service;

public class Software extends Package {
}
