/*
 * Wraps a root view and its hosting Activity, and arranges such wrappers into a tree. A controller
 * built from a parent controller adds itself to the parent's children list and inherits the
 * parent's activity and tag. start and stop pass an attached flag recursively down the tree, and
 * detach removes a controller from its parent's list. Helper methods look up views under the root
 * view, bind data through ViewBinder, fetch resources and wire listeners. The menu, back and
 * activity-result hooks are no-op defaults for subclasses to override.
 */
package com.yy.yyconference.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class ViewController {
    private Activity activity;
    private LayoutInflater inflater;
    private boolean attached;
    private View rootView;
    private ViewGroup container;
    /**
     * Registered sub-controllers, visited in insertion order by start and stop.
     */
    ArrayList<ViewController> children;
    ViewController parent;
    /**
     * For a top-level controller this defaults to the activity; a child controller copies it from
     * its parent.
     */
    public Object tag;

    public ViewController(Activity activity1) {
        children = new ArrayList<>();
        parent = null;
        activity = activity1;
        inflater = LayoutInflater.from(activity1);
        tag = activity1;
    }

    /**
     * This constructor sets no inflater and leaves tag null, so the controller only works with the
     * view it is given.
     */
    public ViewController(Activity activity1, View view) {
        children = new ArrayList<>();
        parent = null;
        activity = activity1;
        rootView = view;
    }

    public ViewController(Activity activity1, int layoutId) {
        this(activity1, layoutId, null);
    }

    /**
     * The container is stored before inflating so that later inflateView calls add their views to
     * the same parent.
     */
    public ViewController(Activity activity1, int layoutId, ViewGroup viewgroup) {
        this(activity1);
        container = viewgroup;
        inflate(layoutId, viewgroup);
    }

    /**
     * container is still null at this point, so the new root view is inflated without being added
     * to any view group.
     */
    public ViewController(ViewController viewcontroller, int layoutId) {
        children = new ArrayList<>();
        parent = null;
        activity = viewcontroller.getActivity();
        inflater = LayoutInflater.from(activity);
        rootView = inflateView(layoutId);
        viewcontroller.children.add(this);
        parent = viewcontroller;
        tag = viewcontroller.tag;
    }

    public ViewController(ViewController viewcontroller, int layoutId, ViewGroup viewgroup) {
        children = new ArrayList<>();
        parent = null;
        activity = viewcontroller.getActivity();
        inflater = LayoutInflater.from(activity);
        container = viewgroup;
        rootView = inflate(layoutId, viewgroup);
        viewcontroller.children.add(this);
        parent = viewcontroller;
        tag = viewcontroller.tag;
    }

    public ViewController(ViewController viewcontroller, View view) {
        children = new ArrayList<>();
        parent = null;
        activity = viewcontroller.getActivity();
        inflater = LayoutInflater.from(activity);
        rootView = view;
        viewcontroller.children.add(this);
        parent = viewcontroller;
        tag = viewcontroller.tag;
    }

    /**
     * This only unlinks the controller from its parent. Its own children stay registered to it,
     * and its root view is not removed from any container.
     */
    public void detach() {
        if (parent != null) {
            parent.children.remove(this);
        }
    }

    public View inflateView(int layoutId) {
        return inflate(layoutId, container);
    }

    public View inflate(int layoutId, ViewGroup viewgroup) {
        // Inflating with a null root drops the layout's own root layout parameters, so addView
        // below gives the view the container's defaults. Each call replaces rootView.
        rootView = inflater.inflate(layoutId, null);
        if (rootView == null) {
            throw new RuntimeException();
        }
        if (viewgroup != null) {
            viewgroup.addView(rootView);
        }
        return rootView;
    }

    /**
     * Both lookups need a root view and search it together with its descendants.
     */
    public final View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public final View findViewByTag(String s) {
        return rootView.findViewWithTag(s);
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Object getTag() {
        return tag;
    }

    public ViewController getParent() {
        return parent;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    public Drawable getDrawable(int i) {
        return activity.getResources().getDrawable(i);
    }

    public String getString(int stringId) {
        return activity.getString(stringId);
    }

    public String getStringWithArgs(int stringId, Object... args) {
        return activity.getString(stringId, args);
    }

    public void bindData(View view, Object obj) {
        ViewBinder.bindView(view, obj);
    }

    public void bindDataById(int id, Object obj) {
        bindData(findView(id), obj);
    }

    /**
     * Marks this controller and every descendant as started, each parent before its children.
     */
    public void start() {
        attached = true;
        for (ViewController aChildren : children) {
            aChildren.start();
        }
    }

    public void stop() {
        attached = false;
        for (ViewController aChildren : children) {
            aChildren.stop();
        }
    }

    public boolean isStarted() {
        return attached;
    }

    public void onActivityResult(int i, int j, Intent intent) {
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        rootView.findViewById(id).setOnClickListener(listener);
    }

    public void setKeyListener(int id, View.OnKeyListener onkeylistener) {
        rootView.findViewById(id).setOnKeyListener(onkeylistener);
    }

    /**
     * Throws ClassCastException if the view with this id is not a CompoundButton.
     */
    public void setCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener checkedchangelistener) {
        ((CompoundButton) rootView.findViewById(id)).setOnCheckedChangeListener(checkedchangelistener);
    }

    public void setItemClickListener(AdapterView<?> adapterview, AdapterView.OnItemClickListener onitemclicklistener) {
        adapterview.setOnItemClickListener(onitemclicklistener);
    }

    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
    }

    public boolean onMenuItemSelected(MenuItem menuitem) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Creating a subclass instance queues it to run on the activity's UI thread; if it is created
     * on the UI thread, runOnUiThread runs it at once, inside this constructor. As an inner class,
     * it can only be created through an enclosing controller.
     */
    public abstract class UiThreadTask implements Runnable {

        public UiThreadTask() {
            activity.runOnUiThread(this);
        }
    }

}
