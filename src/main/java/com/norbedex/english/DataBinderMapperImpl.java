/*
 * Turns an inflated layout's root view into its binding object for 18 of the app's layouts, and
 * answers the reverse lookups the binding library asks of a module mapper. getDataBinder first
 * maps the platform layout id to a local number 1..18 through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks the root view's tag against the one tag string that layout must carry before constructing
 * the matching *BindingImpl. getLayoutId goes the other way, from that tag string to the layout
 * id, and convertBrIdToString names binding variable ids. The lookup tables, the LAYOUT_ constants
 * and the switch cases must list the same layouts; a layout missing from one of them is either
 * ignored or not found.
 */
package com.norbedex.english;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.norbedex.english.databinding.ActivityAliTpBindingImpl;
import com.norbedex.english.databinding.ActivityChongZhiBindingImpl;
import com.norbedex.english.databinding.ActivityExpertQsbBindingImpl;
import com.norbedex.english.databinding.ActivityH5BindingImpl;
import com.norbedex.english.databinding.ActivityHeadBindingImpl;
import com.norbedex.english.databinding.ActivityLessonQsbBindingImpl;
import com.norbedex.english.databinding.ActivityPlayBindingImpl;
import com.norbedex.english.databinding.ActivitySstactivityBindingImpl;
import com.norbedex.english.databinding.ActivityStactivityBindingImpl;
import com.norbedex.english.databinding.ActivityTouPingBindingImpl;
import com.norbedex.english.databinding.ActivityVipBindingImpl;
import com.norbedex.english.databinding.FragmentKouYuBindingImpl;
import com.norbedex.english.databinding.FragmentMine2BindingImpl;
import com.norbedex.english.databinding.FragmentReadBindingImpl;
import com.norbedex.english.databinding.FragmentTextQsbBindingImpl;
import com.norbedex.english.databinding.FragmentWordQsbBindingImpl;
import com.norbedex.english.databinding.PyqShowLayoutBindingImpl;
import com.norbedex.english.databinding.TitleFragmentBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not handle; each number must stay unique and match one case in
   * getDataBinder.
   */
  private static final int LAYOUT_ACTIVITY_ALI_TP = 1;
  private static final int LAYOUT_ACTIVITY_CHONG_ZHI = 2;
  private static final int LAYOUT_ACTIVITY_EXPERT_QSB = 3;
  private static final int LAYOUT_ACTIVITY_H5 = 4;
  private static final int LAYOUT_ACTIVITY_HEAD = 5;
  private static final int LAYOUT_ACTIVITY_LESSON_QSB = 6;
  private static final int LAYOUT_ACTIVITY_PLAY = 7;
  private static final int LAYOUT_ACTIVITY_SSTACTIVITY = 8;
  private static final int LAYOUT_ACTIVITY_STACTIVITY = 9;
  private static final int LAYOUT_ACTIVITY_TOU_PING = 10;
  private static final int LAYOUT_ACTIVITY_VIP = 11;
  private static final int LAYOUT_FRAGMENT_KOU_YU = 12;
  private static final int LAYOUT_FRAGMENT_MINE2 = 13;
  private static final int LAYOUT_FRAGMENT_READ = 14;
  private static final int LAYOUT_FRAGMENT_TEXT_QSB = 15;
  private static final int LAYOUT_FRAGMENT_WORD_QSB = 16;
  private static final int LAYOUT_PYQ_SHOW_LAYOUT = 17;
  private static final int LAYOUT_TITLE_FRAGMENT = 18;

  /**
   * Maps R.layout ids to the local numbers above; 18 is only the starting capacity, so adding a
   * layout needs nothing here beyond its put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // For example R.layout.activity_vip maps to 11, which getDataBinder sends to the case that
    // checks for the tag "layout/activity_vip_0" and builds ActivityVipBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_ali_tp, LAYOUT_ACTIVITY_ALI_TP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_chong_zhi, LAYOUT_ACTIVITY_CHONG_ZHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_expert_qsb, LAYOUT_ACTIVITY_EXPERT_QSB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_h5, LAYOUT_ACTIVITY_H5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_head, LAYOUT_ACTIVITY_HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_lesson_qsb, LAYOUT_ACTIVITY_LESSON_QSB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_play, LAYOUT_ACTIVITY_PLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_sstactivity, LAYOUT_ACTIVITY_SSTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_stactivity, LAYOUT_ACTIVITY_STACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_tou_ping, LAYOUT_ACTIVITY_TOU_PING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.activity_vip, LAYOUT_ACTIVITY_VIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.fragment_kou_yu, LAYOUT_FRAGMENT_KOU_YU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.fragment_mine2, LAYOUT_FRAGMENT_MINE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.fragment_read, LAYOUT_FRAGMENT_READ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.fragment_text_qsb, LAYOUT_FRAGMENT_TEXT_QSB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.fragment_word_qsb, LAYOUT_FRAGMENT_WORD_QSB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.pyq_show_layout, LAYOUT_PYQ_SHOW_LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norbedex.english.R.layout.title_fragment, LAYOUT_TITLE_FRAGMENT);
  }

  /**
   * Builds the binding for a layout with a single root view. An unknown layout id yields null, and
   * a known one whose root has a null tag throws RuntimeException. A known one whose tag is
   * anything other than its expected string throws IllegalArgumentException, and only an exact tag
   * match returns a new binding around the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A lookup miss returns 0, which the check below treats as a layout this mapper does not
    // handle.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag is what ties the view to a layout file; without it no case below can be
      // checked, so the method fails instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_ALI_TP: {
          // equals is called on the constant, so the comparison also works when the tag is not a
          // String; such a tag, or a different string, falls to the throw below.
          if ("layout/activity_ali_tp_0".equals(tag)) {
            return new ActivityAliTpBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch between view and layout id shows
          // in the exception text.
          throw new IllegalArgumentException("The tag for activity_ali_tp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CHONG_ZHI: {
          if ("layout/activity_chong_zhi_0".equals(tag)) {
            return new ActivityChongZhiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chong_zhi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_EXPERT_QSB: {
          if ("layout/activity_expert_qsb_0".equals(tag)) {
            return new ActivityExpertQsbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_expert_qsb is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_H5: {
          if ("layout/activity_h5_0".equals(tag)) {
            return new ActivityH5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_h5 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_HEAD: {
          if ("layout/activity_head_0".equals(tag)) {
            return new ActivityHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_LESSON_QSB: {
          if ("layout/activity_lesson_qsb_0".equals(tag)) {
            return new ActivityLessonQsbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lesson_qsb is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PLAY: {
          if ("layout/activity_play_0".equals(tag)) {
            return new ActivityPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SSTACTIVITY: {
          if ("layout/activity_sstactivity_0".equals(tag)) {
            return new ActivitySstactivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sstactivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_STACTIVITY: {
          if ("layout/activity_stactivity_0".equals(tag)) {
            return new ActivityStactivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stactivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_TOU_PING: {
          if ("layout/activity_tou_ping_0".equals(tag)) {
            return new ActivityTouPingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tou_ping is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_VIP: {
          if ("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_KOU_YU: {
          if ("layout/fragment_kou_yu_0".equals(tag)) {
            return new FragmentKouYuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kou_yu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_MINE2: {
          if ("layout/fragment_mine2_0".equals(tag)) {
            return new FragmentMine2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_READ: {
          if ("layout/fragment_read_0".equals(tag)) {
            return new FragmentReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_read is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_TEXT_QSB: {
          if ("layout/fragment_text_qsb_0".equals(tag)) {
            return new FragmentTextQsbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_text_qsb is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_WORD_QSB: {
          if ("layout/fragment_word_qsb_0".equals(tag)) {
            return new FragmentWordQsbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_word_qsb is invalid. Received: " + tag);
        }
        case  LAYOUT_PYQ_SHOW_LAYOUT: {
          if ("layout/pyq_show_layout_0".equals(tag)) {
            return new PyqShowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pyq_show_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLE_FRAGMENT: {
          if ("layout/title_fragment_0".equals(tag)) {
            return new TitleFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, or for a local number
    // with no case in the switch; null tells the caller this mapper cannot bind the layout.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. It shares the lookup and the tag check on
   * the first view but has no cases, so for every input it either throws on a missing tag or
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so control always leaves the switch and ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id; a null tag or a string not in
   * the table gives 0, e.g. "layout/fragment_read_0" gives R.layout.fragment_read.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its map is built only when this line first runs,
    // not when the mapper is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id: 0 gives "_all", the same id as BR._all, and any other id gives
   * null because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the libraries this module's bindings depend on; here only the base
   * adapters mapper, built new on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for convertBrIdToString; as a separate class it is initialized on
   * first use only.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId; its keys must be the same strings that getDataBinder
   * compares tags against, or a tag found here would be rejected there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same string the matching case in
      // getDataBinder expects.
      sKeys.put("layout/activity_ali_tp_0", com.norbedex.english.R.layout.activity_ali_tp);
      sKeys.put("layout/activity_chong_zhi_0", com.norbedex.english.R.layout.activity_chong_zhi);
      sKeys.put("layout/activity_expert_qsb_0", com.norbedex.english.R.layout.activity_expert_qsb);
      sKeys.put("layout/activity_h5_0", com.norbedex.english.R.layout.activity_h5);
      sKeys.put("layout/activity_head_0", com.norbedex.english.R.layout.activity_head);
      sKeys.put("layout/activity_lesson_qsb_0", com.norbedex.english.R.layout.activity_lesson_qsb);
      sKeys.put("layout/activity_play_0", com.norbedex.english.R.layout.activity_play);
      sKeys.put("layout/activity_sstactivity_0", com.norbedex.english.R.layout.activity_sstactivity);
      sKeys.put("layout/activity_stactivity_0", com.norbedex.english.R.layout.activity_stactivity);
      sKeys.put("layout/activity_tou_ping_0", com.norbedex.english.R.layout.activity_tou_ping);
      sKeys.put("layout/activity_vip_0", com.norbedex.english.R.layout.activity_vip);
      sKeys.put("layout/fragment_kou_yu_0", com.norbedex.english.R.layout.fragment_kou_yu);
      sKeys.put("layout/fragment_mine2_0", com.norbedex.english.R.layout.fragment_mine2);
      sKeys.put("layout/fragment_read_0", com.norbedex.english.R.layout.fragment_read);
      sKeys.put("layout/fragment_text_qsb_0", com.norbedex.english.R.layout.fragment_text_qsb);
      sKeys.put("layout/fragment_word_qsb_0", com.norbedex.english.R.layout.fragment_word_qsb);
      sKeys.put("layout/pyq_show_layout_0", com.norbedex.english.R.layout.pyq_show_layout);
      sKeys.put("layout/title_fragment_0", com.norbedex.english.R.layout.title_fragment);
    }
  }
}
