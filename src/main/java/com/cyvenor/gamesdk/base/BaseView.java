package com.cyvenor.gamesdk.base;

/** Root of the view contracts that presenters call back. */
public interface BaseView {
}
