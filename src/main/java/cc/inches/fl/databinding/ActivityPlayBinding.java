/*
 * Binds the activity_play layout to typed view fields. The static table gives twenty view ids
 * slots 1 to 20 in the array that ViewDataBinding.mapBindings fills, and slot 0 holds the root;
 * the constructor casts each slot into a field. Every inflate and bind overload ends in the
 * constructor. The only mutable state is mDirtyFlags: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it, each under the instance lock. No variables or
 * observable fields are bound, so a rebind writes nothing to the views.
 */
package cc.inches.fl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.inches.fl.R;

import com.dou361.ijkplayer.widget.IjkVideoView;

public class ActivityPlayBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view id to slot in the bindings array; the slots must match the casts in the
     * constructor, e.g. R.id.app_video_freeTie maps to 9 and bindings[9] becomes appVideoFreeTie.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.ll_bg, 2);
        sViewsWithIds.put(R.id.iv_trumb, 3);
        sViewsWithIds.put(R.id.app_video_replay, 4);
        sViewsWithIds.put(R.id.app_video_status_text, 5);
        sViewsWithIds.put(R.id.app_video_replay_icon, 6);
        sViewsWithIds.put(R.id.app_video_netTie, 7);
        sViewsWithIds.put(R.id.app_video_netTie_icon, 8);
        sViewsWithIds.put(R.id.app_video_freeTie, 9);
        sViewsWithIds.put(R.id.app_video_freeTie_icon, 10);
        sViewsWithIds.put(R.id.app_video_loading, 11);
        sViewsWithIds.put(R.id.app_video_speed, 12);
        sViewsWithIds.put(R.id.simple_player_settings_container, 13);
        sViewsWithIds.put(R.id.simple_player_volume_controller_container, 14);
        sViewsWithIds.put(R.id.simple_player_volume_controller, 15);
        sViewsWithIds.put(R.id.simple_player_brightness_controller_container, 16);
        sViewsWithIds.put(R.id.simple_player_brightness_controller, 17);
        sViewsWithIds.put(R.id.simple_player_select_stream_container, 18);
        sViewsWithIds.put(R.id.simple_player_select_streams_list, 19);
        sViewsWithIds.put(R.id.play_icon, 20);
    }

    @NonNull
    public final RelativeLayout appVideoBox;
    @NonNull
    public final LinearLayout appVideoFreeTie;
    @NonNull
    public final TextView appVideoFreeTieIcon;
    @NonNull
    public final LinearLayout appVideoLoading;
    @NonNull
    public final LinearLayout appVideoNetTie;
    @NonNull
    public final TextView appVideoNetTieIcon;
    @NonNull
    public final LinearLayout appVideoReplay;
    @NonNull
    public final ImageView appVideoReplayIcon;
    @NonNull
    public final TextView appVideoSpeed;
    @NonNull
    public final TextView appVideoStatusText;
    @NonNull
    public final ImageView ivTrumb;
    @NonNull
    public final LinearLayout llBg;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final SeekBar simplePlayerBrightnessController;
    @NonNull
    public final LinearLayout simplePlayerBrightnessControllerContainer;
    @NonNull
    public final LinearLayout simplePlayerSelectStreamContainer;
    @NonNull
    public final ListView simplePlayerSelectStreamsList;
    @NonNull
    public final LinearLayout simplePlayerSettingsContainer;
    @NonNull
    public final SeekBar simplePlayerVolumeController;
    @NonNull
    public final LinearLayout simplePlayerVolumeControllerContainer;

    @NonNull
    public final IjkVideoView videoView;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * clears it; invalidateAll narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityPlayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);


        // 21 is the array length: slots 1 to 20 come from sViewsWithIds and slot 0 is the root
        // view carrying the layout tag. A cast below throws ClassCastException if a view's type in
        // the layout no longer matches its field.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.appVideoBox = (RelativeLayout) bindings[0];
        // Clears the layout tag from the root once mapping has used it to find slot 0.
        this.appVideoBox.setTag(null);
        this.appVideoFreeTie = (LinearLayout) bindings[9];
        this.appVideoFreeTieIcon = (TextView) bindings[10];
        this.appVideoLoading = (LinearLayout) bindings[11];
        this.appVideoNetTie = (LinearLayout) bindings[7];
        this.appVideoNetTieIcon = (TextView) bindings[8];
        this.appVideoReplay = (LinearLayout) bindings[4];
        this.appVideoReplayIcon = (ImageView) bindings[6];
        this.appVideoSpeed = (TextView) bindings[12];
        this.appVideoStatusText = (TextView) bindings[5];
        this.ivTrumb = (ImageView) bindings[3];
        this.llBg = (LinearLayout) bindings[2];
        this.playIcon = (ImageView) bindings[20];
        this.simplePlayerBrightnessController = (SeekBar) bindings[17];
        this.simplePlayerBrightnessControllerContainer = (LinearLayout) bindings[16];
        this.simplePlayerSelectStreamContainer = (LinearLayout) bindings[18];
        this.simplePlayerSelectStreamsList = (ListView) bindings[19];
        this.simplePlayerSettingsContainer = (LinearLayout) bindings[13];
        this.simplePlayerVolumeController = (SeekBar) bindings[15];
        this.simplePlayerVolumeControllerContainer = (LinearLayout) bindings[14];
        this.videoView = (IjkVideoView) bindings[1];
        // Attaches this binding to the root view so DataBindingUtil can look it up from the view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write atomic with the read-and-clear in executeBindings, which may
        // run on another thread.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.activity_play and builds the binding through the
        // generated binding mapper, so bind is not called here.
        return DataBindingUtil.<ActivityPlayBinding>inflate(inflater, R.layout.activity_play, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the XML root's layout params are not applied; bind
        // then checks the tag.
        return bind(inflater.inflate(R.layout.activity_play, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPlayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from activity_play: a root from activity_search_location
        // carries a different tag and throws here. A null tag also fails, since equals is called
        // on the literal.
        if (!"layout/activity_play_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPlayBinding(bindingComponent, view);
    }
}
