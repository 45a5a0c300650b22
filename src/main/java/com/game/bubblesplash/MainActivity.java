/*
 * Hosts the libGDX bubble game on Android and serves its platform requests: AdMob banners and
 * interstitials, Chartboost interstitials and more-apps, Tapjoy offers whose points become hints,
 * Flurry sessions, a rate prompt and a quit dialog. onCreate wires these in order: game start, the
 * two inflated dialogs, Chartboost, AdMob, then the Tapjoy connect, whose success installs the
 * point and video callbacks. Requests that touch views come through the adapter as empty messages
 * to mHandler, which carries them out on the UI thread. Each dialog's state is held in a pair of
 * flags: one marks the layout as added to the window, the other as currently shown.
 */
package com.game.bubblesplash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.game.bubble.BubbleGame;
import com.game.candycandysplash.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Serves as Tapjoy's points notifier through getUpdatePoints and as the event callback for the
 * video event, whose callbacks take no action.
 */
public class MainActivity extends AndroidApplication implements TapjoyNotifier,TJEventCallback {
	public static final String TAG = "TAPJOY EASY APP---------------";	
	private static final String TapjoyAppID        = "YOUR_TAPJOY_APP_ID";
	private static final String TapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
	/**
	 * rateApp builds its store link from the Google Play scheme only.
	 */
	private final static String REFERRER_AMAZON = "amzn://apps/android?p=";
	private final static String REFERRER_GOOGLE_PLAY = "market://details?id=";
	private static final String ADMOB_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private static final String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	private static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private static final String Flurry_id = "YOUR_FLURRY_API_KEY"; 
	/**
	 * Set once a dialog layout has been added with addContentView, so it is never added twice;
	 * later shows only change visibility.
	 */
	boolean bIsAddQuitContentView = false;
	boolean bIsAddRateContentView = false;
	private BubbleGame game = null;
	boolean earnedPoints = false;
	/**
	 * Message codes for mHandler; each public request method sends one as an empty message, and
	 * handleMessage switches on msg.what.
	 */
	private static final int SHOW_BOTTOM_ADVERTISEMENT = 0; 
	private static final int HIDE_BOTTOM_ADVERTISEMENT = 1; 
	private static final int SHOW_TOP_ADVERTISEMENT = 2; 
	private static final int HIDE_TOP_ADVERTISEMENT = 3; 
	private static final int SHOW_TAPJOYOFFER = 4;
	private static final int RATE_APP = 5;
	private static final int POP_RATE_APP_DIALOG = 6;
	private static final int SHOW_ADMOB_INTERSTITIAL = 7;
	private static final int SHOW_CHARTBOOST_INTERSTITIAL = 8;
	private TJEvent           directPlayEvent;	
	private RelativeLayout quitDialogLayout;
	private RelativeLayout rateDialogLayout;
	public Chartboost cb;
	protected AdView mAdMobBanner;
	protected AdView mAdMobBannerBottom;
	protected InterstitialAd mInterstitialAd;
	/**
	 * Counts consecutive failed preloads and is reset to zero on a successful load.
	 */
	protected int mPreLoadAdMobIntCount = 0;
    /**
     * Default interstitial listener: it keeps an ad loaded in the background so a show request can
     * display it at once.
     */
    protected AdListener mPreloadAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        	mPreLoadAdMobIntCount = 0;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // After an ad closes, the preload listener is restored and the next ad is fetched, so
            // the following show request finds one ready.
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        	// The post-increment allows two reloads after a first failure: counts 0 and 1 pass,
        	// the third failure sees 2 and stops, and the count stays above 2 until a later load
        	// succeeds.
        	if (mPreLoadAdMobIntCount++ < 2){
        		mInterstitialAd.loadAd(new AdRequest.Builder().build());
        	}
        }
    };
    /**
     * Installed only when a show is requested before an ad has loaded, and shows the ad as soon as
     * it arrives. A failed load does nothing, so this listener stays in place until an ad loads
     * and is closed.
     */
    protected AdListener mShowAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        	mInterstitialAd.show();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is the game's only route back to this activity.
        AndroidAppAdapter androidAppAdapter = new AndroidAppAdapter(this);            
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();        
		// Selects libGDX's OpenGL ES 1.x renderer.
		cfg.useGL20 = false;
		game = new BubbleGame(androidAppAdapter);
        // initialize sets the game view as the content view, and the banners and dialogs added
        // later with addContentView are layered over it, so this call has to come first.
        initialize(game, cfg);
        initQuitLayout();
        initRateLayout();
        // cb must be set here: onStart, onStop, onDestroy and the back-key handling use it without
        // a null check, and onCreate always runs before onStart.
        addChartboost();
        addAdMob();
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put("enable_logging","true");	
		// The connect runs asynchronously. Its result arrives through onConnectSuccess or
		// onConnectFail, and the Tapjoy notifiers below are installed only on success.
		TapjoyConnect.requestTapjoyConnect(this.getApplicationContext(), TapjoyAppID, TapjoySecretKey, connectFlags,new TapjoyConnectNotifier(){
			public void connectSuccess() {
				onConnectSuccess();									
			}
			public void connectFail() {
				onConnectFail();					
			}
		});        
    }
	/**
	 * Runs after a successful connect: it preloads the video event and installs the notifiers.
	 * Closing the offer wall and finishing a video both call getTapPoints, whose reply arrives at
	 * getUpdatePoints and turns the balance into hints.
	 */
	public void onConnectSuccess() {
		directPlayEvent = new TJEvent(this, "video_unit", this);
		directPlayEvent.enablePreload(true);	
		directPlayEvent.send(); 
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier(){	
			@Override
			public void earnedTapPoints(int amount) {
				// Only records the award; the hints themselves are granted in getUpdatePoints.
				earnedPoints = true;
				Log.i(TAG,"earnedTapPoints You've just earned " + amount + " Tap Points!");					
			}
		});
		
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier(){		
			@Override
			public void viewWillOpen(int viewType) {
			}
			@Override
			public void viewWillClose(int viewType) {
			}
			@Override
			public void viewDidOpen(int viewType) {		
			}
			@Override
			public void viewDidClose(int viewType) {                        
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(MainActivity.this);
			}		
		});	
		 
		TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(new TapjoyVideoNotifier(){
			@Override
			public void videoStart() {				
				Log.i(TAG,"video has started");
			}
			@Override
			public void videoError(int statusCode) {
				Log.i(TAG,"there was an error with the video: " + statusCode);
			}
			@Override
			public void videoComplete() {
				Log.i(TAG,"video has completed");						
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(MainActivity.this);									
			}		
		});
	}
	 
	/**
	 * A failed connect is only logged, and no retry is made.
	 */
	public void onConnectFail() {	
			Log.e(TAG,"Tapjoy connect call failed.");	
	}
	
	/**
	 * Builds two smart banners on the same unit, one pinned top-center and one bottom-center, plus
	 * the interstitial in preload mode. The top banner starts hidden, while the bottom one stays
	 * visible until a HIDE_BOTTOM message. Any exception is swallowed and leaves the later fields
	 * null, which the handler's banner null checks allow for.
	 */
	private void addAdMob(){
		try{
		FrameLayout.LayoutParams adParams = 
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mAdMobBanner = new AdView(this);
		mAdMobBanner.setAdSize(AdSize.SMART_BANNER);
		mAdMobBanner.setAdUnitId(ADMOB_ID);
		mAdMobBanner.setVisibility(View.GONE);
        mAdMobBanner.loadAd(new AdRequest.Builder().build());
        addContentView(mAdMobBanner, adParams);
        FrameLayout.LayoutParams adParams1 = 
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        adParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mAdMobBannerBottom = new AdView(this);
        mAdMobBannerBottom.setAdSize(AdSize.SMART_BANNER);
        mAdMobBannerBottom.setAdUnitId(ADMOB_ID);
        mAdMobBannerBottom.loadAd(new AdRequest.Builder().build());
        addContentView(mAdMobBannerBottom, adParams1);
        
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ADMOB_INTER_ID);
        mInterstitialAd.setAdListener(mPreloadAdListener);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			
		}
	}
    @Override
    public void onBackPressed () {
    	// Chartboost gets the back key first; only when it returns false does the game handle the
    	// key.
    	if (!cb.onBackPressed())
    		game.processBackPressed();
    }

    public void addAdmob(int position) {
        // TOP selects the top banner; every other value selects the bottom one.
        if (position == BubbleGame.TOP) {
        	Gdx.app.log("Bubble", "send SHOW_TOP_ADVERTISEMENT message");
        	// Posting a message instead of touching the view means a caller on the libGDX render
        	// thread changes visibility only through the UI thread.
        	mHandler.sendEmptyMessage(SHOW_TOP_ADVERTISEMENT);
        } else {
        	Gdx.app.log("Bubble", "send SHOW_BOTTOM_ADVERTISEMENT message");
            mHandler.sendEmptyMessage(SHOW_BOTTOM_ADVERTISEMENT);
        }
    }

    /**
     * Mirrors addAdmob with the hide messages; GONE banners also give up their layout space.
     */
    public void removeAdmob(int position) {
        if (position == BubbleGame.TOP) {
        	Gdx.app.log("Bubble", "send HIDE_TOP_ADVERTISEMENT message");
        	mHandler.sendEmptyMessage(HIDE_TOP_ADVERTISEMENT);
        } else {
        	Gdx.app.log("Bubble", "send HIDE_BOTTOM_ADVERTISEMENT message");
            mHandler.sendEmptyMessage(HIDE_BOTTOM_ADVERTISEMENT);
        }
    }
    /**
     * Leaderboard requests are ignored.
     */
    public void toLeaderBoard(int gameType) {
    }
    /**
     * Created while the activity is built on the main thread, so every case below runs on the UI
     * thread whichever thread sent the message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_BOTTOM_ADVERTISEMENT:
            	// The null checks cover the case where addAdMob threw before this banner was
            	// created.
            	if(mAdMobBannerBottom!=null){
	                mAdMobBannerBottom.setVisibility(View.VISIBLE);
	                Gdx.app.log("Bubble", "View.VISIBLE");
            	}
                break;
            case HIDE_BOTTOM_ADVERTISEMENT:
            	if(mAdMobBannerBottom!=null){
            		mAdMobBannerBottom.setVisibility(View.GONE);
	                Gdx.app.log("Bubble", "View.INVISIBLE");
            	}
                break;
            case SHOW_TOP_ADVERTISEMENT:
            	if(mAdMobBanner!=null){
            		mAdMobBanner.setVisibility(View.VISIBLE);
            		Gdx.app.log("Bubble", "View.VISIBLE");
            	}
                break;
            case HIDE_TOP_ADVERTISEMENT:
            	if(mAdMobBanner!=null){
            		mAdMobBanner.setVisibility(View.GONE);
            		Gdx.app.log("Bubble", "View.INVISIBLE");
            	}
                break;
            case SHOW_TAPJOYOFFER:
                // When the offer wall closes, viewDidClose re-reads the balance, which leads to
                // getUpdatePoints. Until Tapjoy has connected there is no instance, and no wall.
                if(TapjoyConnect.getTapjoyConnectInstance()!=null)
                TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier() {
                        @Override
                        public void getOffersResponse() {
                            Gdx.app.log(TAG, "showOffers succeeded");
                        }
                        @Override
                        public void getOffersResponseFailed(String error) {
                            Gdx.app.log(TAG, "showOffers error: " + error);
                        }
                    });
                break;
            case RATE_APP:
            	rateApp();
               break;
            case POP_RATE_APP_DIALOG:
            	activeRateDialogView();
                break;
            case SHOW_ADMOB_INTERSTITIAL:
            	// The handler already runs on the UI thread, so runOnUiThread runs this at once. A
            	// loaded ad is shown directly; otherwise the listener switches to mShowAdListener
            	// and a fresh load starts, so the ad appears as soon as it arrives.
            	MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            mInterstitialAd.setAdListener(mShowAdListener);
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                });
                break;
            case SHOW_CHARTBOOST_INTERSTITIAL:
                // The null check is the only guard; cb is normally set in onCreate before any game
                // request can arrive.
                if(cb!=null){
                	cb.showInterstitial();
                }
                break;
            }
        }
    };
    
    /**
     * Opens this package's store page through a market URI. If no activity can handle it,
     * startActivity throws and a toast is shown instead. The rate button also calls this directly
     * from the UI thread.
     */
    private void rateApp() {
    	runOnUiThread(new Runnable() {
    	    public void run() {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                String referrer = REFERRER_GOOGLE_PLAY + getPackageName();
                intent.setData(Uri.parse(referrer));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getBaseContext(), "Market Not Work",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
    	    }
    	});
    }

    private void popRateDialog() {

    }

    public void moreApp() {
    	// Shows the more-apps content cached in addChartboost.
    	cb.showMoreApps();
    }
    /**
     * Order matters: onCreate registers the keys before startSession. An interstitial is requested
     * at launch, and the more-apps page is cached for later moreApp calls.
     */
    private void addChartboost(){
        cb = Chartboost.sharedChartboost();
        cb.onCreate(this, CHARTBOOST_APPID, CHARTBOOST_APPSIGNATURE, null);
    	cb.startSession();
    	cb.showInterstitial();
    	cb.cacheMoreApps();
    }
    /**
     * Inflates the quit dialog once, loads its embedded banner and wires its three buttons. The
     * layout is not attached here; activeQuitDialogView adds it on first use.
     */
    private void initQuitLayout() {
    	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	quitDialogLayout = (RelativeLayout) inflater.inflate(R.layout.quitdialog, null);
		
		AdView adView = (AdView)quitDialogLayout.findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
    	
    	View btn_quit_no = quitDialogLayout.findViewById(R.id.btn_quit_no);
    	btn_quit_no.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP but returns true for every action, so the button consumes
				// the whole gesture and no click handling runs.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					deactiveQuitDialogView();
					break;
				}
				return true;
			}
    	});
    	
    	View btn_quit_yes = quitDialogLayout.findViewById(R.id.btn_quit_yes);
    	btn_quit_yes.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Finishes the activity outright, without further confirmation.
					trueQuit();
					break;
				}
				return true;
			}
    	});
    	View btn_quit_more = quitDialogLayout.findViewById(R.id.btn_quit_moregame);
    	btn_quit_more.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					cb.showMoreApps();
					break;
				}
				return true;
			}
    	});
    }
    /**
     * Follows the quit dialog's pattern: "rate" hides the dialog, opens the store and tells the
     * game it has been rated, while "later" only hides it.
     */
    private void initRateLayout() {
    	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	rateDialogLayout = (RelativeLayout) inflater.inflate(R.layout.ratedialog, null);
		
    	View btn_rate = rateDialogLayout.findViewById(R.id.btn_rate);
    	btn_rate.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Hiding first re-enables game input before the store opens.
					deactiveRateDialogView();
					rateApp();
					game.setRated();
					break;
				}
				return true;
			}
    	});
    	
    	View btn_later = rateDialogLayout.findViewById(R.id.btn_later);
    	btn_later.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					deactiveRateDialogView();
					break;
				}
				return true;
			}
    	});
    }
    /**
     * True while the matching dialog is visible. The deactivate methods act only when it is set,
     * so a repeated dismiss does not re-enable input twice.
     */
    private boolean quitDialogLayoutLoaded = false;
    private boolean rateDialogLayoutLoaded = false;
    private void deactiveQuitDialogView() {
        if (quitDialogLayoutLoaded && quitDialogLayout!=null) {
        	quitDialogLayout.setVisibility(View.GONE);
        	quitDialogLayoutLoaded = false;
        }				
    }				
    /**
     * The layout is attached full-screen on the first call only; later calls just make it visible
     * again.
     */
    private void activeQuitDialogView() {
		if(!bIsAddQuitContentView)
		{
			addContentView(quitDialogLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			bIsAddQuitContentView = true;
		}	
        quitDialogLayout.setVisibility(View.VISIBLE);
        quitDialogLayoutLoaded = true;
    }

    private void deactiveRateDialogView() {
        if (rateDialogLayoutLoaded && rateDialogLayout!=null) {
        	rateDialogLayout.setVisibility(View.GONE);
        	rateDialogLayoutLoaded = false;
        	// Pairs with disableInput in activeRateDialogView, so game touches are blocked exactly
        	// while the rate dialog is shown.
        	game.enableInput();
        }
    }    
    private void activeRateDialogView() {
		if(!bIsAddRateContentView)
		{
			addContentView(rateDialogLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			bIsAddRateContentView = true;
		}
        rateDialogLayout.setVisibility(View.VISIBLE);
        rateDialogLayoutLoaded = true;
        game.disableInput();
    }
    public void trueQuit() {		
        finish();
    }
    /**
     * Handles the game's exit request. With the quit dialog already open, the key goes to
     * Chartboost and its result is ignored, so the dialog stays. Otherwise the dialog opens only
     * when Chartboost did not handle the key.
     */
    public void gameExit() {
    	if (quitDialogLayoutLoaded)
    		cb.onBackPressed();
    	else
    	if (!cb.onBackPressed())
    		activeQuitDialogView();
    }

    public void showRate() {
    	// Both rate requests go through mHandler so that their view work runs on the UI thread.
    	mHandler.sendEmptyMessage(RATE_APP);
    }

    public void showRateDialog() {
        mHandler.sendEmptyMessage(POP_RATE_APP_DIALOG);
    }
    
    public void showChartboostInterstitials() {
        // Interstitial requests are queued on mHandler too; the AdMob case then shows at once or
        // loads and shows on arrival.
        mHandler.sendEmptyMessage(SHOW_CHARTBOOST_INTERSTITIAL);
    }
    public void showAdmobInterstitials() {
        mHandler.sendEmptyMessage(SHOW_ADMOB_INTERSTITIAL);
    }
    
    /**
     * Formats the current time in the default zone and locale as zero-padded year-month-day,
     * giving a ten-character string with two hyphens.
     */
    public String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
    	return formatter.format(curDate);
    }

    @Override
    protected void onPause() {
    	// Banners are paused with the activity, resumed in onResume and released in onDestroy.
    	super.onPause();
    	if (mAdMobBanner != null) {
            mAdMobBanner.pause();    
        }
        if (mAdMobBannerBottom != null) {
        	mAdMobBannerBottom.pause();
        }
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	Log.w(TAG,"onResume  getTapPoints");
    	// Polling on each resume picks up points earned away from the app; the reply arrives in
    	// getUpdatePoints.
    	if(TapjoyConnect.getTapjoyConnectInstance()!=null)
    	{
    		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
    	}
    	if (mAdMobBanner != null) {
            mAdMobBanner.resume();           
        }
        if (mAdMobBannerBottom != null) {
        	mAdMobBannerBottom.resume();
        }
    }
    
    @Override
	protected void onStart()
	{	
    	// Chartboost and Flurry sessions are paired: started here and ended in onStop.
    	super.onStart();
	    cb.onStart(this);
	    FlurryAgent.onStartSession(getApplicationContext(), Flurry_id);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		cb.onStop(this);
		FlurryAgent.onEndSession(getApplicationContext());
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	cb.onDestroy(this);
        if (mAdMobBanner != null) {
        	mAdMobBanner.destroy();
        }
        if (mAdMobBannerBottom !=null) {
        	mAdMobBannerBottom.destroy();
        }
    }
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i(TAG,"getUpdatePoints   currencyName: " + currencyName);
		Log.i(TAG,"getUpdatePoints  pointTotal: " + pointTotal);							
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new TapjoySpendPointsNotifier(){
			@Override
			public void getSpendPointsResponseFailed(String error) {
				Log.i(TAG,"spendTapPoints error: " + error);
			}
			@Override
			public void getSpendPointsResponse(String currencyName,int pointTotal) {
				Log.i(TAG,"getSpendPointsResponse  " + currencyName + ": " + pointTotal);
			}			
		});	
		game.addHint(pointTotal);
	}
	@Override
	public void getUpdatePointsFailed(String error) {
	}
    /**
     * Opens the offer wall through mHandler; points earned there become hints through
     * getUpdatePoints.
     */
    public void getMoreHint() {
        mHandler.sendEmptyMessage(SHOW_TAPJOYOFFER);
    }
	@Override
	public void contentDidDisappear(TJEvent arg0) {
	}
	@Override
	public void contentDidShow(TJEvent arg0) {
		
	}
	@Override
	public void contentIsReady(TJEvent arg0, int arg1) {
		
	}
	 
	
	@Override
	public void didRequestAction(TJEvent arg0, TJEventRequest arg1) {
		
	}
	
	
	@Override
	public void sendEventCompleted(TJEvent arg0, boolean arg1) {
		
	}
	@Override
	public void sendEventFail(TJEvent arg0, TJError arg1) {
		
	}
	
}
