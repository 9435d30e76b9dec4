/*
 * Builds fixed option lists: book and voice-type title tiles, timer durations, playback speeds,
 * repeat counts and two filter sets. Each builder creates a new ArrayList and fills it in a for
 * loop whose switch gives every index its values. It then marks the entry that matches the
 * caller's current setting. getXgnTitle(List) instead edits the list it is given. The class keeps
 * no state, so the methods can be called in any order and repeatedly, and each call produces fresh
 * beans.
 */
package com.norbedex.english.bean.data;

import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.DingTimeBean;
import com.norbedex.english.bean.NumBean;
import com.norbedex.english.bean.SiftModel;
import com.norbedex.english.bean.TitleBean;
import com.norbedex.english.bean.ZhongBean;

import java.util.ArrayList;
import java.util.List;

public class InitDataUtils {
    /**
     * Builds the eight book/voice-type title entries, the first one checked.
     */
    public static List<TitleBean.DataBean> getXgnTitle() {
        List<TitleBean.DataBean> listTitle = new ArrayList<>();
        // Index i gets book i/2+1 and voice type i%2+1, so i=5 gives book "3" and voice "2". The
        // loop bound must match the case count, because an index with no case would add a bean
        // with nothing set.
        for (int i = 0; i < 8; i++) {
            TitleBean.DataBean bean = new TitleBean.DataBean();
            switch (i) {
                case 0:
                    bean.setChooseBook("1");
                    bean.setVoiceType("1");
                    bean.setImgTitle(R.mipmap.us_1);
                    // Only index 0 is checked; setCheck is never called on the other seven, so
                    // they keep the bean's initial check state.
                    bean.setCheck(true);
                    break;
                case 1:
                    bean.setChooseBook("1");
                    bean.setVoiceType("2");
                    bean.setImgTitle(R.mipmap.uk_1);
                    break;

                case 2:
                    bean.setChooseBook("2");
                    bean.setVoiceType("1");
                    bean.setImgTitle(R.mipmap.uk_2);
                    break;

                case 3:
                    bean.setChooseBook("2");
                    bean.setVoiceType("2");
                    bean.setImgTitle(R.mipmap.us_2);
                    break;

                case 4:
                    bean.setChooseBook("3");
                    bean.setVoiceType("1");
                    bean.setImgTitle(R.mipmap.uk_3);
                    break;

                case 5:
                    bean.setChooseBook("3");
                    bean.setVoiceType("2");
                    bean.setImgTitle(R.mipmap.us_3);
                    break;

                case 6:
                    bean.setChooseBook("4");
                    bean.setVoiceType("1");
                    bean.setImgTitle(R.mipmap.uk_4);
                    break;

                case 7:
                    bean.setChooseBook("4");
                    bean.setVoiceType("2");
                    bean.setImgTitle(R.mipmap.us_4);
                    break;

            }
            listTitle.add(bean);
        }
        return listTitle;
    }
    /**
     * Assigns title images and voice type to the first twelve entries of the given list.
     */
    public static List<TitleBean.DataBean> getXgnTitle(List<TitleBean.DataBean> listTitle) {
        // Works in place on the caller's list and returns that same list; an empty list comes back
        // unchanged, and a null list throws NullPointerException at size().
        for (int i = 0; i < listTitle.size(); i++) {
            TitleBean.DataBean bean = listTitle.get(i);
            // Indexes past 11 match no case, so those beans keep their existing image and voice
            // type; every matched index gets voice type "1".
            switch (i) {
                case 0:
                    bean.setImgTitle(R.mipmap.qingshaoa);
                    bean.setVoiceType("1");
                    // Only entry 0 is set checked here; the check flags of the other entries are
                    // not cleared, so any earlier check on them remains.
                    bean.setCheck(true);
                    break;
                case 1:
                    bean.setImgTitle(R.mipmap.qingshaob);
                    bean.setVoiceType("1");

                    break;
                case 2:
                    bean.setImgTitle(R.mipmap.qingshao1a);
                    bean.setVoiceType("1");

                    break;
                case 3:
                    bean.setImgTitle(R.mipmap.qingshao1b);
                    bean.setVoiceType("1");

                    break;
                case 4:
                    bean.setImgTitle(R.mipmap.qingshao2a);
                    bean.setVoiceType("1");

                    break;
                case 5:
                    bean.setVoiceType("1");
                    bean.setImgTitle(R.mipmap.qingshao2b);

                    break;
                case 6:
                    bean.setVoiceType("1");
                    bean.setImgTitle(R.mipmap.qingshao3a);

                    break;
                case 7:
                    bean.setImgTitle(R.mipmap.qingshao3b);
                    bean.setVoiceType("1");

                    break;
                case 8:
                    bean.setImgTitle(R.mipmap.qingshao4a);
                    bean.setVoiceType("1");

                    break;
                case 9:
                    bean.setImgTitle(R.mipmap.qingshao4b);
                    bean.setVoiceType("1");

                    break;
                case 10:
                    bean.setImgTitle(R.mipmap.qingshao5a);
                    bean.setVoiceType("1");

                    break;
                case 11:
                    bean.setImgTitle(R.mipmap.qingshao5b);
                    bean.setVoiceType("1");

                    break;
            }
        }


        return listTitle;
    }
    // Time options in minutes (0 = off); the one equal to num is marked chosen
    public static List<DingTimeBean> dingTimeData(int num) {
        List<DingTimeBean> list1 = new ArrayList<>();
        // Five options in the fixed order 15, 30, 45, 60 and off; a num that matches none of them,
        // such as 20, leaves every entry unchosen.
        for (int i = 0; i < 5; i++) {
            DingTimeBean bean = new DingTimeBean();
            switch (i) {
                case 0:
                    // The label and num are set separately, and choose compares against num, not
                    // the label, so a changed label needs a matching num change.
                    bean.setTime("15 分钟");
                    bean.setNum(15);
                    choose(15,num, bean);
                    break;
                case 1:
                    bean.setTime("30 分钟");
                    bean.setNum(30);
                    choose(30,num, bean);
                    break;
                case 2:
                    bean.setTime("45 分钟");
                    bean.setNum(45);
                    choose(45,num, bean);
                    break;
                case 3:
                    bean.setTime("60 分钟");
                    bean.setNum(60);
                    choose(60,num, bean);
                    break;
                case 4:
                    bean.setTime("不开启");
                    bean.setNum(0);
                    // The off entry carries num 0, so dingTimeData(0) chooses it.
                    choose(0,num, bean);
                    break;
            }

            list1.add(bean);


        }
        return list1;
    }
    /**
     * Playback speed options; the one whose label equals name is marked clicked.
     */
    public static List<ZhongBean> sstBeiSuData(String name) {
        List<ZhongBean> list1 = new ArrayList<>();
        // Listed fastest to slowest; the match is exact string equality, so "1.0x" selects the
        // fourth entry but "1x" selects none.
        for (int i = 0; i < 6; i++) {
            ZhongBean bean = new ZhongBean();
            switch (i) {

                case 0:
                    bean.setName("2.0x");
                    // Calling equals on the fixed label means a null name simply matches nothing
                    // instead of throwing.
                    if (bean.getName().equals(name)) {
                        bean.setClick(true);
                    }
                    break;
                case 1:
                    bean.setName("1.5x");
                    if (bean.getName().equals(name)) {
                        bean.setClick(true);
                    }
                    break;
                case 2:
                    bean.setName("1.25x");
                    if (bean.getName().equals(name)) {
                        bean.setClick(true);
                    }
                    break;
                case 3:
                    bean.setName("1.0x");
                    if (bean.getName().equals(name)) {
                        bean.setClick(true);
                    }
                    break;
                case 4:
                    bean.setName("0.75x");
                    if (bean.getName().equals(name)) {
                        bean.setClick(true);
                    }
                    break;
                case 5:
                    bean.setName("0.5x");
                    if (bean.getName().equals(name)) {
                        bean.setClick(true);
                    }
                    break;

            }

            list1.add(bean);


        }
        return list1;
    }

