/*
 * Contract for presenters that attach to, and detach from, a view of type V.
 */
package com.dalralia.mvp;

public interface IBasePresenter<V extends IBaseView> {
    void attachView(V view);

    void deatchView();

}
