/*
 * Maps layout resource ids and view tags to the generated binding classes of four layouts.
 * getDataBinder turns the resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks the root view's tag against the expected "layout/<name>_0" string and builds the
 * matching binding. getLayoutId goes the other way, from tag to resource id, through
 * InnerLayoutIdLookup. collectDependencies returns the mappers of three libraries, which the data
 * binding framework asks about layouts this class does not handle.
 */
package com.alvevo.wedding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alvevo.wedding.databinding.ConversationFragment2BindingImpl;
import com.alvevo.wedding.databinding.FragmentCommentBindingImpl;
import com.alvevo.wedding.databinding.FragmentContributionBindingImpl;
import com.alvevo.wedding.databinding.FragmentSingleGroupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not one of these four.
   */
  private static final int LAYOUT_CONVERSATIONFRAGMENT2 = 1;

  private static final int LAYOUT_FRAGMENTCOMMENT = 2;

  private static final int LAYOUT_FRAGMENTCONTRIBUTION = 3;

  private static final int LAYOUT_FRAGMENTSINGLEGROUP = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alvevo.lover.R.layout.conversation_fragment2, LAYOUT_CONVERSATIONFRAGMENT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alvevo.lover.R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alvevo.lover.R.layout.fragment_contribution, LAYOUT_FRAGMENTCONTRIBUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alvevo.lover.R.layout.fragment_single_group, LAYOUT_FRAGMENTSINGLEGROUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id outside the four gives 0 here, so the switch is skipped and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CONVERSATIONFRAGMENT2: {
          // The tag must match exactly; any other tag throws an IllegalArgumentException that
          // names the tag received.
          if ("layout/conversation_fragment2_0".equals(tag)) {
            return new ConversationFragment2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_fragment2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENT: {
          if ("layout/fragment_comment_0".equals(tag)) {
            return new FragmentCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTRIBUTION: {
          if ("layout/fragment_contribution_0".equals(tag)) {
            return new FragmentContributionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contribution is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSINGLEGROUP: {
          if ("layout/fragment_single_group_0".equals(tag)) {
            return new FragmentSingleGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_single_group is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Even for a known layout, this method only checks that the first view has a tag and then
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null from the map and is turned into 0 rather than unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id outside 0 to 3 returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.faceunity.nama.DataBinderMapperImpl());
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Maps binding property ids 0 to 3 to their property names, with 0 reserved for "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callback");
      sKeys.put(2, "sendInvite");
      sKeys.put(3, "viewStatus");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so adding a layout
     * means updating both this map and the switch.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/conversation_fragment2_0", com.alvevo.lover.R.layout.conversation_fragment2);
      sKeys.put("layout/fragment_comment_0", com.alvevo.lover.R.layout.fragment_comment);
      sKeys.put("layout/fragment_contribution_0", com.alvevo.lover.R.layout.fragment_contribution);
      sKeys.put("layout/fragment_single_group_0", com.alvevo.lover.R.layout.fragment_single_group);
    }
  }
}
