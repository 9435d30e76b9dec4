/*
 * Bundles one wrong-question record from CommitZhenBean with a boolean flag and a pk string. All
 * three are set by the constructor and exposed through matching getters and setters.
 */
package com.norbedex.english.event;

import com.norbedex.english.bean.CommitZhenBean;

public class TestEvent {
    private boolean b;
    private String pk;
    private CommitZhenBean.WrongQuesIdsBean wrongQuesIdsBean;

    /**
     * Argument order is record, flag, pk, which differs from the field order; swapping the boolean
     * and string is a compile error, but mixing up records is not.
     */
    public TestEvent(CommitZhenBean.WrongQuesIdsBean wrongQuesIdsBean, boolean b, String pk) {
        this.b = b;
        this.pk = pk;
        this.wrongQuesIdsBean = wrongQuesIdsBean;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public CommitZhenBean.WrongQuesIdsBean getWrongQuesIdsBean() {
        return wrongQuesIdsBean;
    }

    public void setWrongQuesIdsBean(CommitZhenBean.WrongQuesIdsBean wrongQuesIdsBean) {
        this.wrongQuesIdsBean = wrongQuesIdsBean;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
