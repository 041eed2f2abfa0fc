/*
 * Contract for views a presenter can ask to show or dismiss loading.
 */
package com.dalralia.mvp;

public interface IBaseView {


    void showLoading();


    void dissMiss();

}
