/*
 * Maps this app's layout resources to their data binding classes. getLayoutId turns a view tag
 * string such as "layout/main_0" into a layout id. getDataBinder takes that layout id and a view
 * and calls the matching binding class's static bind method. convertBrIdToString turns a binding
 * id back into its name. No state is kept between calls, and the only lookup data is the static
 * key array in InnerBrLookup, so unknown tags and ids give 0 or null rather than an exception.
 */
package android.databinding;

import android.view.View;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.databinding.AboutBinding;
import cn.ixmeren.fuli.databinding.ChargeBinding;
import cn.ixmeren.fuli.databinding.CommentItemBinding;
import cn.ixmeren.fuli.databinding.MainBinding;
import cn.ixmeren.fuli.databinding.NavigationHeaderBinding;
import cn.ixmeren.fuli.databinding.PhotoBinding;
import cn.ixmeren.fuli.databinding.PhotoCommentItemCommentBinding;
import cn.ixmeren.fuli.databinding.PhotoCommentItemPhotoBinding;
import cn.ixmeren.fuli.databinding.PhotoDetailBinding;
import cn.ixmeren.fuli.databinding.PhotoViewBinding;
import cn.ixmeren.fuli.databinding.PostItemBinding;
import cn.ixmeren.fuli.databinding.SignUpBinding;
import cn.ixmeren.fuli.databinding.TabActivityBinding;
import cn.ixmeren.fuli.databinding.ToolbarActivityBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }

  /**
   * Dispatches on layoutId to the binding class for that layout and passes the view and
   * bindingComponent through unchanged, so the caller decides which layout the view belongs to.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.about:
        return AboutBinding.bind(view, bindingComponent);
      case R.layout.charge:
        return ChargeBinding.bind(view, bindingComponent);
      case R.layout.comment_item:
        return CommentItemBinding.bind(view, bindingComponent);
      case R.layout.main:
        return MainBinding.bind(view, bindingComponent);
      case R.layout.navigation_header:
        return NavigationHeaderBinding.bind(view, bindingComponent);
      case R.layout.photo:
        return PhotoBinding.bind(view, bindingComponent);
      case R.layout.photo_comment_item_comment:
        return PhotoCommentItemCommentBinding.bind(view, bindingComponent);
      case R.layout.photo_comment_item_photo:
        return PhotoCommentItemPhotoBinding.bind(view, bindingComponent);
      case R.layout.photo_detail:
        return PhotoDetailBinding.bind(view, bindingComponent);
      case R.layout.photo_view:
        return PhotoViewBinding.bind(view, bindingComponent);
      case R.layout.post_item:
        return PostItemBinding.bind(view, bindingComponent);
      case R.layout.sign_up:
        return SignUpBinding.bind(view, bindingComponent);
      case R.layout.tab_activity:
        return TabActivityBinding.bind(view, bindingComponent);
      case R.layout.toolbar_activity:
        return ToolbarActivityBinding.bind(view, bindingComponent);
    }
    // Any layoutId without a case ends here as null, including the 0 that getLayoutId returns for
    // an unknown tag.
    return null;
  }

  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  /**
   * Switches on the tag's hashCode to pick one candidate, then confirms it with equals so a
   * different string that shares the hash cannot match. For example, "layout/about_0" reaches its
   * case and returns R.layout.about, while a null, unknown or colliding tag falls through to 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1406412188: {
        if(tag.equals("layout/navigation_header_0")) {
          return R.layout.navigation_header;
        }
        break;
      }
      case 2110159727: {
        if(tag.equals("layout/tab_activity_0")) {
          return R.layout.tab_activity;
        }
        break;
      }
      case 198676841: {
        if(tag.equals("layout/comment_item_0")) {
          return R.layout.comment_item;
        }
        break;
      }
      case -1849772170: {
        if(tag.equals("layout/photo_comment_item_comment_0")) {
          return R.layout.photo_comment_item_comment;
        }
        break;
      }
      case -611998038: {
        if(tag.equals("layout/charge_0")) {
          return R.layout.charge;
        }
        break;
      }
      case -871125836: {
        if(tag.equals("layout/photo_detail_0")) {
          return R.layout.photo_detail;
        }
        break;
      }
      case -516790498: {
        if(tag.equals("layout/post_item_0")) {
          return R.layout.post_item;
        }
        break;
      }
      case 2064379417: {
        if(tag.equals("layout/about_0")) {
          return R.layout.about;
        }
        break;
      }
      case -518121143: {
        if(tag.equals("layout/toolbar_activity_0")) {
          return R.layout.toolbar_activity;
        }
        break;
      }
      case -1771081719: {
        if(tag.equals("layout/photo_comment_item_photo_0")) {
          return R.layout.photo_comment_item_photo;
        }
        break;
      }
      case 2004884521: {
        if(tag.equals("layout/sign_up_0")) {
          return R.layout.sign_up;
        }
        break;
      }
      case 547580335: {
        if(tag.equals("layout/main_0")) {
          return R.layout.main;
        }
        break;
      }
      case -764993912: {
        if(tag.equals("layout/photo_view_0")) {
          return R.layout.photo_view;
        }
        break;
      }
      case -1631194242: {
        if(tag.equals("layout/photo_0")) {
          return R.layout.photo;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * Checks the bounds before indexing. With the single key "_all", an id of 0 gives "_all", while
   * -1 or 1 gives null instead of throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * A key's position in the array equals its binding id, so index 0 lines up with BR._all.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"};
  }
}
