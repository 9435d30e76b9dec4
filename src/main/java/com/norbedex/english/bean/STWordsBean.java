/*
 * Holds a layered result: top-level ids, refText and audioUrl, then a ResultBean with whole-text
 * values, then per-word WordsBean entries that nest a span, word parts, phonemes, phonics, a pause
 * and scores with per-fragment StressBean items. Data is read downward through getters, from
 * getResult() to getWords() to each word's getScores().getStress(), and every nested reference is
 * null until its setter runs, so any step of that chain can return null. Fields with underscores,
 * such as pause_count and phoneme_offset, keep those underscores in their accessor names, and
 * setters store given lists and objects by reference.
 */
package com.norbedex.english.bean;

import java.util.List;

public class STWordsBean {

    /**
     * eof is an int defaulting to 0; no accessor checks it or gives meaning to particular values.
     */
    private int eof;
    private String dtLastResponse;
    /**
     * Null until setResult runs; every score below this level is reached through it.
     */
    private ResultBean result;
    private String refText;
    private String audioUrl;
    private String tokenId;
    private String applicationId;
    /**
     * tokenId, applicationId and recordId are three independent strings, each null until set; no
     * accessor derives one from another.
     */
    private String recordId;

    public int getEof() {
        return eof;
    }

    public void setEof(int eof) {
        this.eof = eof;
    }

    public String getDtLastResponse() {
        return dtLastResponse;
    }

