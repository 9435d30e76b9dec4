/*
 * Object tree for a pronunciation score result: an outer recordId plus a ResultBean whose lists
 * hold linked word pairs and per-word entries, each word split again into phonics and phoneme
 * entries. Nothing in the class assigns its fields except PhonemesBean.setClick, so every other
 * value stays at its Java default (0, false or null) unless something outside fills it, for
 * example by reflection. Callers walk it from the top: getResult, then getWords or getLiaison,
 * then each entry's nested getters.
 */
package com.norbedex.english.bean;

import java.util.List;

public class STBean {
    private String recordId;
    /**
     * Every score sits beneath this field, and it stays null unless filled, so callers of
     * getResult must handle null before reading any score.
     */
    private ResultBean result;

    public String getRecordId() {
        return recordId;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int overall;
        private int fluency;
        private int integrity;
        private int rhythm;
        private int speed;
        /**
         * rear_tone keeps its underscore, unlike the other fields, so any name-based mapping has
         * to use the name exactly as written.
         */
        private String rear_tone;
        /**
         * Each LiaisonBean pairs a FirstBean, which carries an index as well as a word, with a
         * SecondBean that carries only a word.
         */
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

        public int getRhythm() {
            return rhythm;
        }

        public int getSpeed() {
            return speed;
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

        /**
         * One entry per word: scores holds its overall and prominence values, while phonics and
         * phonemes break the word into smaller units that are scored separately.
         */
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

                public int getOverall() {
                    return overall;
                }

                public int getProminence() {
                    return prominence;
                }
            }

            public static class PhonicsBean {
                private int overall;
                private String spell;

                public int getOverall() {
                    return overall;
                }

                public String getSpell() {
                    return spell;
                }
            }

            public static class PhonemesBean {
                private String phoneme;
                private int pronunciation;
                /**
                 * click is the one field in this tree with a setter, so it is the only value
                 * callers can change after the tree is built.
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
        }
    }
}
