/*
 * Binds the main drawer screen's layout, header, menu list and status-bar placeholder to the
 * activity's fields by layout id.
 */
package com.yy.yyconference.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yy.yyconference.R;

public class DrawerMainActivity$$ViewBinder<T extends com.yy.yyconference.activity.DrawerMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id and cast to its field type. The quoted name is used in
    // ButterKnife's error when the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.drawer_left_layout, "field 'mDrawerLeftLayout'");
    target.mDrawerLeftLayout = finder.castView(view, R.id.drawer_left_layout, "field 'mDrawerLeftLayout'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'mDrawerList'");
    target.mDrawerList = finder.castView(view, R.id.left_drawer, "field 'mDrawerList'");
    view = finder.findRequiredView(source, R.id.drawer_people_logo, "field 'mDrawerPeopleLogo'");
    target.mDrawerPeopleLogo = finder.castView(view, R.id.drawer_people_logo, "field 'mDrawerPeopleLogo'");
    view = finder.findRequiredView(source, R.id.drawer_people_name, "field 'mDrawerPeopleName'");
    target.mDrawerPeopleName = finder.castView(view, R.id.drawer_people_name, "field 'mDrawerPeopleName'");
    view = finder.findRequiredView(source, R.id.status_bar_view, "field 'mStatusBarView'");
    // No cast is needed here because mStatusBarView is declared as a plain View.
    target.mStatusBarView = view;
  }

  /**
   * Clears all six fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mDrawerLeftLayout = null;
    target.mDrawerList = null;
    target.mDrawerPeopleLogo = null;
    target.mDrawerPeopleName = null;
    target.mStatusBarView = null;
  }
}
