/* Stand-in for the mtop SDK, which no registry serves: HTTP method. */
package mtopsdk.mtop.domain;

public enum MethodEnum { GET, POST }
