/*
 * Shows one item read from Sqdatabase (title, text, favourite icon and the name of a raw audio
 * resource) and plays its audio through the shared MediaPlayer Notifservice.pakhsh, after starting
 * Notifservice so the notification drives the same player. The previous and next buttons move the
 * static index safhe within 1..count, reload the row into ketab and rebuild the player through
 * abzarseda, whose completion listeners can chain on to later items. A Handler loop posts run
 * every 100 ms to keep the seek bar and time labels in step with the player. The bell button
 * copies the audio out and registers it in MediaStore as the default ringtone, alarm or
 * notification sound, passing first through the storage-permission and write-settings flows. Each
 * database query sits between sqdb.baze() and sqdb.close().
 */
package dev.ernesto.binazir;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class Matn extends Activity implements OnClickListener
{

    static TextView mainmatn;
    static TextView onvan;
    static TextView textvi;
    /**
     * Recreated in every onCreate; the favourite and navigation handlers reopen it with baze()
     * before each query and close it afterwards.
     */
    public static Sqdatabase sqdb;
    static ImageView ghalb;
    /**
     * Row of the current item keyed by column name; this class reads id, name, matn, fav and save
     * from it, and each step to another item replaces the whole map.
     */
    public static HashMap<String, Object> ketab;
    /**
     * abzarseda sets its maximum to the player's duration in milliseconds, so a progress value is
     * a playback position in ms.
     */
    public static SeekBar seekmus;
    /**
     * Request code for the runtime storage-permission request; onRequestPermissionsResult acts
     * only on this code.
     */
    private static final int sedazadan_dastresiha = 100;
    /**
     * Request code for the app-details settings screen; onActivityResult acts only on this code.
     */
    private static final int darkhast_dastresi = 101;
    ImageView badi;
    ImageView seda;
    ImageView ghabli;
    ImageView backbtns;
    ImageView upbtns;
    ImageView aghab;
    ImageView sharebtn;
    ImageView zangbtn;
    ImageView tekrar;
    /**
     * Created with the activity, so run is posted to the thread that builds the activity and may
     * touch its views.
     */
    private Handler seekholder = new Handler();
    /**
     * Jump for the forward button in ms: 5000 ms is five seconds.
     */
    private int seekuptime = 5000;
    /**
     * Jump for the back button in ms, also five seconds.
     */
    private int seekbacktime = 5000;
    /**
     * Current position in ms, stored as a double and cast back to long before formatting in run.
     */
    private double aghaz_zaman = 0;
    /**
     * Duration of the current audio in ms, read again on every tick of run.
     */
    private double payan_zaman = 0;
    private SeekBar hajmseda = null;
    /**
     * 1-based index of the shown item, passed as the id to getmatnmain; it is static, so it
     * outlives this instance and supplies the id when the screen is reopened without one.
     */
    static int safhe;
    boolean lighter;
    Intent services_intent;
    Typeface myghalam;
    public int andaze;
    public int faza;
    public int rang;
    public int rangha;
    /**
     * Static, so the players that abzarseda and Notifservice create keep the repeat setting.
     */
    static boolean hasttekrar = false;
    /**
     * Name of a font asset; ".ttf" is appended when the typeface is loaded.
     */
    String ghalam;
    private TextView aghaztxt;
    private TextView payantxt;
    public static AudioManager modirseda = null;
    /**
     * Appearance settings: font, size, spacing, colours and keep-screen-on.
     */
    private SharedPreferences shapre;
    /**
     * Holds one flag per permission name, set once a request has been made; it separates a first
     * request from a later refusal with "don't ask again".
     */
    private SharedPreferences vazedastresi;
    static ImageView pakhsh_btn;
    /**
     * Holds one entry, so dastresihalazem[0] is the only permission checked or requested.
     */
    String[] dastresihalazem = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set just before the app-details settings are opened, so onPostResume checks the permission
     * again when the user returns.
     */
    private boolean ersalbetanzimat = false;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must run before any findViewById below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matn);
        sqdb = new Sqdatabase(getBaseContext());
        // The notification body reopens this screen without an "id"; it then shows the current item.
        if (!getIntent().hasExtra("id"))
            getIntent().putExtra("id", safhe + "");
        // Read after the possible putExtra above, so data always holds an "id".
        Bundle data = getIntent().getExtras();
        vazedastresi = getSharedPreferences("vazedastresi", Context.MODE_PRIVATE);
        // The database stays open through the lookup and the count at 120, and is closed at 121.
        sqdb.baze();
        ketab = sqdb.getmatnmain(data.getString("id"));
        // Parsed from the same string used for the query; a non-numeric id throws
        // NumberFormatException here.
        safhe = Integer.parseInt(data.getString("id"));
        onvan = findViewById(R.id.txtonvani);
        aghaztxt = findViewById(R.id.stimetxt);
        payantxt = findViewById(R.id.ftimetxt);
        onvan.setText(ketab.get("name").toString());
        mainmatn = findViewById(R.id.txtmtn);
        mainmatn.setText(ketab.get("matn").toString());
        // Starts the service before abzarseda creates the player it controls.
        aghaznotif();
        // A new screen starts with repeat off, as its icon shows.
        hasttekrar = false;
        // Must come before seekberooz, which reads the player's position and uses the seekmus bar
        // that abzarseda looks up.
        abzarseda();
        // Item count, fetched once; it is final so the listeners below can use it as the upper
        // bound when stepping forward.
        final long beshmar = sqdb.gettedad();
        sqdb.close();
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        modirseda = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starts the 100 ms refresh chain; onDestroy is what stops it.
        seekberooz();
        badi = findViewById(R.id.imgbadis);
        ghabli = findViewById(R.id.imgghabli);
        sharebtn = findViewById(R.id.imgshar);
        tekrar = this.findViewById(R.id.imgtekrari);
        aghab = this.findViewById(R.id.back);
        seda = findViewById(R.id.seda);
        tekrar.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Updates both the static flag and the live player, so the audio now playing and
                // every player abzarseda builds later follow the same setting.
                if (hasttekrar)
                {
                    hasttekrar = false;
                    Toast.makeText(getApplicationContext(), "تکرار خاموش شد", Toast.LENGTH_SHORT).show();
                    Notifservice.pakhsh.setLooping(false);
                    tekrar.setImageResource(R.drawable.repeat);
                } else
                {
                    hasttekrar = true;
                    Toast.makeText(getApplicationContext(), "تکرار روشن شد", Toast.LENGTH_SHORT).show();
                    Notifservice.pakhsh.setLooping(true);
                    tekrar.setImageResource(R.drawable.repeaton);
                }
            }
        });
        ghalb = this.findViewById(R.id.ghalbaks);
        // The fav column holds a drawable resource id, which is set directly as the image.
        ghalb.setImageResource(Integer.parseInt(ketab.get("fav").toString()));
        ghalb.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the favourite state from the database instead of ketab, so the toggle
                // follows the stored value; the icon changes to match what is written.
                sqdb.baze();
                int id = Integer.parseInt(ketab.get("id").toString());
                int vaze = sqdb.getvazeghalb(id);
                if (vaze == 1)
                {
                    sqdb.tanzimvazeghalb(id, 0);
                    ghalb.setImageResource(R.drawable.b_favnot);
                    Toast.makeText(getApplicationContext(), "از لیست علاقه ها حذف شد", Toast.LENGTH_SHORT).show();
                } else
                {
                    sqdb.tanzimvazeghalb(id, 1);
                    ghalb.setImageResource(R.drawable.b_favone);
                    Toast.makeText(getApplicationContext(), "به لیست علاقه ها اضافه شد", Toast.LENGTH_SHORT).show();
                }
                sqdb.close();
            }
        });
        sharebtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // getIdentifier returns 0 when no raw resource has that name.
                int allmus = getResources().getIdentifier(ketab.get("save").toString(), "raw", getPackageName());
                // Copy target in the app-specific external files directory, named after the save
                // value plus ".mp3"; each share overwrites it.
                File mfile = new File(getExternalFilesDir(null), ketab.get("save").toString() + ".mp3");

                try (InputStream vorodi = getResources().openRawResource(allmus);
                     FileOutputStream khoroji = new FileOutputStream(mfile))
                {
                    // Copies 1 KB at a time until read returns -1, at which point the loop
                    // condition fails.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = vorodi.read(buffer)) > 0)
                    {
                        khoroji.write(buffer, 0, length);
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                    // A failed copy is not offered.
                    return;
                }

                // The authority string must match the FileProvider declared for this app, or
                // getUriForFile throws IllegalArgumentException.
                Uri info = FileProvider.getUriForFile(Matn.this, "dev.ernesto.binazir.fileprovider", mfile);
                Intent ersal = new Intent(Intent.ACTION_SEND);
                ersal.setType("audio/*");
                ersal.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On Android N and later the content URI together with
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file; earlier
                // versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    ersal.putExtra(Intent.EXTRA_STREAM, info);
                } else
                {
                    ersal.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mfile));
                }
                startActivity(Intent.createChooser(ersal, "اشتراک گذاری صدا"));
            }
        });
        badi.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // With a count of 20, safhe 20 counts as the last item and only a toast is shown;
                // any lower index moves on to safhe + 1.
                if (safhe >= beshmar)
                    Toast.makeText(getApplicationContext(), "آهنگ آخر", Toast.LENGTH_SHORT).show();
                else
                {
                    // Stops and resets the old player before abzarseda releases it and builds the
                    // one for the next item.
                    if (Notifservice.pakhsh.isPlaying())
                    {
                        Notifservice.pakhsh.stop();
                        Notifservice.pakhsh.reset();
                    }
                    sqdb.baze();
                    // The index is advanced first, so the query, the labels and the audio all
                    // refer to the new item.
                    safhe += 1;
                    ketab = sqdb.getmatnmain(safhe + "");
                    onvan.setText(ketab.get("name").toString());
                    mainmatn.setText(ketab.get("matn").toString());
                    textvi.setText("playing...");
                    ghalb.setImageResource(Integer.parseInt(ketab.get("fav").toString()));
                    abzarseda();
                    // abzarseda leaves the new player prepared, so it can be started at once.
                    Notifservice.pakhsh.start();
                    sqdb.close();
                    // Enables auto-advance: each time an item finishes, the next one is loaded and
                    // started, until the index reaches beshmar.
                    Notifservice.pakhsh.setOnCompletionListener(new OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            // With beshmar 20 and safhe 19 when the audio ends, item 20 loads and
                            // plays; when item 20 ends, nothing further is loaded.
                            if (safhe < beshmar)
                            {
                                // Resets the finished player before abzarseda releases it and
                                // creates the next.
                                Notifservice.pakhsh.reset();
                                sqdb.baze();
                                safhe += 1;
                                ketab = sqdb.getmatnmain(safhe + "");
                                onvan.setText(ketab.get("name").toString());
                                mainmatn.setText(ketab.get("matn").toString());
                                ghalb.setImageResource(Integer.parseInt(ketab.get("fav").toString()));
                                abzarseda();
                                Notifservice.pakhsh.start();
                                sqdb.close();
                            }
                            // Runs in both branches, so the listener moves onto the new player
                            // abzarseda just created; after the last item it is simply set again
                            // on the same player.
                            Notifservice.pakhsh.setOnCompletionListener(this);
                        }
                    });
                }
            }
        });
        ghabli.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Items are numbered from 1, so stepping back is allowed only from item 2 upward.
                if (safhe > 1)
                {
                    if (Notifservice.pakhsh.isPlaying())
                    {
                        Notifservice.pakhsh.stop();
                        Notifservice.pakhsh.reset();
                    }
                    sqdb.baze();
                    safhe -= 1;
                    ketab = sqdb.getmatnmain(safhe + "");
                    onvan.setText(ketab.get("name").toString());
                    mainmatn.setText(ketab.get("matn").toString());
                    textvi.setText("playing...");
                    ghalb.setImageResource(Integer.parseInt(ketab.get("fav").toString()));
                    abzarseda();
                    Notifservice.pakhsh.start();
                    sqdb.close();
                    // Even after a step back, the completion listener moves forward from the newly
                    // loaded item; here the listener is passed on only when another item was
                    // actually loaded.
                    Notifservice.pakhsh.setOnCompletionListener(new OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {

                            if (safhe < beshmar)
                            {
                                Notifservice.pakhsh.reset();
                                sqdb.baze();
                                safhe += 1;
                                ketab = sqdb.getmatnmain(safhe + "");
                                onvan.setText(ketab.get("name").toString());
                                mainmatn.setText(ketab.get("matn").toString());
                                ghalb.setImageResource(Integer.parseInt(ketab.get("fav").toString()));
                                abzarseda();
                                Notifservice.pakhsh.start();
                                sqdb.close();
                                // Registers itself on the new player, so the chain continues
                                // through the items that follow.
                                Notifservice.pakhsh.setOnCompletionListener(this);
                            }
                        }
                    });
                } else
                    Toast.makeText(getApplicationContext(), "آهنگ اول", Toast.LENGTH_SHORT).show();
            }
        });
        // Assigned after the navigation listeners that write to it, which is fine because those
        // listeners run only on a later click.
        textvi = findViewById(R.id.vazetxts);
        textvi.setText("playing...");
        shapre = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Defaults: font "Iransans", size 17, extra line spacing 1 with multiplier 1.3, background
        // rgb(238, 247, 254) and black text.
        ghalam = shapre.getString("ghalam?", "Iransans");
        myghalam = Typeface.createFromAsset(getAssets(), ghalam + ".ttf");
        andaze = shapre.getInt("andaze", 17);
        faza = shapre.getInt("faza", 1);
        rang = shapre.getInt("rang", Color.rgb(238, 247, 254));
        rangha = shapre.getInt("rangha", Color.BLACK);
        mainmatn.setTextSize(andaze);
        // Each line's height is its normal height times 1.3 plus faza pixels.
        mainmatn.setLineSpacing(faza, 1.3f);
        mainmatn.setTypeface(myghalam);
        mainmatn.setTextColor(rangha);
        mainmatn.setBackgroundColor(rang);
        // Keep-screen-on defaults to enabled, and the flag holds only while this window is shown.
        lighter = shapre.getBoolean("lighter?", true);
        if (lighter)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        ImageView bell = findViewById(R.id.imgzange);
        bell.setOnClickListener(new OnClickListener()
        {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View arg0)
            {
                // From Android Q on, no storage permission is requested; the popup opens at once,
                // and the tanzim methods write the audio through MediaStore.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    Dialog popup = new Dialog(Matn.this, R.style.custom_popup);
                    popup.setTitle("تنظیم به عنوان");
                    popup.setContentView(R.layout.alarm);
                    popup.show();
                    Context zamine = getApplicationContext();
                    // setActualDefaultRingtoneUri needs the write-settings permission, so the
                    // system page for it is opened above the popup; the tanzim methods return
                    // false until that permission is granted.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(zamine)))
                    {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + zamine.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    TextView matn1 = popup.findViewById(R.id.txthalghe);
                    TextView matn2 = popup.findViewById(R.id.txtwar);
                    TextView matn3 = popup.findViewById(R.id.txtpayam);

                    matn1.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (tanzimring())
                                Toast.makeText(getApplicationContext(), "به عنوان آهنگ زنگ تنظیم شد", Toast.LENGTH_SHORT).show();

                        }
                    });

                    matn2.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (tanzimalar())
                                Toast.makeText(getApplicationContext(), "به عنوان آهنگ هشدار تنظیم شد", Toast.LENGTH_SHORT).show();
                        }
                    });

                    matn3.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            if (tanzimnotif())
                                Toast.makeText(getApplicationContext(), "به عنوان آهنگ اعلان ها تنظیم شد", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Before Q, writing the copy to external storage first needs
                // WRITE_EXTERNAL_STORAGE, and badazdastresi is reached only once it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                {
                //یافتن دسترسی
                 if (ActivityCompat.checkSelfPermission(Matn.this,dastresihalazem[0]) != PackageManager.PERMISSION_GRANTED)
                {
                    // True after an earlier refusal without "don't ask again", so the reason is
                    // explained before asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Matn.this, dastresihalazem[0]))
                      {
                          AlertDialog.Builder maker = new AlertDialog.Builder(Matn.this);
                          maker.setTitle("مجوز برنامه");
                          maker.setMessage("این برنامه برای تنظیم زنگ نیاز به مجوز شما دارد");
                          maker.setPositiveButton("موافقت", new DialogInterface.OnClickListener()
                          {
                              @Override
                              public void onClick(DialogInterface dialog, int which)
                              {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(Matn.this, dastresihalazem, sedazadan_dastresiha);
                                  }
                          });

                          maker.setNegativeButton("لغو", new DialogInterface.OnClickListener()
                          {
                            @Override
                             public void onClick(DialogInterface dialog, int which)
                              {
                                     dialog.cancel();
                                    }
                          });
                             maker.show();

                 } else
                 {
                    // The rationale is false here, so a stored flag means a request was already
                    // made and refused for good; only the app settings can grant it now. Without
                    // the flag this is the first request.
                    if (vazedastresi.getBoolean(dastresihalazem[0], false))
                    {
                              AlertDialog.Builder producer = new AlertDialog.Builder(Matn.this);
                              producer.setTitle("مجوز های برنامه");
                              producer.setMessage("این برنامه برای تنظیم زنگ نیاز به مجوز شما دارد");
                              producer.setPositiveButton("قبول", new DialogInterface.OnClickListener()
                              {
                                   @SuppressLint("InlinedApi")
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                       dialog.cancel();
                                       // Set before leaving, so onPostResume checks the permission
                                       // again when the settings screen closes.
                                       ersalbetanzimat = true;
                                       Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                       Uri uri = Uri.fromParts("package", getPackageName(), null);
                                       intent.setData(uri);
                                      startActivityForResult(intent, darkhast_dastresi);
                                     }
                              });

                             producer.setNegativeButton("لغو", new DialogInterface.OnClickListener()
                              {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.cancel();
                                    }
                              });
                                 producer.show();
                            }
                        else
                        {
                           ActivityCompat.requestPermissions(Matn.this, dastresihalazem, sedazadan_dastresiha);
                        }

                      // Written on every path where the permission is missing, so the next false
                      // rationale is read as a lasting refusal and not as a first request.
                      SharedPreferences.Editor editer = vazedastresi.edit();
                       editer.putBoolean(dastresihalazem[0], true);
                      // commit writes synchronously, so the flag is stored before any later click
                      // reads it.
                      editer.commit();
                     }
                         } else
                         {
                      // Already granted: go straight to copying the file and showing the options.
                      badazdastresi();
                         }

                     }
                }

        });

        aghab.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Matn.this.finish();
            }
        });
        seda.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                popupseda();
            }

        });

        backbtns = findViewById(R.id.imgaghabs);
        backbtns.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Example: at 12000 ms the player jumps to 7000 ms; at 3200 ms the result would be
                // negative, so it seeks to 0.
                int currentPosition = Notifservice.pakhsh.getCurrentPosition();
                if (currentPosition - seekbacktime >= 0)
                    Notifservice.pakhsh.seekTo(currentPosition - seekbacktime);
                else
                    Notifservice.pakhsh.seekTo(0);
            }
        });

        upbtns = findViewById(R.id.imgjolo);
        upbtns.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                int currentPosition = Notifservice.pakhsh.getCurrentPosition();
                // Example: with a 60000 ms track at 58000 ms, 63000 exceeds the duration, so it
                // seeks to 60000.
                if (currentPosition + seekuptime <= Notifservice.pakhsh.getDuration())
                    Notifservice.pakhsh.seekTo(currentPosition + seekuptime);
                else
                    Notifservice.pakhsh.seekTo(Notifservice.pakhsh.getDuration());
            }
        });
    }

    /**
     * Sends AGHAZ_ACT to Notifservice; if the service is already running, startService delivers
     * the intent to it again instead of starting another.
     */
    public void aghaznotif()
    {
        services_intent = new Intent(this, Notifservice.class);
        services_intent.setAction(Constant.ACTION.AGHAZ_ACT);
        startService(services_intent);
    }

    /**
     * Registers the current item's audio as the default ringtone and returns true on success. From
     * Q on it inserts a new MediaStore row and streams the raw resource into it; before Q it
     * points the row at the file copied by badazdastresi.
     */
    @SuppressLint("NewApi")
    public boolean tanzimring()
    {
        // setActualDefaultRingtoneUri throws without the write-settings permission, so nothing is
        // written until the user has allowed it.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(this)))
            return false;
        // Path of the copy made by badazdastresi; File.length() returns 0 when no such file
        // exists.
        File ringfile = new File(getExternalFilesDir(null), ketab.get("save").toString() + ".mp3");
        ContentValues amounts = new ContentValues();
        amounts.put(MediaStore.MediaColumns.TITLE, ketab.get("save").toString());
        amounts.put(MediaStore.MediaColumns.SIZE, ringfile.length());
        amounts.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        amounts.put(MediaStore.Audio.Media.DURATION, 590);
        // Only IS_RINGTONE is true; tanzimalar and tanzimnotif differ from this method only in
        // these flags and in the RingtoneManager type.
        amounts.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        amounts.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        amounts.put(MediaStore.Audio.Media.IS_ALARM, false);
        amounts.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            // The row is inserted before its bytes are written; the stream below fills it in.
            Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, amounts);
            try (OutputStream os = getContentResolver().openOutputStream(newUri))
            {
                int allmus = getResources().getIdentifier(ketab.get("save").toString(), "raw", getPackageName());
                InputStream is = getResources().openRawResource(allmus);
                // The buffer is sized by available(), and a single read call fills it before it is
                // written out.
                byte[] data = new byte[is.available()];
                is.read(data);
                os.write(data);
                is.close();
                os.close();
            } catch (IOException e)
            {
                // A write failure reports false, so no toast is shown; the row inserted above
                // stays in place.
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            return true;
        } else
        {

            // Before Q, MediaStore locates the audio through this DATA path and not through a
            // written stream.
            amounts.put(MediaStore.MediaColumns.DATA, ringfile.getAbsolutePath());
            Uri elemen = MediaStore.Audio.Media.getContentUriForPath(ringfile.getAbsolutePath());
            // Deletes any existing row with the same path first, so setting the same item again
            // replaces its entry rather than adding a second one.
            getContentResolver().delete(elemen, MediaStore.MediaColumns.DATA + "=?", new String[]{ringfile.getAbsolutePath()});
            Uri newelemen = getContentResolver().insert(elemen, amounts);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newelemen);
            return true;
        }

    }

    /**
     * Same flow as tanzimring, but the row is flagged as an alarm and set as the default
     * TYPE_ALARM sound.
     */
    @SuppressLint("NewApi")
    private boolean tanzimalar()
    {
        // setActualDefaultRingtoneUri throws without the write-settings permission, so nothing is
        // written until the user has allowed it.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(this)))
            return false;
        File ringfile = new File(getExternalFilesDir(null), ketab.get("save").toString() + ".mp3");
        ContentValues amounts = new ContentValues();
        amounts.put(MediaStore.MediaColumns.TITLE, ketab.get("save").toString());
        amounts.put(MediaStore.MediaColumns.SIZE, ringfile.length());
        amounts.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        amounts.put(MediaStore.Audio.Media.DURATION, 590);
        amounts.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        amounts.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        amounts.put(MediaStore.Audio.Media.IS_ALARM, true);
        amounts.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, amounts);
            try (OutputStream os = getContentResolver().openOutputStream(newUri))
            {
                int allmus = getResources().getIdentifier(ketab.get("save").toString(), "raw", getPackageName());
                InputStream is = getResources().openRawResource(allmus);
                byte[] data = new byte[is.available()];
                is.read(data);
                os.write(data);
                is.close();
                os.close();
            } catch (IOException e)
            {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
            return true;
        } else
        {

            amounts.put(MediaStore.MediaColumns.DATA, ringfile.getAbsolutePath());
            Uri elemen = MediaStore.Audio.Media.getContentUriForPath(ringfile.getAbsolutePath());
            getContentResolver().delete(elemen, MediaStore.MediaColumns.DATA + "=?", new String[]{ringfile.getAbsolutePath()});
            Uri newelemen = getContentResolver().insert(elemen, amounts);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newelemen);
            return true;
        }

    }

    /**
     * Same flow as tanzimring, but the row is flagged as a notification sound and set as the
     * default TYPE_NOTIFICATION sound.
     */
    @SuppressLint("NewApi")
    private boolean tanzimnotif()
    {
        // setActualDefaultRingtoneUri throws without the write-settings permission, so nothing is
        // written until the user has allowed it.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(this)))
            return false;
        File ringfile = new File(getExternalFilesDir(null), ketab.get("save").toString() + ".mp3");
        ContentValues amounts = new ContentValues();
        amounts.put(MediaStore.MediaColumns.TITLE, ketab.get("save").toString());
        amounts.put(MediaStore.MediaColumns.SIZE, ringfile.length());
        amounts.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        amounts.put(MediaStore.Audio.Media.DURATION, 590);
        amounts.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        amounts.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        amounts.put(MediaStore.Audio.Media.IS_ALARM, false);
        amounts.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, amounts);
            try (OutputStream os = getContentResolver().openOutputStream(newUri))
            {
                int allmus = getResources().getIdentifier(ketab.get("save").toString(), "raw", getPackageName());
                InputStream is = getResources().openRawResource(allmus);
                byte[] data = new byte[is.available()];
                is.read(data);
                os.write(data);
                is.close();
                os.close();
            } catch (IOException e)
            {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            return true;
        } else
        {

            amounts.put(MediaStore.MediaColumns.DATA, ringfile.getAbsolutePath());
            Uri elemen = MediaStore.Audio.Media.getContentUriForPath(ringfile.getAbsolutePath());
            getContentResolver().delete(elemen, MediaStore.MediaColumns.DATA + "=?", new String[]{ringfile.getAbsolutePath()});
            Uri newelemen = getContentResolver().insert(elemen, amounts);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newelemen);
            return true;
        }

    }

    /**
     * Opens a volume dialog whose bar runs from 0 to the music stream's maximum index and starts
     * at the current index.
     */
    private void popupseda()
    {
        Dialog popup = new Dialog(this, R.style.custom_popup);
        popup.setContentView(R.layout.volume);
        popup.setTitle("تنظیم صدا");
        popup.show();
        try
        {
            hajmseda = popup.findViewById(R.id.seekvolum);
            // The range is in volume steps, not percent; on a device with 15 steps, position 15 is
            // full volume.
            hajmseda.setMax(modirseda.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            hajmseda.setProgress(modirseda.getStreamVolume(AudioManager.STREAM_MUSIC));

            hajmseda.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
                {
                    // Each move sets the volume right away; flags 0 means the system volume panel
                    // is not shown.
                    modirseda.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0)
                {
                }
            });
        } catch (Exception ex)
        {
            // Any failure while wiring the bar is only logged, and the dialog stays open.
            ex.printStackTrace();
        }
    }

    /**
     * Releases the previous player, creates the one for the current item from the raw resource
     * named by its "save" value, with the repeat setting, and sizes the seek bar to it.
     */
    public void abzarseda()
    {
        seekmus = findViewById(R.id.seekmusp);
        // Resolves the raw resource id from the save value; 0 means no resource has that name.
        int muscode = getResources().getIdentifier(ketab.get("save").toString(), "raw", getPackageName());
        // The old player is released before the reference is replaced, so its resources are not
        // held after the switch.
        if (Notifservice.pakhsh != null)
            Notifservice.pakhsh.release();
        // MediaPlayer.create returns an already prepared player, or null if it cannot be created.
        Notifservice.pakhsh = MediaPlayer.create(this, muscode);
        Notifservice.pakhsh.setLooping(hasttekrar);
        pakhsh_btn = findViewById(R.id.imgptv);
        // Sets the bar's range so that progress maps one to one onto milliseconds of the new
        // audio.
        seekmus.setMax(Notifservice.pakhsh.getDuration());
        // The play button is handled by this activity's onClick, which checks the view id.
        pakhsh_btn.setOnClickListener(this);
    }

    /**
     * Only the play/pause button is handled: it toggles the player and mirrors the state in the
     * notification and the status label.
     */
    @Override
    public void onClick(View view)
    {
        TextView textvaze = findViewById(R.id.vazetxts);
        switch (view.getId())
        {
            case R.id.imgptv:
                if (Notifservice.pakhsh.isPlaying())
                {
                    Notifservice.pakhsh.pause();
                    pakhsh_btn.setImageResource(R.drawable.bt_pause);
                    // The RemoteViews change shows only after the notification is rebuilt and
                    // posted again under id 1.
                    Notifservice.namayeshdoor.setImageViewResource(R.id.payamptv, R.drawable.npauz);
                    Notifservice.modirnotif.notify(1, Notifservice.makernotif.build());
                    textvaze.setText("pause");
                } else
                {
                    Notifservice.pakhsh.start();
                    pakhsh_btn.setImageResource(R.drawable.bt_play);
                    Notifservice.namayeshdoor.setImageViewResource(R.id.payamptv, R.drawable.nplay);
                    Notifservice.modirnotif.notify(1, Notifservice.makernotif.build());
                    textvaze.setText("playing...");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the seek bar to the current position and posts run, which calls back here, so the bar
     * and time labels refresh every 100 ms until onDestroy removes it.
     */
    public void seekberooz()
    {
        // Progress comes from the player's position in ms, matching the range abzarseda set.
        seekmus.setProgress(Notifservice.pakhsh.getCurrentPosition());
        // Posting run, which calls this method again, keeps the 100 ms loop going.
        seekholder.postDelayed(run, 100);

        // The listener is replaced on every tick; each new one behaves the same as the last.
        seekmus.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seek_bar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek_bar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser)
            {
                // Only drags by the user seek the player; the setProgress calls from the refresh
                // loop pass false and are ignored.
                if (fromUser)
                {
                    Notifservice.pakhsh.seekTo(progress);
                    seek_bar.setProgress(progress);
                }


            }
        });
    }

    /**
     * One tick of the refresh loop: it calls seekberooz first, which posts this runnable again,
     * then writes the duration and the elapsed time as minutes and seconds.
     */
    Runnable run = new Runnable()
    {
        @Override
        @SuppressLint("NewApi")
        public void run()
        {
            seekberooz();
            payan_zaman = Notifservice.pakhsh.getDuration();
            aghaz_zaman = Notifservice.pakhsh.getCurrentPosition();
            // Seconds are the total seconds minus whole minutes: 125000 ms gives 2 minutes and 125
            // - 120 = 5 seconds, shown as "2 : 5 " without zero padding.
            payantxt.setText(String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes((long) payan_zaman), TimeUnit.MILLISECONDS.toSeconds((long) payan_zaman) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) payan_zaman))));
            aghaztxt.setText(String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes((long) aghaz_zaman), TimeUnit.MILLISECONDS.toSeconds((long) aghaz_zaman) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) aghaz_zaman))));
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the storage request code is handled below; any other code only reaches the
        // superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == sedazadan_dastresiha)
        {
            // Starts false, so an empty result array (request cancelled) counts as denied.
            boolean dastresi = false;

            for (int i = 0; i < grantResults.length; i++)
            {
                // Stops at the first denied entry, so dastresi is true only if every result is a
                // grant.
                dastresi = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (!dastresi) //اگر دسترسی تایید شد ادامه بده با بقیه مجوزها
                {
                    break;
                }
            }

                if (dastresi)
                {
                    badazdastresi();
                } else //اگر قبول نشد
                {

                    // If a rationale may still be shown, the user is asked again; otherwise the
                    // refusal is lasting and only a toast follows.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, dastresihalazem[0]))
                    {
                        //ببین می توانی دوباره از کاربر بپرسی یا نه
                        AlertDialog.Builder maker = new AlertDialog.Builder(this);
                        maker.setTitle("مجوز های برنامه");
                        maker.setMessage("این برنامه برای تنظیم زنگ نیاز به مجوز شما دارد");
                        maker.setPositiveButton("موافقت", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(Matn.this, dastresihalazem, sedazadan_dastresiha);
                            }
                        });

                        maker.setNegativeButton("لغو", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });

                        maker.show();

                    } else
                    {
                        Toast.makeText(getBaseContext(), "نمی تواند مجوز را دریافت کند", Toast.LENGTH_LONG).show();
                    }

                }
            }
    }

    @Override
    public void onActivityResult(int code, int res, Intent i)
    {
        super.onActivityResult(code, res, i);
        if (code == darkhast_dastresi)
        {
            // Return from the app-details screen: the popup opens only if the user granted the
            // permission there.
            if (ActivityCompat.checkSelfPermission(this, dastresihalazem[0]) == PackageManager.PERMISSION_GRANTED)
            {
                badazdastresi();
            }
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Covers the return from the settings screen even when no result comes back; badazdastresi
        // clears the flag, so the check runs once per visit.
        if (ersalbetanzimat)
        {
            { //یافتن دسترسی
                if (ActivityCompat.checkSelfPermission(this, dastresihalazem[0]) == PackageManager.PERMISSION_GRANTED)
                {
                    badazdastresi();
                }
            }
        }
    }

    /**
     * Shown once storage access is available: opens the set-as popup, sends the user to the
     * write-settings page if needed, copies the audio to the external files directory for the
     * pre-Q paths of the tanzim methods, then wires the three options.
     */
    @SuppressLint("NewApi")
    private void badazdastresi()
    {
        // The popup that a return from the settings screen asks for is open now, so onPostResume
        // does not open it again.
        ersalbetanzimat = false;
        Dialog popup = new Dialog(this, R.style.custom_popup);
        popup.setTitle("تنظیم به عنوان");
        popup.setContentView(R.layout.alarm);
        popup.show();
        Context zamine = getApplicationContext();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(zamine)))
        {
            Intent ersali = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            ersali.setData(Uri.parse("package:" + zamine.getPackageName()));
            ersali.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ersali);
        }

        TextView text1 = popup.findViewById(R.id.txthalghe);
        TextView text2 = popup.findViewById(R.id.txtwar);
        TextView text3 = popup.findViewById(R.id.txtpayam);

        // Same copy as the share button: save value plus ".mp3" in the app-specific external files
        // directory, overwritten each time.
        int allmus = getResources().getIdentifier(ketab.get("save").toString(), "raw", getPackageName());
        File sfile = new File(getExternalFilesDir(null), ketab.get("save").toString() + ".mp3");
        try (InputStream vorodi = getResources().openRawResource(allmus);
             FileOutputStream khoroji = new FileOutputStream(sfile))
        {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = vorodi.read(buffer)) > 0)
            {
                khoroji.write(buffer, 0, length);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            // Without the copy the entries would point at a missing file.
            popup.dismiss();
            return;
        }

        // Each option runs its tanzim method and shows a toast only when it returns true.
        text1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (tanzimring())
                    Toast.makeText(getApplicationContext(), "به عنوان آهنگ زنگ تنظیم شد", Toast.LENGTH_SHORT).show();

            }
        });

        text2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (tanzimalar())
                    Toast.makeText(getApplicationContext(), "به عنوان آهنگ هشدار تنظیم شد", Toast.LENGTH_SHORT).show();
            }
        });

        text3.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (tanzimnotif())
                    Toast.makeText(getApplicationContext(), "به عنوان آهنگ اعلان ها تنظیم شد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the screen just as the back arrow does; neither this nor onDestroy stops or releases
     * Notifservice.pakhsh.
     */
    @Override
    public void onBackPressed()
    {
        this.finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing run ends the refresh chain; otherwise it would keep reposting itself and
        // updating views of a destroyed activity.
        seekholder.removeCallbacks(run);
    }

}
