/*
 * Empty marker interface; presenters share no declared methods.
 */
package com.quavolor.leaseforzhu.base;

public interface BasePresenter {
}
