/* Stand-in for the mtop SDK, which no registry serves: callback types. */
package mtopsdk.mtop.common;

public class MtopCallback {
    public interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
