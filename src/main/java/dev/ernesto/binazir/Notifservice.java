/*
 * Plays a sequence of raw audio tracks as a started service and drives the shared screen state
 * held in Matn's static fields. onCreate loads the current row's track, starts it, and installs a
 * completion listener that moves on to the next row until the stored count is reached. Each intent
 * action from the notification buttons is sent back through onStartCommand to dastinotif, which
 * opens the database, changes Matn.safhe, reloads the row, updates Matn's views and swaps in a new
 * player through abzarsedas. Audio focus is requested once at creation and given up in onDestroy.
 * The custom RemoteViews notification is rebuilt and posted under id 1 whenever its buttons
 * change.
 */
package dev.ernesto.binazir;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

public class Notifservice extends Service {
    /**
     * Set in neshannotif and read by beroznotif, so it stays null until the start action has built
     * the notification.
     */
    PendingIntent pendingContentIntent;
    /**
     * Channel id; the channel created in onCreate and the builder in beroznotif must use the same
     * string, or the notification is posted to a channel that does not exist on API 26+.
     */
    String KANALCODE = "ernestonoifi";
    /**
     * Upper limit for Matn.safhe, read once in onCreate, so rows added later are not seen while
     * the service lives.
     */
    private long shomaresh;
    public static NotificationCompat.Builder makernotif;
    public static NotificationManagerCompat modirnotif;
    /**
     * Static and replaced on every abzarsedas call, so listeners and other classes must read this
     * field again rather than keep an older player reference.
     */
    public static MediaPlayer pakhsh;
    public static RemoteViews namayeshdoor;

