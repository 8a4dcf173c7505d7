/*
 * Runs a full-screen landscape screen of eight key buttons that play samples from a shared
 * SoundPool, with a hidden menu overlay, volume-key handling, ads and a rating prompt. onCreate
 * builds the sound pool, resets and loads eight sample slots in CommonResources, and gives each
 * button its index as a tag; onSoundLoaded marks slots ready as the pool reports them. A
 * self-rescheduling frameLoop redraws gameView about every 25 ms from onStart/onResume until
 * onPause removes it. Most shared state lives in static CommonResources fields such as menuShown,
 * backPressCount, pianoId and vibrationEnabled, which several methods read and write in turn.
 */
package com.evlaren.familyxylophone;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowInsets;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.MainActivityBinding;

import com.evlaren.babypiano.R;

public class MainActivity extends AppCompatActivity
{
	public MainActivityBinding binding;
	public RatingPrompt ratingPrompt;

	/**
	 * When true, every Log call in this activity is skipped; onSoundLoaded and RatingPrompt check
	 * it as well.
	 */
	public static boolean silent;
	/**
	 * Filled from the application context in onCreate; empty until then.
	 */
	public static String packageName = "";

	public void dismissOverlay()
	{
		hideOverlay();
	}

	public void exitApp()
	{
		if (!MainActivity.silent)
			Log.e("MainActivity", "El usuario ha pedido salir de la app pulsando el botón...");
		finish();
	}

	public void openDeveloperStore()
	{
		openDeveloperStoreLink();
	}

	/**
	 * Consent is reset, so that ConsentActivity shows it again, and then this activity finishes.
	 */
	public void openConsent()
	{
		ConsentActivity.saveConsent(this, true);
		startActivity(new Intent(this, ConsentActivity.class));
		finish();
	}

	public void onInfoClicked()
	{
		showInfo();
	}

	public void disableVibration()
	{
		CommonResources.vibrationEnabled = false;
		// Passing false moves the shading to the disable button, so the menu shows the current
		// choice.
		applyHighlight(false);
	}

	public void enableVibration()
	{
		CommonResources.vibrationEnabled = true;
		applyHighlight(true);
	}

	@TargetApi(21)
	protected void createSoundPoolModern()
	{
		AudioAttributes attr = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setLegacyStreamType(AudioManager.STREAM_MUSIC)
				.build();
		// Releasing any earlier pool before replacing it frees its loaded samples and playing
		// streams.
		if (CommonResources.soundPool != null)
			CommonResources.soundPool.release();
		// At most eight sounds can play at once, matching the eight keys.
		CommonResources.soundPool = new SoundPool.Builder()
				.setAudioAttributes(attr)
				.setMaxStreams(8)
				.build();
	}

