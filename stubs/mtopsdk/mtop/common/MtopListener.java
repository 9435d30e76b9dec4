/* Stand-in for the mtop SDK, which no registry serves: listener marker. */
package mtopsdk.mtop.common;

public interface MtopListener {
}
