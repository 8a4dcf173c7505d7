package com.evlaren.familyxylophone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evlaren.babypiano.R;

/**
 * Controla el diálogo de votación, que se muestra cada 5 aperturas de la app mientras el usuario no haya votado
 */
class RatingPrompt
{
	/**
	 * Static and set by the constructor, so the later handlers read the same file through it.
	 */
	private static String ratingPrefsFile = "";

	private Handler handler;
	private boolean ratingProcessed = false;
	private Runnable pendingRating;
	private float rating = 5.0f;

	/**
	 * The open count grows only while "votado" is false. commit writes synchronously, so the new
	 * count is stored before the check. With 4 stored, this open stores 5 and shows the prompt;
	 * opens 6 to 9 do not.
	 */
	@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
	RatingPrompt(MainActivity ma)
	{
		try
		{
			SharedPreferences mC = ma.getSharedPreferences(ratingPrefsFile = ma.getString(R.string.fichero_votos), Context.MODE_PRIVATE);

			int vecesAbierto = mC.getInt("vecesAbierto", 0);
			boolean votado = mC.getBoolean("votado", false);
			vecesAbierto++;
			int masTarde = mC.getInt("tarde", 0);
			if (!votado)
			{
				SharedPreferences.Editor esc = mC.edit();
				esc.putInt("vecesAbierto", vecesAbierto);
				esc.commit();
			}
			boolean mostrarVoto = (
				//No haber votado ANTES
				!votado &&
				//cada 5 aperturas
		 		(vecesAbierto > 0 && (vecesAbierto % 5) == 0)
			);
			if (mostrarVoto)
			{
				if (!MainActivity.silent)
					Log.i("API_Puntuacion", "Mostrando voto...");
				ma.binding.ratingLayoutBinding.ratingLayout.setVisibility(View.VISIBLE);
				setupRatingListeners(ma);
			}
			else
			{
				if (!MainActivity.silent)
					Log.i("API_Puntuacion", "NO mostrando voto: votado = " + votado + " veces=" + vecesAbierto + " masTarde=" + masTarde);
			}
		}
		catch (Exception e)
		{
			if (!MainActivity.silent)
				Log.e("API_Puntuacion", "Crash en API_Puntuacion:" + e);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupRatingListeners(MainActivity ma)
	{
		//Si se pulsa el cuadro de puntuación
		ma.binding.ratingLayoutBinding.ratingBar.setOnTouchListener((v, e) -> onRatingTouch(ma, v, e));

		//Si se pulsa la opción de puntuar más tarde
		ma.binding.ratingLayoutBinding.recordLaterButton.setOnClickListener(v -> onLaterClicked(v));
	}

	@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
	private void postponeRating(View v)
	{
		// Hides the box for this session only. "votado" stays false, so the prompt returns at the
		// next multiple of 5 opens.
		View caja = v.findViewById(R.id.ratinglayoutINCLUDE);
		//Aplicar sistema de postergación
		SharedPreferences mC = v.getContext().getSharedPreferences(ratingPrefsFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor esc = mC.edit();
		esc.putInt("tarde", 3);
		esc.commit();
		caja.setVisibility(View.GONE);
	}

	private void processRating(MainActivity ma)
	{
		try
		{
			// Only the first queued run acts; later releases within the same prompt are logged and
			// ignored.
			if (!ratingProcessed)
			{
				ratingProcessed = true;
				if (!MainActivity.silent)
					Log.i("API_Puntuacion", "Procesando rating=" + rating);
				// Under 4 stars hides the prompt, and 4 or more goes to the store. Both paths
				// store "votado", so the prompt is never shown again.
				if (rating < 4.0f)
				{
					dismissRating(ma);
				}
				else
				{
					rateOnStore(ma);
				}
			}
			else
			{
				if (!MainActivity.silent)
					Log.i("API_Puntuacion", "Ya se procesó el rating hace unos segundos. Ignorando este run");
			}
		}
		catch (Exception h)
		{
			if (!MainActivity.silent)
				Log.e("API_Puntuacion", "Error=" + h);
		}
	}

	private boolean onRatingTouch(MainActivity ma, View v, MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_UP)
		{
			// Maps touch x to stars. On a 500 px bar, x = 320 gives 320/500*5 = 3.2, which is cut
			// to 3, plus 1 gives 4.
			int estrellas = (int)(e.getX()/ma.binding.ratingLayoutBinding.ratingBar.getWidth() * 5.0f) + 1;
			ma.binding.ratingLayoutBinding.ratingBar.setRating(estrellas);
			v.setPressed(false);
			float mRating = ma.binding.ratingLayoutBinding.ratingBar.getRating();
			if (!MainActivity.silent)
				Log.e("API_Puntuacion", "rating=" + mRating);
			//Procesar con retardo, para animar
			rating = mRating;
			handler = new Handler(Looper.getMainLooper());
			pendingRating = () -> processRating(ma);
			// Each release posts a fresh run one second later, which leaves time to show the
			// stars.
			handler.postDelayed(pendingRating, 1000L);
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setPressed(true);
		}
		if (e.getAction() == MotionEvent.ACTION_CANCEL)
		{
			v.setPressed(false);
		}
		// Returning true consumes every event, so the bar's own touch handling never runs.
		return true;
	}

	private void onLaterClicked(View v)
	{
		postponeRating(v.getRootView());
	}

	@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
	private void rateOnStore(MainActivity ma)
	{
		//Marcar como ya votado
		SharedPreferences mC = ma.getSharedPreferences(ratingPrefsFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor esc = mC.edit();
		esc.putBoolean("votado", true);
		esc.commit();

		//Ocultar el cuadro
		ma.binding.ratingLayoutBinding.ratingLayout.setVisibility(View.GONE);

		//Ir a Google Play, para la opción de puntuar

		/* *** Intentar esta web (play store singular):*/
		if (!ma.openUrl("market://details?id=com.example.babypiano"))
		{
			/* *** Intentar esta web (samsung store directo): */
			ma.openUrl("samsungapps://ProductDetail/com.example.babypiano");
		}
	}

	@SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
	private void dismissRating(MainActivity ma)
	{
		//Ocultar el cuadro (aplicar "ocultar" al votar 1,2,3)
		//y NO mostrará la votación nunca más
		SharedPreferences mC = ma.getApplicationContext().getSharedPreferences(ratingPrefsFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor esc = mC.edit();
		esc.putBoolean("votado", true); //***TRUCO PARA EVITAR MOSTRARLO NUNCA MÁS
		esc.commit();
		//El voto ha sido negativo, NO pedir voto nunca más
		ma.binding.ratingLayoutBinding.ratingLayout.setVisibility(View.GONE);
	}

}
