/*
 * Declares abstract platform hooks for leaderboards, rating, interstitial and banner ads, hints,
 * exiting and a date string; it holds no behavior, so a concrete subclass must implement every
 * one.
 */
package com.game.bubble;

abstract public class AppAdapter {

    abstract public void toLeaderBoard(int value);

    abstract public void showRate();

    abstract public void showMoreApp();

    abstract public void showAdmobInterstitials();

    abstract public void showChartboostInterstitials();

    abstract public void showRateDialog();

    abstract public void getMoreHint();

    abstract public void addAdmob(int value);

    abstract public void removeAdmob(int value);

    abstract public void gameExit();

    abstract public String getDate();
}
