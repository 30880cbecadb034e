/*
 * Implemented by presenters so MvpControl can pass on their view's onDestroy.
 */
package com.seldevo.common.mvp;

public interface ILifeCircle {
    void onDestroy();
}