	/**
	 * The version is checked again, so calling this on API 21 or later leaves the pool untouched.
	 */
	protected void createSoundPoolLegacy()
	{
		// compatibilidad (API <21)
		if (android.os.Build.VERSION.SDK_INT < 21)
			CommonResources.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public void releaseAds()
	{
		Advertising.destroyBanner(this.binding.adView);
	}

	public void onMenuPressed()
	{
		// While the menu is hidden, the first press only shows the hint and the second opens the
		// overlay: backPressCount goes 0 to 1 (hint), then 1 to 2 (overlay); hideOverlay resets it
		// to 0.
		if (!CommonResources.menuShown)
		{
			CommonResources.backPressCount++;
			if (CommonResources.backPressCount == 1)
				CommonResources.showAnimatedText(CommonResources.menuHint, 0);
			else if (CommonResources.backPressCount > 1)
				showOverlay(true);
		}
		else
		{
			long now = System.currentTimeMillis();
			// Presses within 5 seconds of opening are ignored; e.g. opened at t=10000, a press at
			// 14000 keeps it, one at 15001 hides it.
			if (CommonResources.menuShownTime + 5000L < now)
				hideOverlay();
		}
	}

	public void hideOverlay()
	{
		CommonResources.menuShown = false;
		CommonResources.backPressCount = 0;
		this.binding.menuBinding.menuLayout.setVisibility(View.GONE);
	}

	private final Runnable frameLoop = new Runnable()
	{
		
		@Override
		public synchronized void run()
		{
			long time = System.currentTimeMillis();

			//Borrar cualquier instancia anterior del mismo reloj, para evitar duplicaciones
			MainActivity.this.binding.gameView.removeCallbacks(frameLoop);
			// The removeCallbacks just before this keeps only one frameLoop pending even when
			// onStart or onResume also posted one.
			MainActivity.this.binding.gameView.postInvalidate();

			// Time spent here is subtracted from 25 ms to keep a steady period; if the work took
			// 30 ms the delay is -5, clamped to 1 ms.
			time = System.currentTimeMillis() - time;
					
			//Programar el siguiente despertador
			long delay = 25L - time;
			if (delay<1L)
				delay = 1L;
			
			MainActivity.this.binding.gameView.postDelayed(frameLoop, delay);
		}
	};
	
	/**
	 * Tries three store links in order; openUrl returns false when startActivity throws, e.g. when
	 * no app handles the scheme, which moves on to the next link, with the https page last.
	 */
	public void openDeveloperStoreLink()
	{
		if (!MainActivity.silent)
			Log.e("MainActivity", "irAlMarketAmigo ");
		// *** Intentar esta web (play store singular):		
        if ( !openUrl("market://search?q=pub:ExampleStudio") )
        {
        	//*** Intentar esta web (samsung store directo):
            if (!openUrl("samsungapps://SellerDetail/SELLER_ID"))
	            //*** Intentar esta web (todos):
	            openUrl("https://play.google.com/store/apps/developer?id=ExampleStudio");
        }
	}
				
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    MainActivity.packageName = getApplicationContext().getPackageName();
        if (!MainActivity.silent)
			Log.e("MainActivity", "onCreate() myPackageName=" + MainActivity.packageName);
		CommonResources.createTime = System.currentTimeMillis();
		this.binding = MainActivityBinding.inflate(getLayoutInflater());
		this.binding.setActivity(this);
		setContentView(this.binding.getRoot());
		hideSystemBars(getWindow());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		CommonResources.loadPreferences(getApplicationContext());
		// Each sound step has its own try, so a failure is logged and the later steps still run.
		try
		{
			//Crear el sonido
			 if (android.os.Build.VERSION.SDK_INT >= 21)
				 createSoundPoolModern();
			 else
				 createSoundPoolLegacy();				
			if (CommonResources.audioManager==null)
				CommonResources.audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		} 
		catch (Exception e)
		{
			if (!MainActivity.silent)
				Log.e("MainActivity", "Error sonido (1):" + e);
		}
		
		// Registering the listener before the loading loop below lets completions of those loads
		// reach onSoundLoaded.
		try
		{
			//Registrar el evento “sonido cargado”
		 	CommonResources.soundPool.setOnLoadCompleteListener(
				(soundPool, sampleId, status) -> MainActivity.onSoundLoaded(soundPool, sampleId, status));
		}
		catch (Exception e)
		{
			if (!MainActivity.silent)
				Log.e("MainActivity", "Error sonido (2):" + e);
		}
		
		try
		{
			int i;
			//Marcar que ningún sonido ha sido cargado (todavía)
			for (i=0; i<8; i++)
			{
				CommonResources.soundLoaded[i] = false;
				// -1 marks the slot as having no sample id yet, so onSoundLoaded cannot match it
				// before an id is stored.
				CommonResources.soundIds[i] = -1;  //ERROR (hasta que se demuestre lo contrario)
			}
			
			//Marcar el último tiempo de pulsación como 0
			for (i=0; i<8; i++)
				CommonResources.lastPlayTime[i] = 0L;
			
			//Cargar todos los sonidos
			for (i=0; i<8; i++)
				CommonResources.loadSound(i, getApplicationContext());
			
			if (CommonResources.audioManager==null && !MainActivity.silent)
			{
				Log.e("MainActivity", "Error fatal sonido: aMgr es NULL");
			}
				
		}
		catch (Exception e)
		{
			if (!MainActivity.silent)
				Log.e("MainActivity", "Error sonido (3):" + e);
		}
				
		try
		{
			if (CommonResources.audioManager != null)
			{
		        int max = CommonResources.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		        // Sets media volume to about two thirds of its maximum: max 15 gives 15/1.5 = 10,
		        // max 25 gives 16.67, rounded to 17; flag 0 shows no volume UI.
		        CommonResources.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max/1.5f), 0);
			}
		}
		catch (Exception e)
		{
			if (!MainActivity.silent)
				Log.e("MainActivity", "Error sonido (4):" + e);
		}
		
		//*** Asignar el evento de pulsación a cada botón
		// The tag holds the index 0..7, which onPianoKeyClick reads back as the key number.
		for (int i=0; i<8; i++)
		{
			Button boton = findViewById(getButtonId(i));
			boton.setTag(Integer.valueOf(i));
			boton.setOnClickListener(v -> onPianoKeyClick(v));
		}

		// The overlay starts hidden; onResume then shows it again if menuShown is still set.
		this.binding.menuBinding.menuLayout.setVisibility(View.GONE);

		Advertising.initAds(this, this.binding.adView);
		Advertising.loadBanner(this);
		Advertising.onBannerStarted();
		this.ratingPrompt = new RatingPrompt(this);
	}

	@Override
	protected void onDestroy()
	{
		releaseAds();
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        try
        {
        	// Volume keys are consumed and always adjust STREAM_MUSIC with the system volume UI
        	// shown.
        	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        	{
        		increaseVolume();
        		return true;
        	}
        	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        	{
        		decreaseVolume();
        		return true;
        	}
			// Menu, Home and Back all go to onMenuPressed, so Back never closes the activity
			// directly.
			if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)
			{
				onMenuPressed();
				return true;
			}
        }
        catch (Exception e)
        {
			if (!MainActivity.silent)
				Log.e("MainActivity", "Excepción en onKeyDown:" + e);
		}
        // Other keys, and any key whose handling threw, get the default handling.
        return super.onKeyDown(keyCode, event);        
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Advertising.pauseBanner(this.binding.adView);
		// Stops the redraw loop while paused; onResume posts it again.
		this.binding.gameView.removeCallbacks(frameLoop);
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Advertising.resumeBanner(this.binding.adView);

		// A new touch map drops any touch points left from before the pause.
		CommonResources.touchPoints = new SparseArray<>();
		if (CommonResources.menuShown)
			showOverlay(false);
		else
			hideOverlay();
		//Programar el reloj
		this.binding.gameView.removeCallbacks(frameLoop);
		// onStart and onResume both post the loop; removing first keeps a single one pending.
		this.binding.gameView.postDelayed(frameLoop, 25L);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		this.binding.gameView.removeCallbacks(frameLoop);
		this.binding.gameView.postDelayed(frameLoop, 25L);
	}

	@Override
	public void onStop()
	{
		if (!MainActivity.silent)
			Log.e("MainActivity", "Stop!!");
		try 
		{
			// Save errors are logged and ignored so super.onStop still runs.
			CommonResources.savePreferences(getApplicationContext());
		}
		catch (Exception e)
		{
			if (!MainActivity.silent)
				Log.e("MainActivity", "Ignorar errores en stop");
		}
		super.onStop();
	}
	
	public void decreaseVolume()
	{
        if (CommonResources.audioManager != null)
        	CommonResources.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	public void increaseVolume()
	{
        if (CommonResources.audioManager != null)
        	CommonResources.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public boolean openUrl(String url)
	{
		if (!MainActivity.silent)
			Log.e("MainActivity", "navegarAurl " + url);
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		catch (Exception h)
		{
			if (!MainActivity.silent)
				Log.e("MainActivity", "navegarAurl error: " + h);
			return false;
		}
	}

	private void onPianoKeyClick(View v)
	{
		// The tag is the 0..7 index set in onCreate.
		int btnIndex = (Integer) v.getTag();
		highlightButton(btnIndex);
		CommonResources.createPiano(btnIndex, v.getRootView());
		// pianoId is kept so showOverlay can re-highlight the chosen key later.
		CommonResources.pianoId = btnIndex;
	}

	private static void onSoundLoaded(SoundPool soundPool, int sampleId, int status)
	{
		for (int i=0; i<8; i++)
		{
			// Only the first slot with a matching id that is not yet loaded is marked, and a
			// repeated event for it is ignored; status is not read, so the slot is marked whatever
			// the load outcome.
			if (sampleId == CommonResources.soundIds[i] && !CommonResources.soundLoaded[i])
			{
				CommonResources.soundLoaded[i] = true;
				if (!MainActivity.silent)
					Log.i("MainActivity", "sound loaded: " + i);
				return;
			}
		}
	}

	private int getButtonId(int index)
	{
		// Any index outside 1..7, including 0, maps to the first button.
		switch (index) {
			case 1: return R.id.btnTeclas2;
			case 2: return R.id.btnTeclas3;
			case 3: return R.id.btnTeclas4;
			case 4: return R.id.btnTeclas5;
			case 5: return R.id.btnTeclas6;
			case 6: return R.id.btnTeclas7;
			case 7: return R.id.btnTeclas8;
			default: return R.id.btnTeclas1;
		}
	}

	//Ocultar la barra de estado según la versión de Android
	private static void hideSystemBars(Window window)
	{
		// API 30 and later use the insets controller; the older path uses window flags and also
		// keeps the screen on.
		if (Build.VERSION.SDK_INT >= 30)
			hideSystemBarsModern(window);
		else
			hideSystemBarsLegacy(window);
	}

	private static void hideSystemBarsModern(Window window)
	{
		window.getInsetsController().hide(WindowInsets.Type.statusBars());
	}

	private static void hideSystemBarsLegacy(Window window)
	{
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void highlightButton(int btnId)
	{
		//*** APLICAR EL SOMBREADO A UN BOTÓN (a ninguno si btnId no corresponde a un botón)
		for (int i=0; i<8; i++)
		{
			Button boton = findViewById(getButtonId(i));
			// Only the button whose index equals btnId gets the filter and all others are cleared,
			// so -1 or any other out-of-range value clears every button.
			boton.getBackground().setColorFilter( i==btnId? CommonResources.lightingFilter :null);
		}
	}

	public void applyHighlight(boolean enabled)
	{
		if (enabled)
		{
			this.binding.menuBinding.enableButton.getBackground().setColorFilter(CommonResources.lightingFilter);
			this.binding.menuBinding.disableButton.getBackground().setColorFilter(null);
		}
		else
		{
			this.binding.menuBinding.enableButton.getBackground().setColorFilter(null);
			this.binding.menuBinding.disableButton.getBackground().setColorFilter(CommonResources.lightingFilter);
		}
	}

	public void showInfo()
	{
		AboutDialog.show(this);
	}

	/**
	 * Advertising.onMenuOpened runs only when this is true, which onMenuPressed passes and
	 * onResume does not.
	 */
	public void showOverlay(boolean openedByUser)
	{
	    // Refreshes both highlights so the overlay reflects the current vibration setting and
	    // selected key.
	    applyHighlight(CommonResources.vibrationEnabled);
		//Resaltar el botón seleccionado
		highlightButton(CommonResources.pianoId);

		if (openedByUser)
			Advertising.onMenuOpened(this);

		// This time starts the 5-second window checked in onMenuPressed; the empty animated text
		// clears the menu hint.
		CommonResources.menuShownTime = System.currentTimeMillis();
		CommonResources.showAnimatedText("", 0);
		CommonResources.menuShown = true;

		this.binding.menuBinding.menuLayout.setVisibility(View.VISIBLE);
	}
	    
}
