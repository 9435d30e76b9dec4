/* Stand-in for the mtop SDK, which no registry serves: request entry. With no mtop service, an async request
 * finishes (on the main thread) with a no-network response. */
package mtopsdk.mtop.intf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class Mtop {
    private static final Mtop INST = new Mtop();

    public static Mtop instance(String id, Context context) { return INST; }

    /**
     * The request object and ttid are dropped here, and reqMethod ignores its method, whereas the
     * real SDK sends the request's data with the chosen HTTP method.
     */
    public MtopBuilder build(IMTOPDataObject req, String ttid) { return new MtopBuilder(); }

    public static class MtopBuilder {
        private Object reqContext;
        private MtopListener listener;

        public MtopBuilder reqMethod(MethodEnum m) { return this; }

        public MtopBuilder reqContext(Object ctx) { reqContext = ctx; return this; }

        public MtopBuilder addListener(MtopListener l) { listener = l; return this; }

        public ApiID asyncRequest() {
            final ApiID id = new ApiID();
            final MtopListener l = listener;
            final Object ctx = reqContext;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!id.isCancelled() && l instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(new MtopResponse()), ctx);
                }
            });
            return id;
        }
    }
}