    /**
     * Lock that guards the writes to playbackAllowed and focusDelayed after the focus request.
     */
    final Object nabodtamarkoz = new Object();
    AudioFocusRequest darkhasttamarkoz;
    // pause playback when audio focus is lost
    AudioManager.OnAudioFocusChangeListener sedalst = new AudioManager.OnAudioFocusChangeListener() {
        @SuppressLint("NewApi")
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent and transient loss are handled the same way; focus gain is not handled, so
            // playback does not resume by itself.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pakhsh.pause();
                Matn.textvi.setText("pause");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                pakhsh.pause();
                Matn.textvi.setText("pause");
            }
        }
    };
    AudioAttributes audioAttributes;
    boolean focusDelayed = false;
    boolean playbackAllowed = false;
    boolean edametamarkoz = false;


    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // start playing music
        abzarsedas();

        // abzarsedas needs Matn.ketab to be loaded before the service is created, since it reads
        // the "save" column to choose the track.
        pakhsh.start();
        Matn.sqdb.baze();
        shomaresh = Matn.sqdb.gettedad();
        Matn.sqdb.close();

        pakhsh.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


            @Override
            public void onCompletion(MediaPlayer mp) {

                // Auto-advance stops at the last row; for example, with shomaresh 26 and safhe 25,
                // this loads row "26", and when that track ends nothing more happens.
                if (Matn.safhe < shomaresh) {

                    pakhsh.reset();

                    Matn.sqdb.baze();
                    Matn.safhe++;
                    Matn.ketab = Matn.sqdb.getmatnmain(Matn.safhe + "");
                    Matn.onvan.setText(Matn.ketab.get("name").toString());

                    Matn.mainmatn.setText(Matn.ketab.get("matn").toString());
                    Matn.ghalb.setImageResource(Integer.parseInt(Matn.ketab.get("fav").toString()));
                    // abzarsedas releases the reset player and builds a new one, so the views
                    // above and the new track stay in step.
                    abzarsedas();

                    pakhsh.start();
                    Matn.sqdb.close();

                }
                // The new player made by abzarsedas has no listener, so this one is attached
                // again; without it, playback would stop after one automatic advance.
                pakhsh.setOnCompletionListener(this);
            }
        });

        //gerefte shodane focus sedas baraye launch ha
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            // Delayed gain is accepted, so the request can return AUDIOFOCUS_REQUEST_DELAYED
            // instead of failing while another app holds focus.
            darkhasttamarkoz = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(
                            sedalst)
                    .build();

            int manba = Matn.modirseda.requestAudioFocus(darkhasttamarkoz);

            // Maps the request result to the two flags: failed means not allowed, granted means
            // allowed, and delayed means not yet allowed but pending.
            synchronized (nabodtamarkoz) {
                if (manba == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    playbackAllowed = false;
                } else if (manba == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playbackAllowed = true;
                } else if (manba == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                    focusDelayed = true;
                    playbackAllowed = false;
                }
            }

            CharSequence onvani = getString(R.string.app_name);
            String tozih = getString(R.string.app_name);
            int mohem = NotificationManager.IMPORTANCE_DEFAULT;
            // On API 26+ a notification needs a channel first; creating it again with the same id
            // has no effect.
            NotificationChannel channel = new NotificationChannel(KANALCODE, onvani, mohem);
            channel.setDescription(tozih);
            // A null sound makes the channel silent, so updating the notification does not play
            // over the music.
            channel.setSound(null, null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        } else {
            // Before API 26, focus is requested with the listener and stream directly; onDestroy
            // gives it up through the same listener.
            Matn.modirseda.requestAudioFocus(sedalst, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (pakhsh == null) {
            pakhsh.start();
            dastinotif(intent);
        } else {
            dastinotif(intent);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void dastinotif(Intent intent) {
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case Constant.ACTION.AGHAZ_ACT:
                    neshannotif();
                    break;
                case Constant.ACTION.VAGHF_ACT:
                    // stopSelf leads to onDestroy, while System.exit ends the whole process right
                    // after.
                    stopSelf();
                    System.exit(0);
                    break;
                case Constant.ACTION.BADI_ACT:
                    // Going forward is allowed only while safhe is below the count; at the end, a
                    // toast is shown and nothing changes.
                    if (Matn.safhe < shomaresh) {
                        if (pakhsh.isPlaying()) {
                            pakhsh.stop();
                            pakhsh.reset();
                        }

                        Matn.sqdb.baze();
                        Matn.safhe++;
                        Matn.ketab = Matn.sqdb.getmatnmain(Matn.safhe + "");
                        Matn.onvan.setText(Matn.ketab.get("name").toString());
                        Matn.mainmatn.setText(Matn.ketab.get("matn").toString());
                        Matn.textvi.setText("playing...");
                        Matn.ghalb.setImageResource(Integer.parseInt(Matn.ketab.get("fav").toString()));
                        abzarsedas();
                        pakhsh.start();
                        Matn.sqdb.close();

                        // A fresh listener is installed because abzarsedas replaced the player,
                        // and the old player's listener does not carry over.
                        pakhsh.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (Matn.safhe < shomaresh) {
                                    pakhsh.reset();
                                    Matn.sqdb.baze();
                                    Matn.safhe++;
                                    Matn.ketab = Matn.sqdb.getmatnmain(Matn.safhe + "");
                                    Matn.onvan.setText(Matn.ketab.get("name").toString());
                                    Matn.mainmatn.setText(Matn.ketab.get("matn").toString());
                                    Matn.ghalb.setImageResource(Integer.parseInt(Matn.ketab.get("fav").toString()));
                                    abzarsedas();

                                    pakhsh.start();
                                    Matn.sqdb.close();
                                }

                                pakhsh.setOnCompletionListener(this);
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "آهنگ آخر", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case Constant.ACTION.AGHAB_ACT:
                    // Rows start at 1, so going back from row 1 only shows a toast.
                    if (Matn.safhe > 1) {
                        if (pakhsh.isPlaying()) {
                            pakhsh.stop();
                            pakhsh.reset();
                        }

                        Matn.sqdb.baze();
                        Matn.safhe--;
                        Matn.ketab = Matn.sqdb.getmatnmain(Matn.safhe + "");
                        Matn.onvan.setText(Matn.ketab.get("name").toString());
                        Matn.mainmatn.setText(Matn.ketab.get("matn").toString());
                        Matn.textvi.setText("playing...");
                        Matn.ghalb.setImageResource(Integer.parseInt(Matn.ketab.get("fav").toString()));
                        abzarsedas();
                        pakhsh.start();
                        Matn.sqdb.close();
                        // This listener re-attaches itself only inside the branch, where a new
                        // player was created; once the last row is reached, no new player exists
                        // to attach to.
                        pakhsh.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                if (Matn.safhe < shomaresh) {
                                    pakhsh.reset();
                                    Matn.sqdb.baze();
                                    Matn.safhe++;
                                    Matn.ketab = Matn.sqdb.getmatnmain(Matn.safhe + "");
                                    Matn.onvan.setText(Matn.ketab.get("name").toString());
                                    Matn.mainmatn.setText(Matn.ketab.get("matn").toString());
                                    Matn.ghalb.setImageResource(Integer.parseInt(Matn.ketab.get("fav").toString()));
                                    abzarsedas();
                                    pakhsh.start();
                                    Matn.sqdb.close();
                                    pakhsh.setOnCompletionListener(this);
                                }

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "آهنگ اول", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constant.ACTION.PAKHSH_ACT:
                    // Toggles on the current state; the notification image and Matn.pakhsh_btn are
                    // set with each toggle, and beroznotif posts the changed RemoteViews.
                    if (pakhsh.isPlaying()) {
                        pakhsh.pause();
                        // namayeshdoor is set only by neshannotif, so the start action must arrive
                        // before this action can update the notification.
                        namayeshdoor.setImageViewResource(R.id.payamptv, R.drawable.npauz);

                        Matn.pakhsh_btn.setImageResource(R.drawable.bt_pause);
                        // RemoteViews changes appear only after the notification is posted again.
                        beroznotif();
                        Matn.textvi.setText("pause");
                    } else {
                        pakhsh.start();
                        namayeshdoor.setImageViewResource(R.id.payamptv, R.drawable.nplay);

                        Matn.pakhsh_btn.setImageResource(R.drawable.bt_play);
                        beroznotif();
                        Matn.textvi.setText("playing...");

                    }
                    break;
            }
        }
    }

    /**
     * The "save" column must hold a res/raw file name; for example, "sa12" resolves to R.raw.sa12.
     * The previous player is released, and the new one follows Matn's repeat setting. The seek bar
     * maximum is the track duration in milliseconds.
     */
    public void abzarsedas() {
        int codemanba = getResources().getIdentifier((Matn.ketab.get("save").toString()),
                "raw", getPackageName());

        // The earlier player is released before the field is overwritten so its native resources
        // are freed.
        if (pakhsh != null)
            pakhsh.release();
        pakhsh = MediaPlayer.create(this, codemanba);
        pakhsh.setLooping(Matn.hasttekrar);
        // The seek bar range matches the player's position units; for example, a 3 minute track
        // gives a maximum of 180000.
        Matn.seekmus.setMax(pakhsh.getDuration());
    }

    private void neshannotif() {
        namayeshdoor = new RemoteViews(getPackageName(), R.layout.notif);
        Intent ersalnotif = new Intent(this, Matn.class);
        ersalnotif.setAction(Constant.ACTION.ASLI_ACT);
        // CLEAR_TOP with SINGLE_TOP brings back an open Matn instead of stacking a new one.
        ersalnotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingContentIntent = PendingIntent.getActivity(this, 0, ersalnotif, 0);

        Intent ersalpakhsh = new Intent(this, Notifservice.class);
        ersalpakhsh.setAction(Constant.ACTION.PAKHSH_ACT);
        // Every PendingIntent here uses request code 0, but each intent has its own action, so the
        // system keeps them as separate PendingIntents rather than reusing one.
        PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, ersalpakhsh, 0);
        namayeshdoor.setOnClickPendingIntent(R.id.payamptv, pendingPlayIntent);

        Intent aghabersal = new Intent(this, Notifservice.class);
        aghabersal.setAction(Constant.ACTION.AGHAB_ACT);
        PendingIntent pendingRewindIntent = PendingIntent.getService(this, 0, aghabersal, 0);
        namayeshdoor.setOnClickPendingIntent(R.id.aghabpayam, pendingRewindIntent);

        Intent badiersal = new Intent(this, Notifservice.class);
        badiersal.setAction(Constant.ACTION.BADI_ACT);
        PendingIntent pendingForwardIntent = PendingIntent.getService(this, 0, badiersal, 0);
        namayeshdoor.setOnClickPendingIntent(R.id.badipayam, pendingForwardIntent);

        Intent exitersal = new Intent(this, Notifservice.class);
        exitersal.setAction(Constant.ACTION.VAGHF_ACT);
        PendingIntent pendingzabdar = PendingIntent.getService(this, 0, exitersal, 0);
        namayeshdoor.setOnClickPendingIntent(R.id.khorojpayam, pendingzabdar);

        // The icon opens MainActivity in a cleared new task, unlike the content intent, which
        // returns to Matn.
        Intent namad = new Intent(this, MainActivity.class);
        namad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingicon =
                PendingIntent.getActivity(this, 0, namad, 0);
        namayeshdoor.setOnClickPendingIntent(R.id.imgnamads, pendingicon);
        // Posting happens last, after all click targets are set on the RemoteViews.
        beroznotif();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Focus is given up with the same request object or listener that onCreate registered,
            // chosen by the same API level check.
            Matn.modirseda.abandonAudioFocusRequest(darkhasttamarkoz);
        } else {
            Matn.modirseda.abandonAudioFocus(sedalst);
        }

        // Removes notification id 1, the id used by both notify and startForeground.
        modirnotif.cancel(1);
        pakhsh.stop();
        pakhsh.release();

    }

    public void beroznotif() {
        // A new builder is made on each call so the current namayeshdoor and content intent are
        // used.
        makernotif = new NotificationCompat.Builder(this, KANALCODE)
                .setSmallIcon(R.drawable.icons)
                .setContent(namayeshdoor)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setContentIntent(pendingContentIntent);

        modirnotif = NotificationManagerCompat.from(this);
        modirnotif.notify(1, makernotif.build());

        // Id 1 matches the notify call above, so one notification serves both as the normal notice
        // and as the foreground marker.
        startForeground(1, makernotif.build());
    }
}
