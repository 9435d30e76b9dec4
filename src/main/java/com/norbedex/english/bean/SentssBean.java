/*
 * Sentence-level speech scoring result that is passed between Android components by flattening it
 * to JSON with Gson. writeToParcel turns the whole object into one string and CREATOR parses that
 * string back, so the two must stay symmetric: one writeString paired with one readString. Gson
 * copies every non-static, non-transient field, so the locally set localAudioUrl and playing
 * values survive the round trip along with the scores. The nested ResultBean tree has the same
 * shape as STBean's and adds overall pronunciation, duration, per-word stress entries and phoneme
 * lists on phonics entries.
 */
package com.norbedex.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import java.util.List;

/**
 * Speech-engine sentence result; it travels in a Parcel as its JSON text.
 */
public class SentssBean implements Parcelable {
    private String recordId;
    /**
     * audioUrl and localAudioUrl are separate fields; only localAudioUrl and playing have setters,
     * so these are the values callers may change after parsing.
     */
    private String audioUrl;
    private String refText;
    private ResultBean result;
    private String localAudioUrl;
    private boolean playing;

    public String getRecordId() {
        return recordId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getRefText() {
        return refText;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Rebuilds an instance by parsing the single string written by writeToParcel; the result is a
     * new object, not the one that was written, so later changes to either are not shared.
     */
    public static final Creator<SentssBean> CREATOR = new Creator<SentssBean>() {
        @Override
        public SentssBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), SentssBean.class);
        }

        @Override
        public SentssBean[] newArray(int size) {
            return new SentssBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, because the payload is just one
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes this whole object, nested lists included, into one JSON string; a field
        // marked transient or static is skipped and arrives on the other side at its default.
        dest.writeString(new Gson().toJson(this));
    }

    public static class ResultBean {
        private int overall;
        private int fluency;
        private int integrity;
        private int pronunciation;
        private int rhythm;
        private int speed;
        /**
         * duration is held as a String, not a number, so callers must parse it before doing
         * arithmetic.
         */
        private String duration;
        private String rear_tone;
        private List<LiaisonBean> liaison;
        private List<WordsBean> words;

        public int getOverall() {
            return overall;
        }

        public int getFluency() {
            return fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public int getPronunciation() {
            return pronunciation;
        }

        public int getRhythm() {
            return rhythm;
        }

        public int getSpeed() {
            return speed;
        }

        public String getDuration() {
            return duration;
        }

        public String getRear_tone() {
            return rear_tone;
        }

        public List<LiaisonBean> getLiaison() {
            return liaison;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public static class LiaisonBean {
            private FirstBean first;
            private SecondBean second;

            public FirstBean getFirst() {
                return first;
            }

            public SecondBean getSecond() {
                return second;
            }

            public static class FirstBean {
                private int index;
                private String word;

                public int getIndex() {
                    return index;
                }

                public String getWord() {
                    return word;
                }
            }

            public static class SecondBean {
                private String word;

                public String getWord() {
                    return word;
                }
            }
        }

        public static class WordsBean {
            private String word;
            private ScoresBean scores;
            private List<PhonicsBean> phonics;
            private List<PhonemesBean> phonemes;

            public String getWord() {
                return word;
            }

            public ScoresBean getScores() {
                return scores;
            }

            public List<PhonicsBean> getPhonics() {
                return phonics;
            }

            public List<PhonemesBean> getPhonemes() {
                return phonemes;
            }

            public static class ScoresBean {
                private int overall;
                private int prominence;
                /**
                 * Each StressBean pairs a measured stress with a ref_stress and a phoneme_offset;
                 * their underscores stay because a default Gson instance maps JSON keys to field
                 * names exactly as written.
                 */
                private List<StressBean> stress;

                public int getOverall() {
                    return overall;
                }

                public int getProminence() {
                    return prominence;
                }

                public List<StressBean> getStress() {
                    return stress;
                }
            }

            public static class PhonicsBean {
                private int overall;
                private String spell;
                /**
                 * phoneme here is a list of plain strings, while the word's separate phonemes list
                 * holds PhonemesBean objects that carry their own scores.
                 */
                private List<String> phoneme;

                public int getOverall() {
                    return overall;
                }

                public String getSpell() {
                    return spell;
                }

                public List<String> getPhoneme() {
                    return phoneme;
                }
            }

            public static class PhonemesBean {
                private String phoneme;
                private int pronunciation;
                /**
                 * click is the only field in this tree with a setter; Gson writes it into the
                 * parcel as well, so a changed value is carried across.
                 */
                private boolean click;

                public String getPhoneme() {
                    return phoneme;
                }

                public int getPronunciation() {
                    return pronunciation;
                }

                public boolean isClick() {
                    return click;
                }

                public void setClick(boolean click) {
                    this.click = click;
                }
            }

            public static class StressBean {
                private int stress;
                private int ref_stress;
                private int phoneme_offset;

                public int getStress() {
                    return stress;
                }

                public int getRef_stress() {
                    return ref_stress;
                }

                public int getPhoneme_offset() {
                    return phoneme_offset;
                }
            }
        }
    }
}
