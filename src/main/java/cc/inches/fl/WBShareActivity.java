package cc.inches.fl;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * <B>方法描述：</B>回调用的activity,当然也可写在自己的Activity里<P/>
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
