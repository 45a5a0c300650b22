/*
 * Passes each platform request from the shared game code to the Android activity, so calls on the
 * game's AppAdapter reach ads, rating, Tapjoy offers and the quit flow. The only value handed back
 * is the date string from getDate.
 */
package com.game.bubblesplash;

import com.game.bubble.AppAdapter;

public class AndroidAppAdapter extends AppAdapter {

	/**
	 * Set once by the constructor; every override delegates to it, so a null activity would fail
	 * on the first forwarded call.
	 */
	private MainActivity activity=null;
	public AndroidAppAdapter(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void toLeaderBoard(int gameType){
		activity.toLeaderBoard(gameType);
	}
	@Override
	public void showMoreApp(){
		activity.moreApp();
	}
	
	@Override
	public void gameExit() {
		activity.gameExit();		
	}
	@Override
	public void showRate() {
		activity.showRate();	
	}
	@Override
	public void getMoreHint(){
		activity.getMoreHint();
	}
	@Override
	public void addAdmob(int position) {
		activity.addAdmob(position);
	}
	@Override
	public void removeAdmob(int position) {
		activity.removeAdmob(position);	
	}
	@Override
	public void showRateDialog() {
		activity.showRateDialog();
	}
	@Override
	public String getDate() {		
		return activity.getDate();
	}	
	@Override
	public void showAdmobInterstitials() {
		activity.showAdmobInterstitials();
	}
	@Override
	public void showChartboostInterstitials() {
		activity.showChartboostInterstitials();
	}
	
}
