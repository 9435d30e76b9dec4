/*
 * Pairs one wrong-question record from CommitWordBean with a boolean flag. The constructor takes
 * the record first and the flag second, and plain getters and setters expose both.
 */
package com.norbedex.english.event;

import com.norbedex.english.bean.CommitWordBean;

public class PraEvent {
    /**
     * Read by isB and written by setB as well as the constructor.
     */
    private boolean b;
    private CommitWordBean.WrongQuesIdsBean wrongQuesIdsBean;

    public PraEvent(CommitWordBean.WrongQuesIdsBean wrongQuesIdsBean, boolean b) {
        this.b = b;
        this.wrongQuesIdsBean = wrongQuesIdsBean;
    }

    public CommitWordBean.WrongQuesIdsBean getWrongQuesIdsBean() {
        return wrongQuesIdsBean;
    }

    public void setWrongQuesIdsBean(CommitWordBean.WrongQuesIdsBean wrongQuesIdsBean) {
        this.wrongQuesIdsBean = wrongQuesIdsBean;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
