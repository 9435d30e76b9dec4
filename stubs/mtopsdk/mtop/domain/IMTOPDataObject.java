/* Stand-in for the mtop SDK, which no registry serves: marker for request objects. */
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
