/*
 * Hosts the game view in a full-screen Android activity and turns the game's tracking calls into
 * ad actions. trackScreen and trackEvent post their id as a message to a handler, whose
 * handleMessage attaches or detaches the banner container, counts events and starts or shows an
 * interstitial. The banner and the interstitial are each built in an AsyncTask's onPostExecute,
 * and their listeners record results in the shared fields adView, interstitial and stillLoading.
 * The flag stillLoading keeps a second interstitial load from starting until the current one is
 * shown or fails.
 */
package com.melvevio.games.superplatformer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.narutogames.nejifightgame.R;

public class SuperPlatformerAndroid extends AndroidApplication implements GameTracker {

	/**
	 * True from the start of an interstitial load until it is shown or fails, so initInterstitial
	 * starts only one load at a time.
	 */
	private boolean stillLoading;
	/**
	 * Created along with the activity, so it is bound to that thread's looper; handleMessage runs
	 * there and may change views whatever thread calls trackScreen or trackEvent.
	 */
	private Handler handler = new HandlerExtension();

	private RelativeLayout mainLayout;

	private int adCount;

	private AdView adView;
	/**
	 * Holds the loaded AdView; showBanner and hideBanner attach and detach this container, so the
	 * banner can be toggled before the ad has loaded.
	 */
	private ViewGroup bannerView;
	private RelativeLayout.LayoutParams adParams;

	private InterstitialAd interstitial;


	@Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView below, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		mainLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.main, null);
		setContentView(mainLayout);

        View gameView = initializeForView(new SuperPlatformer(this));

		mainLayout.addView(gameView);
		
		adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		bannerView = new LinearLayout(this);

		// With an empty banner id no task runs, so adView stays null and bannerView stays empty
		// even when shown.
		if(!getString(R.string.admob_banner_id).equals("")){
			new AdmobBannerTask().execute();
		}

    }

	private class AdmobBannerTask extends AsyncTask<Void,Void,AdView>{

		@Override
		protected AdView doInBackground(Void... params) {
			Gdx.app.log("SuperPlatformerAndroid","inside asynctask , loadAdmobBanner");

			return null;
		}

		@Override
		protected void onPostExecute(AdView adView){
			// onPostExecute runs on the UI thread, where ad views must be built, configured and
			// loaded.
			SuperPlatformerAndroid.this.adView = new AdView(SuperPlatformerAndroid.this);

			SuperPlatformerAndroid.this.adView.setAdSize(AdSize.BANNER);
			SuperPlatformerAndroid.this.adView.setAdUnitId(getString(R.string.admob_banner_id));

			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.build();

			SuperPlatformerAndroid.this.adView.setAdListener(bannerListener);

			SuperPlatformerAndroid.this.adView.loadAd(adRequest);
		}
	}

	/**
	 * Puts adView inside bannerView when the request succeeds, whether or not bannerView is on
	 * screen yet.
	 */
	private AdListener bannerListener = new AdListener(){
		@Override
		public void onAdLoaded(){
			Gdx.app.log("SuperPlatformerAndroid","banner loaded");

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A view can have only one parent, so a repeated load must not add adView again.
			if (adView.getParent() == null) {
				bannerView.addView(adView, params);
			}
			super.onAdLoaded();
		};

	};
	

	private void showBanner(){
		Gdx.app.log("SuperPlatformerAndroid","show banner");

		// Checking the parent makes repeated show messages harmless, since adding a view that
		// already has a parent throws.
		if(bannerView.getParent() == null)
			mainLayout.addView(bannerView,adParams);
	}
	
	private void hideBanner(){
		Gdx.app.log("SuperPlatformerAndroid","hide banner");
		
		if(bannerView.getParent() != null)
			mainLayout.removeView(bannerView);
	}

	private void showInterstitials(){
		
		if(interstitial!=null){
			Gdx.app.log("SuperPlatformerAndroid","showInterstitials");
			
			// If the ad is still loading, the request is only logged; stillLoading stays true, so
			// no new load starts, and a later message 105 can still show it.
			if(interstitial.isLoaded()){
				interstitial.show();
				stillLoading = false;
			}else{
				Gdx.app.log("SuperPlatformerAndroid","showInterstitials not loaded yet");
			}
			
		}
	}
	
	private void initInterstitial(){

		if(!stillLoading){
			new AdmobInterstitialsTask().execute();
			stillLoading = true;
		}
	}

	private class AdmobInterstitialsTask extends AsyncTask<Void,Void,AdRequest>{
		@Override
		protected AdRequest doInBackground(Void... params){
			AdRequest adRequest = null;
			if(!getString(R.string.admob_interstitials_id).equals("")){
				Gdx.app.log("SuperPlatformerAndroid","initInterstitial");
				adRequest = new AdRequest.Builder().build();
			}

			return adRequest;
		}

		@Override
		protected void onPostExecute(AdRequest adRequest){
			// Null when the interstitial id is empty, so nothing is loaded. The ad is made here, on
			// the UI thread, which alone reads and writes the field.
			if(adRequest != null){
				interstitial = new InterstitialAd(SuperPlatformerAndroid.this);
				interstitial.setAdUnitId(getString(R.string.admob_interstitials_id));
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(adListener);
			}

		}
	}

	private AdListener adListener = new AdListener(){
		

		@Override
		public void onAdFailedToLoad(int errorCode){
			Gdx.app.log("SuperPlatformerAndroid","onAdFailedToLoad, code = "+errorCode);
			
			// Clearing the flag lets the next qualifying message 3 retry the load.
			stillLoading = false;
		}
		@Override
		public void onAdLoaded(){
			Gdx.app.log("SuperPlatformerAndroid","onAdLoaded");
		}
		
	};
	
	
	final private class HandlerExtension extends Handler{
		@Override
		public void handleMessage(Message msg){
			// Dispatches on the id passed to trackScreen or trackEvent, and any other id is
			// ignored. Example: messages 101, 102, then 3 bring adCount to 2, hide the banner,
			// start an interstitial load and reset the count to 0.
			if(msg.what == 1){
				hideBanner();
			}else if(msg.what == 2){
				showBanner();
			}else if(msg.what == 3){
				hideBanner();
				// show an interstitial only after a couple of levels
				if(adCount >= 2){
					initInterstitial();
					adCount = 0;
				}
					
			}else if(msg.what == 105){
				showInterstitials();
			}else if(msg.what == 102){
				adCount++;
			}else if(msg.what == 101){
				adCount++;
			}
			
		}
		
		
	}

	@Override
	public void trackScreen(int screenId){
		Gdx.app.log("SuperPlatformerAndroid","trackScreen, id="+screenId);
		handler.sendEmptyMessage(screenId);

	}
	
	@Override
	public void trackEvent(int eventId) {
		Gdx.app.log("SuperPlatformerAndroid","trackEvent, id="+eventId);
		handler.sendEmptyMessage(eventId);
	}

	@Override
	protected void onDestroy(){
		// adView is null when the banner id is empty or the banner task has not reached
		// onPostExecute.
		if(adView != null) {
            adView.destroy();
        }

		super.onDestroy();
	}

}
