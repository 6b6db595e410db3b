/*
 * Keeps the inflater from onCreateView for later inflation and forwards progress-dialog requests
 * to the host activity. Hooks such as getLayoutResId, isLazyLoad, onViewReady, onFirstVisible and
 * onClick do nothing or return defaults here, for subclasses to override. The view state constants
 * and the counter are not read in this class.
 */
package com.yy.yyconference.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.dialog.ProgressDialogFactory;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * 标识码
     */
    public static int sCounter = 0;

    /**
     * 视图状态：初始
     */
    public static final int STATE_INIT = 0;

    /**
     * 视图状态：加载中
     */
    public static final int STATE_LOADING = 1;

    /**
     * 视图状态：无内容
     */
    public static final int STATE_EMPTY = 2;

    /**
     * 视图状态：异常
     */
    public static final int STATE_ERROR = 3;

    /**
     * 视图状态：加载成功
     */
    public static final int STATE_DONE = 4;

    /**
     * 填充器
     */
    protected LayoutInflater layoutInflater;

    public YYConferenceApplication getConferenceApp() {
        // Needs the fragment to be attached, since getActivity() returns null otherwise.
        return (YYConferenceApplication) getActivity().getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The super call returns null, so subclasses must build their own view; inflateView
        // becomes usable from this point on.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 填充视图
     *
     * @param resId 布局文件ID
     * @return 填充出的视图
     */
    protected View inflateView(int resId) {
        // layoutInflater is null until onCreateView runs; with no parent passed, the layout root's
        // XML LayoutParams are not applied.
        return layoutInflater.inflate(resId, null);
    }

    public boolean isLazyLoad() {
        return false;
    }

    public void onViewReady(View view) {

    }

    public void onFirstVisible() {

    }


    /**
     * 隐藏进度页
     */
    protected void hideProgress() {
        FragmentActivity activity = getActivity();
        // Hosts that do not implement ProgressDialogFactory make this a no-op.
        if (activity instanceof ProgressDialogFactory) {
            ((ProgressDialogFactory) activity).dismissProgressDialog();
        }
    }

    protected ProgressDialog createLoadMoreDialog() {
        return createProgressDialog(R.string.loading_more);
    }

    /**
     * 创建进度页。
     *
     * @param resId 进度说明文字的资源id。
     * @return 进度页。
     */
    protected ProgressDialog createProgressDialog(int resId) {
        FragmentActivity activity = getActivity();
        // Returns null when the host is not a ProgressDialogFactory, so callers must check the
        // result before showing it.
        if (activity instanceof ProgressDialogFactory) {
            return ((ProgressDialogFactory) activity).createProgressDialog(resId);
        }
        return null;
    }

    /**
     * 创建进度页。
     *
     * @param message 进度说明文字。
     * @return 进度页。
     */
    protected ProgressDialog createProgressDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProgressDialogFactory) {
            return ((ProgressDialogFactory) activity).createProgressDialog(message);
        }
        return null;
    }

    @Override
    public void onClick(View v) {

    }

}
