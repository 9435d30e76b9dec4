/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: mtop request types. */
package com.yunos.tvhelper.support.api;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopPublic {
    public interface IMtopDo { boolean checkValidMtopDo(); }

    public interface IMtopListener {
        void onMtopSucc(MtopBaseReq req, IMtopDo resp, MtopDataSource source);

        void onMtopFailed(MtopBaseReq req, MtopErr err);
    }

    public interface IMtoper {
        int sendReq(MtopBaseReq req, Class<? extends IMtopDo> respCls, IMtopListener listener);

        void cancelReqIf(int reqSeq);

        void cancelReqIf(IMtopListener listener);

        boolean isPendingReq(int reqSeq);

        boolean isPendingReq(IMtopListener listener);
    }

    public static abstract class MtopBaseReq implements IMTOPDataObject {
        public abstract String _getApiName();
    }

    public enum MtopDataSource { NETWORK, CACHE }

    public enum MtopErr {
        ERR_TVH_INVALID_RESP, ERR_MTOP_41X, ERR_MTOP_API_LOCKED, ERR_MTOP_EXPIRED, ERR_MTOP_NETWORK,
        ERR_MTOP_NONETWORK, ERR_MTOP_SDK, ERR_MTOP_SESSSION_INVALID, ERR_MTOP_SERVER, ERR_MTOP_UNDEFINE
    }
}
