/*
 * Keeps a fixed list of fragments stacked in one container and shows exactly one at a time by
 * toggling visibility instead of replacing them. The constructor adds every fragment hidden, each
 * in its own transaction, then shows index 0; showFragment later shows the chosen fragment and
 * hides all others.
 */
package com.zalrivik.ui.table.v1.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

  /**
   * 存放切换布局
   * */
  private int containerId;
  /**
   * 管理Fragment
   * */
  private FragmentManager fragmentManager;
  private ArrayList<Fragment> fragments;
  private int currentIndex;

  public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
    this.fragments = fragments;
    initFragments();
  }

  private void initFragments() {
    for (Fragment fragment : fragments) {
      fragmentManager.beginTransaction()
              .add(containerId, fragment).hide(fragment)
              .commit();
    }
    showFragment(0);
  }

  public void showFragment(int index) {
    for (int i = 0; i < fragments.size(); i++) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Fragment fragment = fragments.get(i);
      // An index outside 0..size-1 matches no fragment, so every fragment ends up hidden.
      if (i == index) {
        transaction.show(fragment);
      } else {
        transaction.hide(fragment);
      }
      transaction.commit();
    }
    currentIndex = index;
  }
}
