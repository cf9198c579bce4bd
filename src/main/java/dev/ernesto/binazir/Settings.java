/*
 * Lets the user preview and pick reading settings (font, text size, line spacing, text and
 * background colors, and whether the screen light stays on) on one sample TextView. onCreate reads
 * every value from the "Settings" preferences file, applies it to the preview and sets its
 * control. Listeners change only the preview and the fields. onPause writes all six values back in
 * one commit, so a change survives only if the activity is paused. The two colors live in static
 * fields, so they are shared across all instances of this class.
 */
package dev.ernesto.binazir;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Settings extends Activity{
	private SeekBar seekandaze,seekfaza;
	private TextView azmoon;
	private SharedPreferences shapre;
	String ghalam;
	Typeface myghalam;
	TextView txtbg,colortxt;
	static int rang=Color.YELLOW;
	static int rangha=Color.YELLOW;
	boolean lighter;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);	
		azmoon=findViewById(R.id.txttanzimat);
		seekandaze=findViewById(R.id.seeksizeset);
		seekfaza=findViewById(R.id.seekfazaset);
		// onPause writes to the same "Settings" file.
		shapre=getSharedPreferences("Settings", MODE_PRIVATE);
		Spinner ghamalsp=findViewById(R.id.spinsett);
		ghamalsp.setOnItemSelectedListener(new moredlst());
		// The stored name is both the asset file name without ".ttf" and the spinner item text; a
		// name outside these four leaves the spinner at its first position.
		ghalam=shapre.getString("ghalam?", "Iransans");
		myghalam=Typeface.createFromAsset(getAssets(), ghalam+".ttf");	
		if(ghalam.equals("Iransans")){
			ghamalsp.setSelection(0);
		}else if(ghalam.equals("Yekan")){
			ghamalsp.setSelection(1);
		}else if(ghalam.equals("Nazanin")){
			ghamalsp.setSelection(2);
		}else if(ghalam.equals("Koodak")){
			ghamalsp.setSelection(3);
		}
		azmoon.setTypeface(myghalam);
		final ImageView lightimg=findViewById(R.id.norsetimg);
		// The toggle below only flips the field and the icon; the flag reaches preferences in
		// onPause.
		lighter=shapre.getBoolean("lighter?", true);
			if(!lighter)lightimg.setImageResource(R.drawable.off);
		lightimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(lighter){
					lighter=false;
					lightimg.setImageResource(R.drawable.off);
					Toast.makeText(getBaseContext(), "نور صفحه پس از مدتی خاموش میگردد", Toast.LENGTH_SHORT).show();
				}else{
					lighter=true;
					lightimg.setImageResource(R.drawable.onn);
					Toast.makeText(getBaseContext(), "نور صفحه روشن میماند", Toast.LENGTH_SHORT).show();
				}
			}
		});		
        txtbg=findViewById(R.id.txtsetpass);
        txtbg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				popupbg(true);
				   
			}
        	
        });
        colortxt=findViewById(R.id.txtsetcolor);
        colortxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				popupcolor(true);
				   
			}
        	
        });
        int sizeandaze=shapre.getInt("andaze", 17);
		azmoon.setTextSize(sizeandaze);
		seekandaze.setProgress(sizeandaze);
		int sizefazae=shapre.getInt("faza",1);
		// The first argument is extra spacing added to each line and the multiplier stays 1, so a
		// stored 5 adds 5 pixels per line.
		azmoon.setLineSpacing(sizefazae, 1f);
		seekfaza.setProgress(sizefazae);
		// Both seek bars drive only the preview; their saved values are read back from
		// getProgress() in onPause.
		seekfaza.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				azmoon.setLineSpacing(progress, 1f);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {			
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {			
			}
			
		});
		seekandaze.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				azmoon.setTextSize(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {			
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		rang=shapre.getInt("rang", Color.rgb(238, 247, 254));
		rangha=shapre.getInt("rangha", Color.BLACK);
		azmoon.setTextColor(rangha);
		azmoon.setBackgroundColor(rang);
		Button btndefaul=findViewById(R.id.btndefset);
		btndefaul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "به تنظیمات پیشفرض بازگردانده شد", Toast.LENGTH_LONG).show();
				// The keys read here are not among those onPause writes, so when they are absent
				// each read returns its second argument: the light blue background, black text,
				// size 17, spacing 1 and Iransans.
				rang=shapre.getInt("#e7f8ff", Color.rgb(238, 247, 254));
				rangha=shapre.getInt("#000000", Color.BLACK);
				int sizeand=shapre.getInt("17", 17);
				seekandaze.setProgress(sizeand);
				int sizefaza=shapre.getInt("1", 1);
				seekfaza.setProgress(sizefaza);
				ghalam=shapre.getString("Iransans", "Iransans");
				myghalam=Typeface.createFromAsset(getAssets(), ghalam+".ttf");
				azmoon.setTypeface(myghalam);
				azmoon.setLineSpacing(sizefaza, 1f);
				azmoon.setTextSize(sizeand);
				azmoon.setTextColor(rangha);
				azmoon.setBackgroundColor(rang);
				ghamalsp.setSelection(0);
			}
		});
		ImageView aghab=findViewById(R.id.backicot);
		aghab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Fires when a font is chosen; the chosen item text becomes the saved font name and the asset
	 * file to load.
	 */
	public class moredlst implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int post,
				long id) {
			ghalam=parent.getItemAtPosition(post).toString();
			myghalam=Typeface.createFromAsset(getAssets(), ghalam+".ttf");
			azmoon.setTypeface(myghalam);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {			
		}
		
	}
	/**
	 * Opens the color picker on the current background color; OK stores the pick in rang and
	 * repaints the preview, while Cancel only shows a toast and leaves rang as it was.
	 */
	void popupbg(boolean supportsAlpha) {
		 AmbilWarnaDialog popupamb=new AmbilWarnaDialog(this, rang, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			 @Override
		        public void onOk(AmbilWarnaDialog dialog, int color) {
				 Toast.makeText(getApplicationContext(), "پس زمینه تغییر کرد", Toast.LENGTH_SHORT).show();
				 rang=color;
				 azmoon.setBackgroundColor(color);
		        }
		         
		        @Override
		        public void onCancel(AmbilWarnaDialog dialog) {
		            Toast.makeText(getApplicationContext(), "لغو", Toast.LENGTH_SHORT).show();
		        }
		    });
		popupamb.show();    
	    }
    /**
     * Works like popupbg but for the text color kept in rangha.
     */
    void popupcolor(boolean supportsAlpha) {
    	 AmbilWarnaDialog popuprang=new AmbilWarnaDialog(this, rangha, supportsAlpha,new AmbilWarnaDialog.OnAmbilWarnaListener() {
			 @Override
		        public void onOk(AmbilWarnaDialog dialog, int colorha) {
				 Toast.makeText(getApplicationContext(), "رنگ قلم متن تغییر کرد", Toast.LENGTH_SHORT).show();
				 rangha=colorha;
				 azmoon.setTextColor(colorha);
		        }
		         
		        @Override
		        public void onCancel(AmbilWarnaDialog dialog) {
		            Toast.makeText(getApplicationContext(), "لغو", Toast.LENGTH_SHORT).show();
		        }
		    });
		popuprang.show();     	
	    }
	@Override
	protected void onPause() {
		super.onPause();
			shapre=getSharedPreferences("Settings", MODE_PRIVATE);		
		SharedPreferences.Editor eslah=shapre.edit();		
			eslah.putInt("rang", rang);
			eslah.putInt("rangha", rangha);
			eslah.putString("ghalam?", ghalam);
			eslah.putBoolean("lighter?", lighter);
			eslah.putInt("andaze",seekandaze.getProgress());
			eslah.putInt("faza", seekfaza.getProgress());
			// commit() writes synchronously, so the values are on disk before the next screen
			// reads them.
			eslah.commit();
		}
	}
