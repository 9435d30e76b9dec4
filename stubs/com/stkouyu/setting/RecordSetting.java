/* Stand-in for the stkouyu (SingSound) speech-scoring SDK, which no registry serves: what one recording is scored against. */
package com.stkouyu.setting;

public class RecordSetting {
    private String coreType;
    private String refText;
    private String dict_type;
    private double slack;
    private String coreProvideType;
    private String customized_pron;
    private String dict_dialect;
    private boolean needSoundIntensity;
    private String audioType = "wav";
    private int qType;
    private int realtime_feedback;
    private boolean needWordScoreInParagraph;

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public String getCoreType() { return coreType; }

    public void setCoreType(String v) { coreType = v; }

    public String getRefText() { return refText; }

    public void setRefText(String v) { refText = v; }

    public String getDict_type() { return dict_type; }

    public void setDict_type(String v) { dict_type = v; }

    public double getSlack() { return slack; }

    public void setSlack(double v) { slack = v; }

    public String getCoreProvideType() { return coreProvideType; }

    public void setCoreProvideType(String v) { coreProvideType = v; }

    public String getCustomized_pron() { return customized_pron; }

    public void setCustomized_pron(String v) { customized_pron = v; }

    public String getDict_dialect() { return dict_dialect; }

    public void setDict_dialect(String v) { dict_dialect = v; }

    public boolean getNeedSoundIntensity() { return needSoundIntensity; }

    public void setNeedSoundIntensity(boolean v) { needSoundIntensity = v; }

    public String getAudioType() { return audioType; }

    public void setAudioType(String v) { audioType = v; }

    public int getQType() { return qType; }

    public void setQType(int v) { qType = v; }

    public int getRealtime_feedback() { return realtime_feedback; }

    public void setRealtime_feedback(int v) { realtime_feedback = v; }

    public boolean getNeedWordScoreInParagraph() { return needWordScoreInParagraph; }

    public void setNeedWordScoreInParagraph(boolean v) { needWordScoreInParagraph = v; }
}