    public void setDtLastResponse(String dtLastResponse) {
        this.dtLastResponse = dtLastResponse;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * stress, pause_count, overall and pronunciation are ints here, while duration is a String,
     * unlike the int duration in PauseBean, so comparing the two needs parsing.
     */
    public static class ResultBean {
        private int stress;
        private String duration;
        /**
         * pause_count is stored on its own and is not computed from the pause entries of the words
         * list, so it can disagree with them if only one side is set.
         */
        private int pause_count;
        private String kernel_version;
        private int overall;
        private int pronunciation;
        private String resource_version;
        /**
         * Kept in the order given to setWords; the bean neither sorts nor copies the list.
         */
        private List<WordsBean> words;

        public int getStress() {
            return stress;
        }

        public void setStress(int stress) {
            this.stress = stress;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getPause_count() {
            return pause_count;
        }

        public void setPause_count(int pause_count) {
            this.pause_count = pause_count;
        }

        public String getKernel_version() {
            return kernel_version;
        }

        public void setKernel_version(String kernel_version) {
            this.kernel_version = kernel_version;
        }

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public int getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(int pronunciation) {
            this.pronunciation = pronunciation;
        }

        public String getResource_version() {
            return resource_version;
        }

        public void setResource_version(String resource_version) {
            this.resource_version = resource_version;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        /**
         * Inside STWordsBean the simple name WordsBean resolves to this nested class, which
         * shadows any same-named class in the package; outside, it must be named
         * STWordsBean.ResultBean.WordsBean.
         */
        public static class WordsBean {

            /**
             * Each WordsBean and each WordPartsBean carries its own charType, set separately, with
             * no link between them.
             */
            private int charType;
            private String word;
            /**
             * Resolves to WordsBean.SpanBean declared below, not PhonemesBean.SpanBean; the two
             * have the same start and end fields but are distinct types, so a span cannot be
             * passed from one to the other without copying.
             */
            private SpanBean span;
            /**
             * word_parts, phonemes and phonics are three independent lists; nothing requires equal
             * lengths or aligned indexes.
             */
            private List<WordPartsBean> word_parts;
            private List<PhonemesBean> phonemes;
            private List<PhonicsBean> phonics;
            private PauseBean pause;
            private ScoresBean scores;

            public ScoresBean getScores() {
                return scores;
            }

            public void setScores(ScoresBean scores) {
                this.scores = scores;
            }

            public PauseBean getPause() {
                return pause;
            }

            public void setPause(PauseBean pause) {
                this.pause = pause;
            }

            public int getCharType() {
                return charType;
            }

            public void setCharType(int charType) {
                this.charType = charType;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public SpanBean getSpan() {
                return span;
            }

            public void setSpan(SpanBean span) {
                this.span = span;
            }

            public List<WordPartsBean> getWord_parts() {
                return word_parts;
            }

            public void setWord_parts(List<WordPartsBean> word_parts) {
                this.word_parts = word_parts;
            }

            public List<PhonemesBean> getPhonemes() {
                return phonemes;
            }

            public void setPhonemes(List<PhonemesBean> phonemes) {
                this.phonemes = phonemes;
            }

            public List<PhonicsBean> getPhonics() {
                return phonics;
            }

            public void setPhonics(List<PhonicsBean> phonics) {
                this.phonics = phonics;
            }



            /**
             * In this class's sample, spell has three letters while phoneme has four entries, so
             * phoneme indexes do not map one-to-one onto spell's characters.
             */
            public static class PhonicsBean {
                /**
                 * overall : 23
                 * spell : app
                 * phoneme : ["","p","","p"]
                 */

                private int overall;
                private String spell;
                private List<String> phoneme;

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }

                public String getSpell() {
                    return spell;
                }

                public void setSpell(String spell) {
                    this.spell = spell;
                }

                public List<String> getPhoneme() {
                    return phoneme;
                }

                public void setPhoneme(List<String> phoneme) {
                    this.phoneme = phoneme;
                }
            }

            /**
             * isClick is declared before the sample comment and, unlike the other three fields,
             * has boolean accessors isClick() and setClick(); it defaults to false.
             */
            public static class PhonemesBean {

                private boolean isClick;
                /**
                 * phoneme :
                 * span : {"start":45,"end":60}
                 * isClick : true
                 * pronunciation : 5
                 */

                private String phoneme;
                /**
                 * Resolves to the SpanBean nested in PhonemesBean, the nearer declaration, not the
                 * one nested directly in WordsBean.
                 */
                private SpanBean span;
                private int pronunciation;

                public boolean isClick() {
                    return isClick;
                }

                public void setClick(boolean click) {
                    isClick = click;
                }

                public String getPhoneme() {
                    return phoneme;
                }

                public void setPhoneme(String phoneme) {
                    this.phoneme = phoneme;
                }

                public SpanBean getSpan() {
                    return span;
                }

                public void setSpan(SpanBean span) {
                    this.span = span;
                }

                public int getPronunciation() {
                    return pronunciation;
                }

                public void setPronunciation(int pronunciation) {
                    this.pronunciation = pronunciation;
                }

                /**
                 * With the sample values, end minus start gives 60 - 45 = 15, and that range lies
                 * inside the word-level sample span of 0 to 60.
                 */
                public static class SpanBean {
                    /**
                     * start : 45
                     * end : 60
                     */

                    private int start;
                    private int end;

                    public int getStart() {
                        return start;
                    }

                    public void setStart(int start) {
                        this.start = start;
                    }

                    public int getEnd() {
                        return end;
                    }

                    public void setEnd(int end) {
                        this.end = end;
                    }
                }
            }

            /**
             * In the sample, beginIndex and endIndex are both 1 while part holds four letters, so
             * the index pair does not give the length of part.
             */
            public static class WordPartsBean {
                /**
                 * beginIndex : 1
                 * endIndex : 1
                 * part : appl
                 * charType : 1
                 */

                private int beginIndex;
                private int endIndex;
                private String part;
                private int charType;

                public int getBeginIndex() {
                    return beginIndex;
                }

                public void setBeginIndex(int beginIndex) {
                    this.beginIndex = beginIndex;
                }

                public int getEndIndex() {
                    return endIndex;
                }

                public void setEndIndex(int endIndex) {
                    this.endIndex = endIndex;
                }

                public String getPart() {
                    return part;
                }

                public void setPart(String part) {
                    this.part = part;
                }

                public int getCharType() {
                    return charType;
                }

                public void setCharType(int charType) {
                    this.charType = charType;
                }
            }

            /**
             * Word-level span with the same two int fields as PhonemesBean.SpanBean; no code here
             * converts between the two types.
             */
            public static class SpanBean {
                /**
                 * start : 0
                 * end : 60
                 */

                private int start;
                private int end;

                public int getStart() {
                    return start;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public int getEnd() {
                    return end;
                }

                public void setEnd(int end) {
                    this.end = end;
                }
            }

            /**
             * duration and type are ints defaulting to 0; a word whose pause was never set returns
             * null from getPause rather than a zero-filled PauseBean.
             */
            public static class PauseBean {
                /**
                 * duration : 5
                 * type : 2
                 */

                private int duration;
                private int type;

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * overall and pronunciation are ints, while stress is a list here, unlike the single
             * int stress in ResultBean.
             */
            public static class ScoresBean {
                /**
                 * overall : 48
                 * pronunciation : 5
                 * stress : [{"overall":21,"spell":"ap","phonetic":"","ref_stress":1,"stress":2,"phoneme_offset":0},{"overall":27,"spell":"ple","phonetic":"","ref_stress":1,"stress":1,"phoneme_offset":2}]
                 */

                private int overall;
                private int pronunciation;
                /**
                 * Null until setStress runs; the sample holds two entries, one per spell fragment.
                 */
                private List<StressBean> stress;

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }

                public int getPronunciation() {
                    return pronunciation;
                }

                public void setPronunciation(int pronunciation) {
                    this.pronunciation = pronunciation;
                }

                public List<StressBean> getStress() {
                    return stress;
                }

                public void setStress(List<StressBean> stress) {
                    this.stress = stress;
                }

                /**
                 * In the sample, the entries' overall values 21 and 27 add up to the word's 48,
                 * their spell parts "ap" and "ple" join to the word, and phoneme_offset goes 0
                 * then 2; nothing in these beans computes or checks these relations.
                 */
                public static class StressBean {
                    /**
                     * overall : 21
                     * spell : ap
                     * phonetic :
                     * ref_stress : 1
                     * stress : 2
                     * phoneme_offset : 0
                     */

                    private int overall;
                    private String spell;
                    private String phonetic;
                    /**
                     * ref_stress and stress are separate ints; the sample's first entry has 1 and
                     * 2, its second 1 and 1, and no method here compares them.
                     */
                    private int ref_stress;
                    private int stress;
                    /**
                     * Accessors keep the underscore name, getPhoneme_offset and setPhoneme_offset,
                     * matching the field.
                     */
                    private int phoneme_offset;

                    public String getSpell() {
                        return spell;
                    }

                    public void setSpell(String spell) {
                        this.spell = spell;
                    }

                    public int getStress() {
                        return stress;
                    }

                    public void setStress(int stress) {
                        this.stress = stress;
                    }

                    public int getPhoneme_offset() {
                        return phoneme_offset;
                    }

                    public void setPhoneme_offset(int phoneme_offset) {
                        this.phoneme_offset = phoneme_offset;
                    }

                    public int getOverall() {
                        return overall;
                    }

                    public void setOverall(int overall) {
                        this.overall = overall;
                    }



                    public String getPhonetic() {
                        return phonetic;
                    }

                    public void setPhonetic(String phonetic) {
                        this.phonetic = phonetic;
                    }

                    public int getRef_stress() {
                        return ref_stress;
                    }

                    public void setRef_stress(int ref_stress) {
                        this.ref_stress = ref_stress;
                    }
                }
            }
        }
    }
}