    /**
     * Writes the flag in both branches, so the result does not depend on how DingTimeBean starts
     * out; with i=30, num=30 sets true and num=45 sets false.
     */
    private static void choose(int i,int num, DingTimeBean bean) {
        if (num == i) {
            bean.setChoose(true);
        }else {
            bean.setChoose(false);
        }
    }
    // Repeat count options; the one equal to num is marked clicked
    public static List<NumBean> numData(int num) {
        List<NumBean> list1 = new ArrayList<>();
        // Offers the values 1, 3 and 5 only; setClick is called just on the match, so a num of 0
        // or 2 leaves no entry clicked.
        for (int i = 0; i < 3; i++) {
            NumBean bean = new NumBean();
            switch (i) {
                case 0:
                    bean.setNum("1次");
                    // numPlay holds the integer that num is compared with; the label string is
                    // never compared.
                    bean.setNumPlay(1);
                    if (num==1){
                        bean.setClick(true);
                    }
                    break;
                case 1:
                    bean.setNum("3次");
                    bean.setNumPlay(3);
                    if (num==3){
                        bean.setClick(true);
                    }
                    break;
                case 2:
                    bean.setNum("5次");
                    bean.setNumPlay(5);
                    if (num==5){
                        bean.setClick(true);
                    }
                    break;
            }
            list1.add(bean);


        }
        return list1;
    }
        /**
         * Filter options, all selected by default.
         */
        public static List<SiftModel> getSift () {

            List<SiftModel> list = new ArrayList<>();
            // Each option's num equals its index plus one, giving 1, 2 and 3 in list order.
            for (int i = 0; i < 3; i++) {
                SiftModel model = new SiftModel();
                switch (i) {
                    case 0:
                        model.setName("课文练习");
                        // All three start clicked, unlike the builders that select an entry by a
                        // caller value.
                        model.setClick(true);
                        model.setNum(1);
                        break;
                    case 1:
                        model.setName("真题演练");
                        model.setClick(true);
                        model.setNum(2);
                        break;
                    case 2:
                        model.setName("训练");
                        model.setClick(true);
                        model.setNum(3);
                        break;
                }

                list.add(model);

            }


            return list;
        }
        /**
         * Same three-entry shape as getSift, but each click state is read from an AppConstants
         * field at call time, so the list reflects whatever those fields hold when it is built.
         */
        public static List<SiftModel> getSttSift () {

            List<SiftModel> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                SiftModel model = new SiftModel();
                switch (i) {
                    case 0:
                        model.setName("课文");
                        model.setClick(AppConstants.KE_WEN);
                        model.setNum(1);
                        break;
                    case 1:
                        model.setName("重点句子一起学");
                        model.setClick(AppConstants.Together);
                        model.setNum(2);
                        break;
                    case 2:
                        model.setName("地道发音记单词");
                        model.setClick(AppConstants.WORDS);
                        // Num follows position, 1 to 3; reordering the cases changes which num
                        // each label carries.
                        model.setNum(3);
                        break;
                }

                list.add(model);

            }


            return list;
        }

}
