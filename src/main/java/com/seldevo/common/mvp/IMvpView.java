/*
 * Implemented by views that hand out the MvpControl their presenters join.
 */
package com.seldevo.common.mvp;

public interface IMvpView {
    MvpControl getMvpControl();
}
