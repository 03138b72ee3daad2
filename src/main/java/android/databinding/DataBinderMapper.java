/*
 * Resolves data-binding lookups for the app's layouts: getDataBinder turns a layout resource id
 * and an inflated view into the generated binding for that layout, getLayoutId turns a root view's
 * tag text into the layout id, and convertBrIdToString turns a BR id into its field name. The
 * methods are independent lookups that share no state, and each answers unknown input with null or
 * 0 rather than throwing. Both layout methods cover the same sixteen layouts.
 */
package android.databinding;

import android.view.View;

/**
 * <B>方法描述：</B>DataBinding（自动生成）
 * <P/>
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Dispatches on the layout id: each case calls the static bind of the binding class generated
   * for that layout, passing on the view and the component, so activity_nfc, for example, yields
   * an ActivityNfcBinding.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
                case cc.inches.fl.R.layout.activity_login: {
          return cc.inches.fl.databinding.ActivityLoginBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_main: {
          return cc.inches.fl.databinding.ActivityMainBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_message_list: {
          return cc.inches.fl.databinding.ActivityMessageListBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_nfc: {
          return cc.inches.fl.databinding.ActivityNfcBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_play: {
          return cc.inches.fl.databinding.ActivityPlayBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_qr_produce: {
          return cc.inches.fl.databinding.ActivityQrProduceBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_register_or_modify: {
          return cc.inches.fl.databinding.ActivityRegisterOrModifyBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_scan: {
          return cc.inches.fl.databinding.ActivityScanBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_search_location: {
          return cc.inches.fl.databinding.ActivitySearchLocationBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_show: {
          return cc.inches.fl.databinding.ActivityShowBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.activity_web: {
          return cc.inches.fl.databinding.ActivityWebBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.fragment_image: {
          return cc.inches.fl.databinding.FragmentImageBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.fragment_personal_center: {
          return cc.inches.fl.databinding.FragmentPersonalCenterBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.item_message_list: {
          return cc.inches.fl.databinding.ItemMessageListBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.item_poi_list: {
          return cc.inches.fl.databinding.ItemPoiListBinding.bind(view, bindingComponent);
        }
                case cc.inches.fl.R.layout.title_bar: {
          return cc.inches.fl.databinding.TitleBarBinding.bind(view, bindingComponent);
        }
    }
    // Any layout id outside the list, such as a layout without data binding, reaches here and
    // yields null, so callers must check the result.
    return null;
  }

  /**
   * Returns null for every views array and layout id, so no listed layout gets a binding through
   * this multi-view path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Maps a tag such as "layout/activity_nfc_0" to its layout id, here R.layout.activity_nfc. A
   * null tag or any unlisted text gives 0. A tag that differs only in its suffix, like
   * "layout/activity_nfc_1", also gives 0, because each case compares the full string.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Each case constant is the hashCode of the one tag tested in that branch, so the switch jumps
    // straight to a single candidate. The equals check is still needed because a different string
    // can share the hash, and in that case break leads to the 0 below.
    final int code = tag.hashCode();
    switch(code) {
                case -1743898798: {
                if(tag.equals("layout/activity_message_list_0")) {
                  return cc.inches.fl.R.layout.activity_message_list;
                }
                break;
              }
                case -1647832335: {
                if(tag.equals("layout/activity_nfc_0")) {
                  return cc.inches.fl.R.layout.activity_nfc;
                }
                break;
              }
                case -1639551398: {
                if(tag.equals("layout/activity_web_0")) {
                  return cc.inches.fl.R.layout.activity_web;
                }
                break;
              }
                case -1333957554: {
                if(tag.equals("layout/item_message_list_0")) {
                  return cc.inches.fl.R.layout.item_message_list;
                }
                break;
              }
                case -438497226: {
                if(tag.equals("layout/activity_register_or_modify_0")) {
                  return cc.inches.fl.R.layout.activity_register_or_modify;
                }
                break;
              }
                case -237232145: {
                if(tag.equals("layout/activity_login_0")) {
                  return cc.inches.fl.R.layout.activity_login;
                }
                break;
              }
                case -206373378: {
                if(tag.equals("layout/activity_qr_produce_0")) {
                  return cc.inches.fl.R.layout.activity_qr_produce;
                }
                break;
              }
                case -199283214: {
                if(tag.equals("layout/activity_search_location_0")) {
                  return cc.inches.fl.R.layout.activity_search_location;
                }
                break;
              }
                case -172067797: {
                if(tag.equals("layout/item_poi_list_0")) {
                  return cc.inches.fl.R.layout.item_poi_list;
                }
                break;
              }
                case -73590024: {
                if(tag.equals("layout/title_bar_0")) {
                  return cc.inches.fl.R.layout.title_bar;
                }
                break;
              }
                case 129003451: {
                if(tag.equals("layout/fragment_personal_center_0")) {
                  return cc.inches.fl.R.layout.fragment_personal_center;
                }
                break;
              }
                case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                  return cc.inches.fl.R.layout.activity_main;
                }
                break;
              }
                case 519571504: {
                if(tag.equals("layout/activity_play_0")) {
                  return cc.inches.fl.R.layout.activity_play;
                }
                break;
              }
                case 583156642: {
                if(tag.equals("layout/fragment_image_0")) {
                  return cc.inches.fl.R.layout.fragment_image;
                }
                break;
              }
                case 597136697: {
                if(tag.equals("layout/activity_scan_0")) {
                  return cc.inches.fl.R.layout.activity_scan;
                }
                break;
              }
                case 602180025: {
                if(tag.equals("layout/activity_show_0")) {
                  return cc.inches.fl.R.layout.activity_show;
                }
                break;
              }
    }
    // 0 is the not-found result, shared with the null-tag case; Android never assigns 0 as a
    // resource id, so it cannot be mistaken for a real layout.
    return 0;
  }

  /**
   * The index check keeps out-of-range ids from throwing: with one key in the table, id 0 returns
   * "_all", and ids such as -1 or 1 return null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The key table sits in a nested class, so it is initialised lazily. Each array position is a BR
   * id, so the order must match BR, where _all is 0.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
