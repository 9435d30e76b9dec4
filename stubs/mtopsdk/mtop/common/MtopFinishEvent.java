/* Stand-in for the mtop SDK, which no registry serves: finish event. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    private final MtopResponse response;

    public MtopFinishEvent(MtopResponse response) { this.response = response; }

    public MtopResponse getMtopResponse() { return response; }
}
