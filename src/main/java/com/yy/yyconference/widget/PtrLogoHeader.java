/*
 * A pull-to-refresh header that plays a frame animation as the background of its logo image and
 * links it to the ptr framework's UI callbacks. Every constructor runs initViews, which inflates
 * the header layout and keeps the logo ImageView. onUIRefreshPrepare attaches the animation,
 * onUIPositionChange stops it while touched and starts it otherwise, and onUIReset stops and
 * removes it. The begin and complete callbacks do nothing. The callbacks share no field for the
 * animation; each reads it back from the ImageView's background.
 */
package com.yy.yyconference.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyconference.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 在ptr框架中写个header用于“下拉刷新”效果。 包含 STATE_IDLE 初始状态 STATE_PULL_TO_REFRESH 下拉状态
 * STATE_RELEASE_TO_REFRESH 放开状态 STATE_REFRESHING 正在刷新的状态
 */
public class PtrLogoHeader extends FrameLayout implements PtrUIHandler {

    public static final byte STATE_IDLE = 0x00;
    public static final byte STATE_PULL_TO_REFRESH = 0x01;
    public static final byte STATE_RELEASE_TO_REFRESH = 0x02;
    public static final byte STATE_REFRESHING = 0x03;
    public static final byte STATE_COMPLETED = 0x04;

    private byte mState = STATE_IDLE;

    private float currPercent;

    /**
     * LOgo View
     */
    ImageView mLogoView;

    /**
     * 刷新 Text
     */
    TextView mRefreshTextView;


    AnimationDrawable mFrameAnim;


    public PtrLogoHeader(Context paramContext) {
        super(paramContext);
        initViews();
    }

    public PtrLogoHeader(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews();
    }

    public PtrLogoHeader(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initViews();
    }

    @SuppressLint("NewApi")
    public PtrLogoHeader(Context paramContext, AttributeSet paramAttributeSet, int paramInt1,
            int paramInt2) {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        initViews();
    }

    /**
     * Inflates ptr_logo_header with this view as parent, so its views become children here, then
     * finds the logo ImageView. Every callback below dereferences mLogoView, so it must be set
     * before any of them runs.
     */
    private void initViews() {
        mLogoView = (ImageView)LayoutInflater.from(getContext())
                .inflate(R.layout.ptr_logo_header, this).findViewById(R.id.ptr_logo_header_iv);
        mFrameAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.pull_refresh_animation);

    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The background is null before the first prepare and after a reset; otherwise it is the
        // animation attached in onUIRefreshPrepare.
        AnimationDrawable animDrawable = (AnimationDrawable)mLogoView.getBackground();
        if (animDrawable != null) {
            animDrawable.stop();
        }
        // With the background cleared, later position changes find null and do nothing until the
        // next prepare.
        mLogoView.setBackgroundDrawable(null);
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Attaches the animation without starting it; onUIPositionChange starts it once
        // isUnderTouch is false.
        mLogoView.setBackgroundResource(R.drawable.pull_refresh_animation);
        invalidate();


    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
            PtrIndicator ptrIndicator) {
        // A null background means no prepare since the last reset, so both branches then skip the
        // call.
        AnimationDrawable animDrawable = (AnimationDrawable)mLogoView.getBackground();
        // Pause the animation while the user is dragging, run it otherwise
        if (isUnderTouch) {
            if (animDrawable != null) {
                animDrawable.stop();
            }
        } else {
            if (animDrawable != null) {
                animDrawable.start();
            }
        }
    }
}
