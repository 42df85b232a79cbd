/*
 * Lists the voice files of one topic and lets the user play, download, bookmark or delete them,
 * with a playback bar offering pause, stop, seek and a weitiao dialog for looping, skipping to a
 * typed time and stepping forward or back. onCreate reads the topic and start indexes from the
 * intent, then starts and binds the download, playing and misc services, and launches
 * LoadFileCfgThread. That thread builds mFiles, waits until the playing and misc services are
 * bound, and posts MSG_CFG_RETURN so the list is filled on the UI thread. The services report
 * events through the IMyUI onStateChanged callbacks, which mostly turn into messages on
 * myMessageHandler that recompute each FileEntity's download and playing state and redraw the
 * list. Row controls carry their list position as view id, quick actions act on curClickedItem,
 * and a Timer running MyPlayingMonitorTask posts a progress update each second while the player is
 * prepared and playing.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.ads.AdView;
import com.valrelin.download.downloader.MyFileDownloadTask;
import com.valrelin.download.downloader.MyFileDownloadTask.DL_TASK_STATE;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItem;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.app.ui.VoiceFileItemViewHolder;
import com.valrelin.tingshu.download.MyDownloadService;
import com.valrelin.tingshu.download.MyDownloadUI;
import com.valrelin.tingshu.player.MyMediaPlayer.PLAYER_STATE;
import com.valrelin.tingshu.player.MyMediaPlayerService;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.tingshu.util.CfgUtil.ITEM_DOWNLOAD_STATE;
import com.valrelin.tingshu.util.CfgUtil.ITEM_PLAYING_STATE;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ActionBarItem;
import greendroid.widget.CustomDialog;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionBar;
import greendroid.widget.QuickActionWidget;
import greendroid.widget.QuickActionWidget.OnQuickActionClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the IMyUI listener of the three services, and handles clicks on the stop,
 * pause and weitiao buttons and drags of the seek bar.
 */
public class FileActivity extends MyBaseActivity implements IMyUI,
        OnClickListener, OnSeekBarChangeListener {

    private static final String TAG = "FileActivity";
    /**
     * What-codes for myMessageHandler: MSG_CFG_RETURN comes from the loader thread,
     * MSG_PROGRESS_UPDATE from the monitor timer, the MSG_TO_* codes from quick actions, and the
     * update codes from service events; they only need to differ from each other.
     */
    private static final int MSG_CFG_RETURN = 1110,
            MSG_DOWNLOAD_ITEM_UPDATE = 1111, MSG_PROGRESS_UPDATE = 1112,
            MSG_CUR_PLAYING_UPDATE = 1113, MSG_MISC_SERVICE_CONNECTED = 1114,
            MSG_TO_BOOKMARK_ONE = 1115,
            MSG_TO_OPEN_DOWNLOAD_LIST = 1116, MSG_TO_REMOVE_LOCAL_FILE = 1117,
            MSG_TO_PLAY_ONE = 1118;

    /**
     * Null until the matching ServiceConnection callback assigns them, which happens some time
     * after bindService returns; onDestroy and the exit menu set them back to null.
     */
    MyDownloadService mService_downloading;
    MiscService mService_misc;
    TingShuMediaPlayerService mService_playing;

    /**
     * Comes from the intent extra, or, when that is missing, from the topic CfgUtil stored as
     * current.
     */
    private TopicEntity mTopic;
    /**
     * Built by LoadFileCfgThread off the UI thread and null until then; it stays null when loading
     * fails, which closes the screen in MSG_CFG_RETURN. The code treats a file's fileIndex as its
     * position in this list, the same number used as row position and row view id.
     */
    private ArrayList<FileEntity> mFiles;
    private FileListAdapter lvAdapter;
    private ListView lv;
    MyHandler myMessageHandler = new MyHandler();
    /**
     * Each of these three is -1 when its extra is absent. startFileIndex and startFilePosition
     * work as a pair: only when both are set does MSG_CFG_RETURN start that file at that position,
     * and showInListIndex is consulted only when no start file is given.
     */
    int startFileIndex = -1;
    int startFilePosition = -1;
    int showInListIndex = -1;

    /**
     * Panel with the playback controls, made visible once playback is started here or a file of
     * this topic is found playing.
     */
    LinearLayout controlLayer;
    ImageButton stop;
    ImageButton pause;
    ImageButton weitiao;
    SeekBar prgBar;
    TextView curPosition;
    TextView totalLen;
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so every restart of the monitor
     * assigns a new Timer here.
     */
    Timer mPlayingMonitorTimer;

    /**
     * Holds the dialog last built by showWeiTiaoDialog; each call replaces it with a new one.
     */
    private CustomDialog mWeiTiaoDialog = null;

    /**
     * Remembers which row has isPlaying set, so the flag can be moved off that row when another
     * file becomes prepared.
     */
    CurActiveFilePlayingState curPlaying = new CurActiveFilePlayingState();

    /**
     * fileId is an index into mFiles, taken from FileEntity.fileIndex; -1 means no row of this
     * topic is marked playing.
     */
    class CurActiveFilePlayingState {
        public int fileId;
        public ITEM_PLAYING_STATE filePlayingState;

        public CurActiveFilePlayingState() {
            // Starting at -1 means the first MSG_ON_PREPARED has no previous row to clear.
            fileId = -1;
        }
    }

    private ServiceConnection mConnection_misc = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on MiscService handing out its MyMiscServiceBinder from onBind.
            MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) service;
            mService_misc = binder.getService();
            if (mService_misc != null) {
                // The bind can complete after onResume has already run and skipped addUI because
                // the field was still null, so the listener is also registered here.
                mService_misc.addUI(FileActivity.this);
            }
            // Posted to the handler once the misc service is available; LoadFileCfgThread does not
            // use this message and instead polls mService_misc directly.
            myMessageHandler
                    .sendMessage(myMessageHandler.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The system calls this when the service's process goes away unexpectedly, not as a
            // result of unbindService; clearing the field makes the null checks elsewhere skip the
            // misc service.
            Log.v(TAG, "Misc unbind successfully");
            if (mService_misc != null) {
                mService_misc.removeUI(FileActivity.this);
            }
            mService_misc = null;
        }
    };

    private ServiceConnection mConnection_download = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on MyDownloadService returning its LocalBinder from onBind.
            MyDownloadService.LocalBinder binder = (MyDownloadService.LocalBinder) service;
            mService_downloading = binder.getService();
            // Download events reach onStateChanged from here on; MSG_ON_TASK_COMPLETE arrives in
            // the two-argument form carrying a task id.
            mService_downloading.addUI(FileActivity.this);
            Log.v(TAG, "Downloading bind successfully");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "Downloading unbind successfully");
            mService_downloading.removeUI(FileActivity.this);
        }
    };

    private ServiceConnection mConnection_playing = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on TingShuMediaPlayerService returning its
            // TingShuMediaPlayerServiceBinder from onBind.
            TingShuMediaPlayerService.TingShuMediaPlayerServiceBinder binder = (TingShuMediaPlayerService.TingShuMediaPlayerServiceBinder) service;
            mService_playing = binder.getService();
            FileEntity fileEntity = mService_playing.getCurPlayingFileEntity();
            // The service's current file counts as part of this screen only when its parent topic
            // has the same title as mTopic; only then is this activity registered for player
            // events at bind time, otherwise startPlay later hands the activity to playMusic.
            if (fileEntity != null
                    && fileEntity.father.nodeTitle
                            .equals(mTopic.nodeTitle)) {
                Log.v(TAG, "Playing setUI successfully");
                mService_playing.addUI(FileActivity.this);
            }

            Log.v(TAG, "Playing bind successfully");

            // When the player already holds a prepared file, the one-second monitor starts at once
            // and the bar and time labels show the current position, with the secondary progress
            // set to 100.
            if (mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                mPlayingMonitorTimer = new Timer();
                mPlayingMonitorTimer.schedule(new MyPlayingMonitorTask(), 0, 1000);
                updatePlayProgress(false, false);
                updateBufferingProgress(100);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService_playing.removeUI(FileActivity.this);
            Log.v(TAG, "Playing unbind successfully");
        }
    };

    /**
     * Closes this screen when the player service broadcasts its stop-activity action; it is
     * registered at the end of onCreate.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
        // Clears the application-wide exit flag that onResume checks, so a freshly created screen
        // is not closed straight away.
        mApp.setExit(false);
        setActionBarContentView(R.layout.file);
        // The home action returns to CategoryActivity without a refresh, with
        // FLAG_ACTIVITY_CLEAR_TOP removing the activities stacked above it.
        Intent homeIntent = new Intent(this, CategoryActivity.class);
        homeIntent.putExtra(getResources().getString(
                R.string.extra_name_startwithrefresh), false);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setHomeIntent(homeIntent);

        lv = (ListView) findViewById(R.id.filebodyList);

        stop = (ImageButton) findViewById(R.id.stop);
        pause = (ImageButton) findViewById(R.id.pause);
        weitiao = (ImageButton) findViewById(R.id.weitiao);

        curPosition = (TextView) findViewById(R.id.curposition);
        totalLen = (TextView) findViewById(R.id.totallen);

        prgBar = (SeekBar) findViewById(R.id.progress_horizontal);
        // This activity receives the bar's change and touch-tracking callbacks, which drive
        // seeking.
        prgBar.setOnSeekBarChangeListener(this);

        controlLayer = (LinearLayout) findViewById(R.id.controlLayer);

        stop.setOnClickListener(this);
        pause.setOnClickListener(this);
        weitiao.setOnClickListener(this);

        // Extras are looked up with keys held in string resources, so sender and receiver must use
        // the same resource strings; missing int extras default to -1.
        mTopic = (TopicEntity) getIntent().getSerializableExtra(
                getResources().getString(R.string.extra_name_topic));
        startFileIndex = getIntent().getIntExtra(
                getResources().getString(R.string.extra_name_startFileIndex), -1);
        startFilePosition = getIntent()
                .getIntExtra(
                        getResources()
                                .getString(R.string.extra_name_startFilePosition),
                        -1);
        showInListIndex = getIntent().getIntExtra(
                getResources().getString(R.string.extra_name_showInListIndex), -1);

        // A missing topic extra falls back to the topic CfgUtil stored, which playMusic saves on
        // each start; if that also fails, onCreate returns before any service is bound or the
        // receiver is registered, which is why onDestroy checks mTopic.
        if (mTopic == null) {
            mTopic = CfgUtil.readCurTopicFromFile();
            if (mTopic == null) {
                showToastMessage(getString(R.string.fatalErrorMessage));
                finish();
                return;
            }
            Log.v(TAG, "From storage file.");
        }

        Log.v(TAG, "mTopic.nodeTitle= " + mTopic.nodeTitle);
        setTitle(mTopic.nodeTitle);

        // Created now but attached only in MSG_CFG_RETURN, because getCount reads mFiles, which is
        // null until the loader finishes.
        lvAdapter = new FileListAdapter(FileActivity.this);

        buildActionBar();

        // The loading prompt stays up until MSG_CFG_RETURN dismisses it.
        createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
        // Binding is asynchronous, so the three service fields are still null when onCreate
        // returns and are filled in later by the connection callbacks.
        connectDownloadService();
        connectPlayingService();
        connectMiscService();

        // mBar has to exist before any row is drawn, since a row's state button shows it.
        prepareQuickActionBar();
        // The loader waits by sleeping until the services are bound; connection callbacks are
        // delivered on the main thread, so this waiting has to happen on a separate thread or it
        // would never end.
        new Thread(new LoadFileCfgThread()).start();

        registerReceiver(broadcastReceiver, new IntentFilter(
                TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));

    }

    /**
     * Starting the service before binding keeps it running after this activity unbinds;
     * BIND_AUTO_CREATE creates it if it is not running. The other two connect methods follow the
     * same pattern.
     */
    private void connectPlayingService() {
        Log.v(TAG, "starting mConnection_playing");
        Intent intent = new Intent(FileActivity.this, TingShuMediaPlayerService.class);
        startService(intent);
        bindService(intent, mConnection_playing, Context.BIND_AUTO_CREATE);
    }

    private void connectDownloadService() {
        Log.v(TAG, "starting mConnection_download");
        Intent intent = new Intent(FileActivity.this, MyDownloadService.class);
        startService(intent);
        bindService(intent, mConnection_download, Context.BIND_AUTO_CREATE);
    }

    private void connectMiscService() {
        Log.v(TAG, "starting mConnection_misc");
        Intent intent = new Intent(FileActivity.this, MiscService.class);
        startService(intent);
        bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
    }

    /**
     * Adds the only action bar item; any click on it is handled by onHandleActionBarItemClick,
     * which opens the topic detail screen.
     */
    private void buildActionBar() {
        addActionBarItem(getGDActionBar()
                .newActionBarItem(NormalActionBarItem.class)
                .setDrawable(R.drawable.uparrowicon)
                .setContentDescription("Upper layer"), 1);
    }

    @Override
    protected void onDestroy() {
        // registered at the end of onCreate, which a screen without a topic leaves early
        if (mTopic != null) {
            unregisterReceiver(broadcastReceiver);
        }

        // The ad view is released only when CfgUtil.showAd returned an AdView.
        if ((adView != null) && (adView instanceof AdView)) {
            ((AdView) adView).destroy();
        }

        super.onDestroy();
        // Stops further monitor ticks, which would otherwise keep posting progress messages after
        // the screen is gone.
        if (mPlayingMonitorTimer != null) {
            mPlayingMonitorTimer.cancel();
        }

        // The player service is unregistered and unbound in every case, but destroyed only when
        // its player is idle, so playback that is under way continues in the background.
        if (mService_playing != null) {
            mService_playing.removeUI(FileActivity.this);
            unbindService(mConnection_playing);
            if (mService_playing.getPlayerState() == PLAYER_STATE.ST_IDLE) {
                mService_playing.destroy();
            }
            mService_playing = null;
        }

        if (mService_downloading != null) {
            mService_downloading.removeUI(FileActivity.this);
            unbindService(mConnection_download);
            // The download service is destroyed only when its task count equals its
            // downloading_complete value; otherwise it is left running to finish the remaining
            // tasks.
            if (mService_downloading.getTasks().size() == mService_downloading.downloading_complete) {
                mService_downloading.destory();
            }
            mService_downloading = null;
        }

        // Unlike the other two, the misc service is destroyed whenever this screen is.
        if (mService_misc != null) {
            mService_misc.removeUI(FileActivity.this);
            unbindService(mConnection_misc);

            mService_misc.destroy();
            mService_misc = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-registers the listener removed in onPause, so misc events such as the rate-me prompt
        // are handled only while this screen is in front.
        if (mService_misc != null) {
            mService_misc.addUI(this);
        }

        MobclickAgent.onResume(this);

        TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
        // When the application's exit flag is set, the screen closes as soon as it returns to the
        // front.
        if (mApp.ifExit()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mService_misc != null) {
            mService_misc.removeUI(this);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * The order of these four actions fixes the positions mActionListener switches on: 0 plays, 1
     * bookmarks, 2 opens the download list and 3 removes the local file.
     */
    private void prepareQuickActionBar() {
        mBar = new QuickActionBar(FileActivity.this);

        mBar.addQuickAction(new MyQuickAction(this, R.drawable.play,
                R.string.bookmark_play_one_items_name));
        mBar.addQuickAction(new MyQuickAction(this, R.drawable.bookmarkone,
                R.string.fileentity_bookmark_one_item_name));
        mBar.addQuickAction(new MyQuickAction(this, R.drawable.downloadlist,
                R.string.fileentity_open_download_list_name));
        mBar.addQuickAction(new MyQuickAction(this, R.drawable.removelocal,
                R.string.fileentity_remove_downloaded_file_name));
        mBar.setOnQuickActionClickListener(mActionListener);
    }

    /**
     * Row whose state button was pressed last; it is set just before mBar is shown and read later
     * by the MSG_TO_* handlers.
     */
    private FileEntity curClickedItem;
    private QuickActionWidget mBar;

    /**
     * Each position becomes a message delayed by 200 ms, so the work runs later on
     * myMessageHandler against curClickedItem; other positions are ignored.
     */
    private OnQuickActionClickListener mActionListener = new OnQuickActionClickListener() {
        public void onQuickActionClicked(QuickActionWidget widget, int position) {
            switch (position) {
                case 0:
                    myMessageHandler.sendMessageDelayed(
                            myMessageHandler.obtainMessage(MSG_TO_PLAY_ONE), 200);
                    break;
                case 1:
                    myMessageHandler.sendMessageDelayed(
                            myMessageHandler.obtainMessage(MSG_TO_BOOKMARK_ONE), 200);
                    break;
                case 2:
                    myMessageHandler.sendMessageDelayed(
                            myMessageHandler.obtainMessage(MSG_TO_OPEN_DOWNLOAD_LIST), 200);
                    break;
                case 3:
                    myMessageHandler.sendMessageDelayed(
                            myMessageHandler.obtainMessage(MSG_TO_REMOVE_LOCAL_FILE), 200);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Quick action built from resource ids for its icon and title.
     */
    private static class MyQuickAction extends QuickAction {
        public MyQuickAction(Context ctx, int drawableId, int titleId) {
            super(ctx, buildDrawable(ctx, drawableId), titleId);
        }

        /**
         * Static because it is called inside the super constructor call, where no instance method
         * can be used yet.
         */
        private static Drawable buildDrawable(Context ctx, int drawableId) {
            return ctx.getResources().getDrawable(drawableId);
        }
    }

    /**
     * Row controls have their list position as view id, set in getView, so the id indexes mFiles
     * directly.
     */
    private OnClickListener mItemStateButtonListener = new OnClickListener() {
        public void onClick(View view) {
            curClickedItem = mFiles.get(view.getId());

            mBar.show(view);
        }
    };

    /**
     * Tapping a row's title plays that file from the start, subject to the checks in
     * playIfAllowed.
     */
    private OnClickListener mFileItemTextClickListener = new OnClickListener() {
        public void onClick(View view) {
            onFileItemClick(view.getId());
        }
    };

    private OnClickListener mDownloadButtonListener = new OnClickListener() {
        public void onClick(View v) {
            // Hitting the daily download limit ends the click here, before any of the file checks.
            if (CfgUtil.checkIfReachDailyDownloadLimitAndInform(FileActivity.this, true)) {
                return;
            }

            FileEntity file = mFiles.get(v.getId());
            if (file != null) {
                // The same availability and points checks as playIfAllowed come first; when the
                // download service is not bound yet, the click does nothing.
                if (!file.available) {
                    showToastMessage(getString(R.string.voiceFileNotAvailableYet));
                } else if (!CfgUtil.canIReadIt(FileActivity.this,
                        (TopicEntity) file.father)) {
                    showToastMessage(getString(R.string.voiceFileNoScroeToRead));
                } else if (mService_downloading != null) {
                    GenericUtil.showQueryDialog(
                            FileActivity.this,
                            getString(R.string.download_file_confirm_title),
                            getString(R.string.download_file_confirm_message),
                            getString(R.string.dialog_query_generic_cancel),
                            getString(R.string.dialog_query_generic_confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The bookmark-on-download preference defaults to true when
                                    // unset; the bookmark is for the first file of the topic, not
                                    // the file being downloaded, and is skipped when the misc
                                    // service is unbound or the topic has no first file.
                                    if (PreferenceManager.getDefaultSharedPreferences(FileActivity.this)
                                            .getBoolean(getString(R.string.pref_key_bookmark_when_download), true)) {
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                FileEntity firstFile = CfgUtil
                                                        .getTheFirstFileOfTopic(FileActivity.this,
                                                                mTopic);
                                                if (firstFile != null
                                                        && mService_misc != null) {
                                                    TingShuBookmarkItem tsItem = new TingShuBookmarkItem(
                                                            firstFile);
                                                    mService_misc.getBookmarkMgr()
                                                            .bookmarkOne(tsItem);
                                                }
                                            }
                                        }).start();
                                    }
                                    // Start downloading
                                    String url = GenericUtil.makeUrl(
                                            file.fileLocation,
                                            GenericUtil.PROTOCAL_ENUM.PT_HTTP);
                                    String name = file.nodeTitle;
                                    // The local destination comes from CfgUtil, the same place
                                    // voiceFileExists looks, so a finished download later shows
                                    // the row as downloaded.
                                    String saveto = CfgUtil.buildLocalVoiceFilePath(
                                            FileActivity.this,
                                            file);

                                    try {
                                        // The URL is encoded as UTF-8 before it is queued; a null
                                        // task is reported with the already-exists message and no
                                        // start message follows.
                                        MyFileDownloadTask task = mService_downloading
                                                .addTask(file.getId(),
                                                        name,
                                                        GenericUtil.encodeURL(url, "UTF-8"),
                                                        saveto);
                                        if (task == null) {
                                            showToastMessage(getString(R.string.downloadTaskAlreadyExists));
                                            return;
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        // Thrown only if the named encoding is unsupported; the
                                        // task is not queued.
                                        showToastMessage(getString(R.string.downloadErrorInUrlFormat));
                                        return;
                                    }
                                    showToastMessage(getString(R.string.startingDownload));

                                    dialog.dismiss();
                                }
                            });
                }
            }
        }
    };

    /**
     * Sets the row's download state: a local file wins over any task, otherwise the download task
     * for the file id decides, and with no task or no bound download service the row is online.
     * Example: no local file and a task in DL_PAUSE gives IS_DOWNLOADPAUSE. A task state outside
     * the switch leaves the previous value in place.
     */
    private void fetchItemState(FileEntity entity) {
        if (CfgUtil.voiceFileExists(this, entity) != null) {
            entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_DOWNLOADED;
        } else if (mService_downloading != null) {
            MyFileDownloadTask task = mService_downloading.findTask(entity
                    .getId());
            if (task != null) {
                DL_TASK_STATE dlSt = task.getState();
                switch (dlSt) {
                    case DL_DOWNLOADING:
                        entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_DOWNLOADING;
                        break;
                    case DL_ERROR:
                        entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_DOWNLOADERROR;
                        break;
                    case DL_PAUSE:
                        entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_DOWNLOADPAUSE;
                        break;
                    case DL_TO_START:
                        entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_DOWNLOADPENDING;
                        break;
                    case DL_COMPLETE:
                        entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_DOWNLOADED;
                        break;
                    default:
                        break;
                }
            } else {
                entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_ONLINE;
            }
        } else {
            entity.itemDownloadState = ITEM_DOWNLOAD_STATE.IS_ONLINE;
        }
    }

    /**
     * Recomputes both states for every row. The playing row is the one whose loop index equals the
     * service's current file id, so that id must be a position in mFiles; when the service's file
     * is from another topic, playingId stays -1, every row gets FPAS_NA and the control buttons
     * are not touched. Example: id 3 in this topic gives row 3 the service's state and all other
     * rows FPAS_NA.
     */
    private void refreshFileItemsState() {
        if (mFiles != null) {
            int playingId = -1;
            ITEM_PLAYING_STATE playingState = ITEM_PLAYING_STATE.FPAS_NA;
            if (mService_playing != null) {
                FileEntity fileEntity = mService_playing.getCurPlayingFileEntity();
                if (fileEntity != null
                        && fileEntity.father.nodeTitle
                                .equals(mTopic.nodeTitle)) {
                    playingId = mService_playing.getCurPlayingFileId();
                    playingState = mService_playing.getCurPlayingFileState();
                    setButtons(playingState);
                }
            }

            int i = 0;
            for (FileEntity file : mFiles) {
                fetchItemState(file);

                file.itemPlayingState = ITEM_PLAYING_STATE.FPAS_NA;
                if (i == playingId) {
                    file.itemPlayingState = playingState;
                }
                i++;
            }
        }
    }

    /**
     * Fills the three fields from the current position by splitting the formatted time on ':', so
     * the formatter's output must contain exactly those three parts; nothing is filled unless the
     * player is prepared.
     */
    private void setTimeEditorText(EditText hours, EditText minutes,
            EditText seconds) {
        if (mService_playing != null
                && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
            String[] sections = GenericUtil
                    .convertSecondsToTimeString(
                            mService_playing.getCurrentPosition() / 1000)
                    .split(":");
            hours.setText(sections[0]);
            minutes.setText(sections[1]);
            seconds.setText(sections[2]);
        }
    }

    /**
     * Converts the fields to milliseconds, e.g. 1 h, 2 min and 5 s gives (3600 + 120 + 5) * 1000 =
     * 3725000. parseInt throws on empty or non-numeric text, which the caller catches; fields are
     * not range-checked, so 90 in the minutes field counts as 5400 s, and above 596 hours the
     * result exceeds the int range and wraps.
     */
    private int getTimeEditorInt(EditText hours, EditText minutes, EditText seconds) {
        return (Integer.parseInt(hours.getEditableText().toString()) * 3600
                + Integer.parseInt(minutes.getEditableText().toString())
                * 60 + Integer.parseInt(seconds.getEditableText().toString()))
                * 1000;
    }

    /**
     * Builds a fresh dialog on each call. Every control in it acts only while the player is
     * prepared, and a seek on a path that is not a local file shows the buffering prompt, which is
     * left for a later event handler to dismiss.
     */
    private void showWeiTiaoDialog() {
        Resources res = getResources();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customcontent = inflater.inflate(R.layout.weitiao_dialog,
                null);

        final Button skiptoBt = (Button) customcontent.findViewById(R.id.skipto);
        final Button repeatBt = (Button) customcontent.findViewById(R.id.repeatone);

        // The repeat button opens in its pressed look when the player is already looping.
        if (mService_playing != null
                && mService_playing.getState() == PLAYER_STATE.ST_PREPARED
                && mService_playing.isLooping()) {
            // Setting a background resource can replace the view's padding with the drawable's
            // own, so the padding is saved first and restored after each swap.
            int top = repeatBt.getPaddingTop();
            int bottom = repeatBt.getPaddingBottom();
            int left = repeatBt.getPaddingLeft();
            int right = repeatBt.getPaddingRight();
            repeatBt.setBackgroundResource(R.drawable.repeat_one_pressed);
            repeatBt.setPadding(left, top, right, bottom);
        }

        repeatBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mService_playing != null
                        && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                    // Toggles looping in the service and swaps the button's look to match,
                    // restoring padding the same way.
                    if (mService_playing.isLooping()) {
                        int top = repeatBt.getPaddingTop();
                        int bottom = repeatBt.getPaddingBottom();
                        int left = repeatBt.getPaddingLeft();
                        int right = repeatBt.getPaddingRight();
                        repeatBt.setBackgroundResource(R.drawable.repeat_one_normal);
                        repeatBt.setPadding(left, top, right, bottom);
                        mService_playing.setLooping(false);
                    } else {
                        int top = repeatBt.getPaddingTop();
                        int bottom = repeatBt.getPaddingBottom();
                        int left = repeatBt.getPaddingLeft();
                        int right = repeatBt.getPaddingRight();
                        repeatBt.setBackgroundResource(R.drawable.repeat_one_pressed);
                        repeatBt.setPadding(left, top, right, bottom);
                        mService_playing.setLooping(true);
                    }
                }
            }
        });

        final View timeeditorlayout = customcontent
                .findViewById(R.id.time_editor_layout);
        final EditText timeedit_hours = (EditText) customcontent
                .findViewById(R.id.timeedit_hours);
        final EditText timeedit_minutes = (EditText) customcontent
                .findViewById(R.id.timeedit_minutes);
        final EditText timeedit_seconds = (EditText) customcontent
                .findViewById(R.id.timeedit_seconds);

        final TextView fastforward_text = (TextView) customcontent
                .findViewById(R.id.fastforward_text);
        final TextView fastbackward_text = (TextView) customcontent
                .findViewById(R.id.fastbackward_text);

        // Both labels show the same step, since forward and backward seeking read one setting.
        fastforward_text.setText(getString(R.string.fastforward_text)
                + CfgUtil.getFastforwardSeconds(this) + "秒");
        fastbackward_text.setText(getString(R.string.fastbackward_text)
                + CfgUtil.getFastforwardSeconds(this) + "秒");

        // The first press reveals the time editor filled with the current position; the second
        // hides it and seeks to the typed time. An unparsable field leaves skipto at -1 and shows
        // the illegal-time message, as does any time at or past the duration.
        skiptoBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mService_playing != null
                        && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                    if (View.GONE == timeeditorlayout.getVisibility()) {
                        timeeditorlayout.setVisibility(View.VISIBLE);
                        skiptoBt.setText(R.string.time_editor_skipto);
                        setTimeEditorText(timeedit_hours, timeedit_minutes,
                                timeedit_seconds);
                    } else {
                        timeeditorlayout.setVisibility(View.GONE);
                        skiptoBt.setText(R.string.time_editor_time);
                        int skipto = -1;
                        try {
                            skipto = getTimeEditorInt(timeedit_hours,
                                    timeedit_minutes,
                                    timeedit_seconds);
                        } catch (Exception e) {
                        }
                        if (skipto >= 0 && skipto < mService_playing.getDuration()) {
                            String playingurl = mService_playing.getCurPlayingFilePath();
                            // Paths whose protocol is PT_FILE seek without the buffering prompt;
                            // every other protocol shows it for the seek.
                            if (playingurl != null
                                    && GenericUtil.PROTOCAL_ENUM.PT_FILE != GenericUtil
                                            .fetchProtocol(playingurl)) {
                                createAndShowProgress(
                                        getString(R.string.buffering), true);
                            }
                            FileActivity.this.mService_playing.seek(skipto);
                        } else {
                            showToastMessage(getString(R.string.time_editor_illegal_time));
                        }
                    }
                }
            }
        });

        customcontent.findViewById(R.id.fastbackward).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mService_playing != null
                                && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                            int cur = mService_playing.getCurrentPosition();
                            int skip = CfgUtil
                                    .getFastforwardSeconds(FileActivity.this) * 1000;
                            // Seeks only when the result stays above 0; e.g. at 8000 ms with a 10
                            // s step, 8000 - 10000 is negative and nothing happens rather than
                            // jumping to the start.
                            if (cur - skip > 0) {
                                String playingurl = mService_playing.getCurPlayingFilePath();
                                if (playingurl != null
                                        && GenericUtil.PROTOCAL_ENUM.PT_FILE != GenericUtil
                                                .fetchProtocol(playingurl)) {
                                    createAndShowProgress(
                                            getString(R.string.buffering), true);
                                }
                                mService_playing.seek(cur - skip);
                            }
                        }
                    }
                });

        customcontent.findViewById(R.id.fastforward).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mService_playing != null
                                && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                            int cur = mService_playing.getCurrentPosition();
                            int skip = CfgUtil
                                    .getFastforwardSeconds(FileActivity.this) * 1000;
                            // Seeks only when the target is before the end; e.g. 55000 ms into a
                            // 60000 ms file with a 10 s step gives 65000, so nothing happens.
                            if (cur + skip < mService_playing.getDuration()) {
                                String playingurl = mService_playing.getCurPlayingFilePath();
                                if (playingurl != null
                                        && GenericUtil.PROTOCAL_ENUM.PT_FILE != GenericUtil
                                                .fetchProtocol(playingurl)) {
                                    createAndShowProgress(
                                            getString(R.string.buffering), true);
                                }
                                mService_playing.seek(cur + skip);
                            }
                        }
                    }
                });

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setContentView(customcontent);

        mWeiTiaoDialog = customBuilder.create();
        mWeiTiaoDialog.show();

    }

    private void onFileItemClick(int position) {
        // The position comes from the row's view id; playback starts at position 0.
        playIfAllowed((FileEntity) lvAdapter.getItem(position), 0);
    }

    /** Plays the file from the position if it is online and the points allow its topic. */
    private void playIfAllowed(FileEntity file, int position) {
        // A null file is ignored without any message.
        if (file != null) {
            if (!file.available) {
                showToastMessage(getString(R.string.voiceFileNotAvailableYet));
            } else if (!CfgUtil.canIReadIt(FileActivity.this,
                    (TopicEntity) file.father)) {
                showToastMessage(getString(R.string.voiceFileNoScroeToRead));
            } else {
                startPlay(file, position);
            }
        }
    }

    @Override
    public void onStateChanged(int what) {
        // The rate-me event opens its dialog and skips the switch below.
        if (what == MiscService.MSG_RATE_ME_TIME_UP) {
            CfgUtil.showRateMeDialog(this);
            return;
        }

        switch (what) {
            case MyMediaPlayerService.MSG_ON_PREPARED:
                // Restarts the monitor with a new Timer and dismisses the buffering prompt now
                // that the file is ready.
                if (mPlayingMonitorTimer != null) {
                    mPlayingMonitorTimer.cancel();
                }
                mPlayingMonitorTimer = new Timer();
                mPlayingMonitorTimer.schedule(new MyPlayingMonitorTask(), 0, 1000);
                dismissProgress();

                // Moves the isPlaying flag from the previously marked row to the prepared file's
                // row, whose fileIndex is taken as its position in mFiles.
                if (-1 != curPlaying.fileId) {
                    mFiles.get(curPlaying.fileId).isPlaying = false;
                }

                curPlaying.fileId = mService_playing.getCurPlayingFileEntity().fileIndex;
                mFiles.get(curPlaying.fileId).isPlaying = true;

                // The rows and buttons are refreshed through the handler.
                myMessageHandler.sendMessage(myMessageHandler
                        .obtainMessage(MSG_CUR_PLAYING_UPDATE));
                Log.v(TAG, "MSG_ON_PREPARED");
                break;
            // Completion stops the player and resets the bar, both time labels and the buffering
            // shade to zero.
            case MyMediaPlayerService.MSG_ON_COMPLETION: {
                if (mPlayingMonitorTimer != null) {
                    mPlayingMonitorTimer.cancel();
                }
                mService_playing.stop();
                updatePlayProgress(true, false);
                updateBufferingProgress(0);
                Log.v(TAG, "MSG_ON_COMPLETION");
                break;
            }
            case MyMediaPlayerService.MSG_ON_BUFFERING_END:
                dismissProgress();
                break;
            // Shows the buffering prompt, which MSG_ON_BUFFERING_END or MSG_ON_PREPARED later
            // dismisses.
            case MyMediaPlayerService.MSG_ON_BUFFERING_START:
                createAndShowProgress(
                        getString(R.string.buffering), true);
                break;
            case MyMediaPlayerService.MSG_ON_SEEK_COMPLETION:
                break;
            // Any other single-argument code refreshes all rows.
            default:
                myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
                break;
        }
    }

    @Override
    public void onStateChanged(int what, int value) {
        switch (what) {
            // value is applied directly as the bar's secondary progress.
            case MyMediaPlayerService.MSG_ON_BUFFERING_UPDATE:
                updateBufferingProgress(value);
                break;
            // Refreshes the rows, shows a retry message and clears any buffering prompt left from
            // starting or seeking.
            case MyMediaPlayerService.MSG_ON_ERROR:
                myMessageHandler.sendMessage(myMessageHandler
                        .obtainMessage(MSG_CUR_PLAYING_UPDATE));
                Log.v(TAG, "MSG_ON_ERROR");
                showToastMessage(getResources().getString(
                        R.string.info_play_failed_please_retry));
                dismissProgress();
                break;
            // Stop, pause and resume only refresh the rows, which also sets the control buttons
            // through refreshFileItemsState.
            case MyMediaPlayerService.MSG_ON_STOPPED:
                myMessageHandler.sendMessage(myMessageHandler
                        .obtainMessage(MSG_CUR_PLAYING_UPDATE));
                Log.v(TAG, "MSG_ON_STOPPED");
                break;
            case MyMediaPlayerService.MSG_ON_PAUSED:
                myMessageHandler.sendMessage(myMessageHandler
                        .obtainMessage(MSG_CUR_PLAYING_UPDATE));
                Log.v(TAG, "MSG_ON_PAUSED");
                break;
            case MyMediaPlayerService.MSG_ON_RESUMED:
                myMessageHandler.sendMessage(myMessageHandler
                        .obtainMessage(MSG_CUR_PLAYING_UPDATE));
                Log.v(TAG, "MSG_ON_RESUMED");
                break;
            // The task-complete event carries a task id. The task is removed from the download
            // service before the rows are refreshed, so the row no longer finds it there.
            case MyDownloadService.MSG_ON_TASK_COMPLETE:
                if (mService_downloading != null) {
                    mService_downloading.removeTask(value);
                }
                myMessageHandler.sendMessage(myMessageHandler
                        .obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
                Log.v(TAG, "MSG_ON_TASK_COMPLETE");
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(int what, int value1, int value2) {
    }

    /**
     * The menu is cleared before inflating because this runs each time the menu opens; without the
     * clear, items would be added again on every opening.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        menu.clear();
        menuInflater.inflate(R.menu.menu_player, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // Exit unregisters, unbinds and destroys the player and download services whatever
            // their state, unlike onDestroy; the fields are nulled so onDestroy skips them, while
            // the misc service is left for onDestroy.
            case R.id.exit:
                if (mService_playing != null) {
                    mService_playing.removeUI(FileActivity.this);
                    unbindService(mConnection_playing);
                    mService_playing.destroy();
                    mService_playing = null;
                }

                if (mService_downloading != null) {
                    mService_downloading.removeUI(FileActivity.this);
                    unbindService(mConnection_download);
                    mService_downloading.destory();
                    mService_downloading = null;
                }

                FileActivity.this.finish();
                break;
        }
        return true;
    }

    private class LoadFileCfgThread implements Runnable {

        public LoadFileCfgThread() {
        }

        @Override
        public void run() {

            // The file list is built off the UI thread; a null result is reported by
            // MSG_CFG_RETURN, which closes the screen.
            mFiles = CfgUtil
                    .buildFileEntityListOfTopic(FileActivity.this, mTopic);

            // Wait until the playing and misc services are bound; playing a file needs both.
            while (true) {
                if (mService_playing != null && mService_misc != null) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the wait goes on.
                    e.printStackTrace();
                }
            }

            // If the player's current file is from this topic (same title), its row is marked
            // playing before the list is first shown.
            FileEntity file = mService_playing.getCurPlayingFileEntity();
            if (file != null && mFiles != null
                    && file.father.nodeTitle
                            .equals(mTopic.nodeTitle)) {
                curPlaying.fileId = file.fileIndex;
                mFiles.get(curPlaying.fileId).isPlaying = true;
            }

            // Hands off to the UI thread to attach the adapter and start or locate playback.
            myMessageHandler.sendMessage(myMessageHandler
                    .obtainMessage(MSG_CFG_RETURN));
        }
    }

    /**
     * Whatever CfgUtil.showAd returned; onDestroy destroys it when it is an AdView.
     */
    private View adView;
    /**
     * Created on the UI thread with the no-argument Handler constructor, so it runs on that
     * thread's looper; the loader thread, the monitor timer and the quick actions post here so
     * their view changes happen on that thread.
     */
    private class MyHandler extends Handler {

        public MyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Attaching the adapter only here keeps getCount from reading a null mFiles.
                case MSG_CFG_RETURN:
                    dismissProgress();
                    if (mFiles == null) {
                        showToastMessage(getString(R.string.fetchFileCfgFailed));
                        FileActivity.this.finish();
                    } else {
                        adView = CfgUtil
                                .showAd(FileActivity.this);

                        // States are computed before setAdapter so the first drawing of the rows
                        // is already correct.
                        refreshFileItemsState();
                        lv.setAdapter(lvAdapter);

                        // A start file from the intent is played from the given position and
                        // scrolled to; otherwise the list scrolls to the file of this topic that
                        // is already playing, and then to showInListIndex if given, which wins
                        // because it is the later setSelection call.
                        if (-1 != startFileIndex && -1 != startFilePosition) {
                            playIfAllowed(mFiles.get(startFileIndex),
                                    startFilePosition);
                            lv.setSelection(startFileIndex);

                            controlLayer.setVisibility(View.VISIBLE);

                        } else {

                            // mService_playing is not null here because the loader posts this
                            // message only after the playing service was bound.
                            FileEntity fileEntity = mService_playing.getCurPlayingFileEntity();
                            if (-1 != curPlaying.fileId
                                    && fileEntity != null
                                    && fileEntity.father.nodeTitle
                                            .equals(mTopic.nodeTitle)) {

                                Log.v(TAG, "curPlayingItemIdx: "
                                        + curPlaying.fileId);

                                lv.setSelection(curPlaying.fileId);
                                controlLayer.setVisibility(View.VISIBLE);

                            }

                            if (-1 != showInListIndex) {
                                lv.setSelection(showInListIndex);
                            }
                        }
                    }
                    break;
                // Both codes do the same full state refresh and redraw of the list.
                case MSG_CUR_PLAYING_UPDATE:
                case MSG_DOWNLOAD_ITEM_UPDATE:
                    refreshFileItemsState();
                    lvAdapter.notifyDataSetChanged();
                    break;
                case MSG_PROGRESS_UPDATE:
                    updatePlayProgress(false, false);
                    break;
                case MSG_TO_BOOKMARK_ONE:
                    // Bookmarks the row chosen through the quick action bar, and only when the
                    // misc service and its bookmark manager are available.
                    if (mService_misc != null && mService_misc.getBookmarkMgr() != null) {
                        TingShuBookmarkItem tsItem = new TingShuBookmarkItem(
                                curClickedItem);
                        mService_misc.getBookmarkMgr().bookmarkOne(tsItem);
                        Resources res = getResources();
                        showToastMessage(res
                                .getString(R.string.msg_bookmark_successfully));
                    }
                    break;
                case MSG_TO_OPEN_DOWNLOAD_LIST:
                    // Opens the download list with this file's location as an extra so that list
                    // can show the matching entry.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent theIntent = new Intent(FileActivity.this,
                                    MyDownloadUI.class);
                            theIntent
                                    .putExtra(
                                            getResources()
                                                    .getString(
                                                            R.string.extra_name_showInListFileLocation),
                                            curClickedItem.fileLocation);
                            startActivity(theIntent);

                        }
                    }).start();
                    break;
                case MSG_TO_REMOVE_LOCAL_FILE:

                    // The confirmation names the topic and file titles; on confirm, a missing
                    // local file and a failed delete each get their own message, and only a
                    // successful delete posts a refresh so the row loses its downloaded state.
                    final Resources res = getResources();

                    String confirmMsg = res
                            .getString(R.string.dialog_delete_confirm_msg1)
                            + " "
                            + "《"
                            + curClickedItem.father.nodeTitle
                            + "》--"
                            + curClickedItem.nodeTitle
                            + " "
                            + "?" + "\n\n"
                            + res.getString(R.string.dialog_delete_confirm_msg2);

                    GenericUtil
                            .showQueryDialog(
                                    FileActivity.this,
                                    res.getString(R.string.dialog_delete_confirm_title),
                                    confirmMsg,
                                    res.getString(R.string.dialog_query_generic_cancel),
                                    res.getString(R.string.dialog_query_generic_confirm),
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();

                                            String localFile = CfgUtil
                                                    .voiceFileExists(FileActivity.this,
                                                            curClickedItem);
                                            if (localFile == null) {
                                                showToastMessage(getString(R.string.dialog_delete_localfile_nolocalfile));
                                            } else {
                                                if (CfgUtil
                                                        .deleteLocalVoiceFile(
                                                                FileActivity.this,
                                                                curClickedItem)) {
                                                    showToastMessage(getString(R.string.dialog_delete_localfile_success));

                                                    myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
                                                } else {
                                                    showToastMessage(getString(R.string.dialog_delete_localfile_failed));
                                                }
                                            }
                                        }
                                    });

                    break;
                case MSG_TO_PLAY_ONE:
                    // Plays the chosen row from position 0, with the same availability and points
                    // checks as a tap on its title.
                    playIfAllowed(curClickedItem, 0);
                    break;
            }
        }

    }

    /**
     * With toClear, the bar and both labels reset to 00:00:00 whatever the player's state;
     * otherwise they change only while prepared. Multiplying before dividing keeps integer
     * division from cutting the ratio to 0: with max 100, 30000 ms of 120000 ms gives 100 * 30000
     * / 120000 = 25. notChangeBar true updates only the labels.
     */
    private void updatePlayProgress(boolean toClear, boolean notChangeBar) {

        int cur;
        if (toClear) {
            prgBar.setProgress(0);
            curPosition.setText("00:00:00");
            totalLen.setText("00:00:00");
        } else if (mService_playing != null
                && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {

            cur = mService_playing.getCurrentPosition();

            if (!notChangeBar) {
                prgBar.setProgress(prgBar.getMax()
                        * cur / mService_playing.getDuration());
            }

            curPosition.setText(GenericUtil.convertSecondsToTimeString(cur / 1000));
            totalLen.setText(GenericUtil.convertSecondsToTimeString(mService_playing.getDuration() / 1000));
        }
    }

    /**
     * Shows the buffered share as the bar's secondary progress, in the bar's own units.
     */
    private void updateBufferingProgress(int percent) {
        prgBar.setSecondaryProgress(percent);
    }

    void playMusic(FileEntity file, int startPosition) {

        // Passes the whole list, the file's index and this activity to the service, then stores
        // this topic as current, which onCreate reads back when started without a topic extra.
        mService_playing.playMusic(mFiles, file.fileIndex, startPosition, this);
        CfgUtil.saveCurTopicAndCategory(mTopic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the buffering prompt, which MSG_ON_PREPARED or MSG_ON_ERROR dismisses, records the
     * read with the misc service by category and topic titles, refreshes the rows and then starts
     * playback.
     */
    private void startPlay(FileEntity file, int position) {
        if (file != null) {
            createAndShowProgress(getString(R.string.buffering), true);
            mService_misc.readOneTopic(file.father.father.nodeTitle,
                    file.father.nodeTitle);

            refreshFileItemsState();
            lvAdapter.notifyDataSetChanged();

            playMusic(file, position);
            controlLayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == pause) {
            // While prepared and playing, a press cancels the monitor and pauses; in any other
            // state with a bound service it resumes, showing the loading prompt when the player is
            // not prepared, and starts a new monitor Timer.
            if (mService_playing != null
                    && mService_playing.getState() == PLAYER_STATE.ST_PREPARED
                    && mService_playing.isPlaying()) {
                // Disable the timer.
                mPlayingMonitorTimer.cancel();
                mService_playing.pause();
            } else if (mService_playing != null) {
                if (mService_playing.getState() != PLAYER_STATE.ST_PREPARED) {
                    createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
                }
                // Enable the timer.
                mPlayingMonitorTimer = new Timer();
                mPlayingMonitorTimer.schedule(new MyPlayingMonitorTask(), 0,
                        1000);
                mService_playing.resume();
            }
        } else if (view == stop) {
            // Stop acts only on a prepared player: it cancels the monitor, stops, zeroes the bar
            // and labels and reports the stop to the misc service.
            if (mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                mPlayingMonitorTimer.cancel();
                mService_playing.stop();
                updatePlayProgress(true, false);
                updateBufferingProgress(0);
                if (mService_misc != null) {
                    mService_misc.submitUserStopReading();
                }
            }
        } else if (view == weitiao) {
            // The weitiao dialog opens only while a file is prepared.
            if (mService_playing != null
                    && mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
                showWeiTiaoDialog();
            }
        }
    }

    /**
     * Maps a playing state to the control looks: paused animates the pause button and time label,
     * playing shows the plain pause button, stopped or failed disables stop and shows play, and
     * any other state leaves the buttons as they are.
     */
    private void setButtons(ITEM_PLAYING_STATE what) {
        switch (what) {
            case FPAS_PAUSED:
                stop.setBackgroundResource(R.drawable.playingbutton_stop_xml);
                stop.setEnabled(true);

                pause.setBackgroundResource(R.drawable.playingbutton_pause_animation);
                pause.setEnabled(true);

                curPosition
                        .setBackgroundResource(R.drawable.playingbutton_time_animation);

                // The casts rely on those two backgrounds being animation drawables; start runs
                // their frames.
                AnimationDrawable pauseAnimation = (AnimationDrawable) pause
                        .getBackground();
                AnimationDrawable timeAnimation = (AnimationDrawable) curPosition
                        .getBackground();
                pauseAnimation.start();
                timeAnimation.start();

                break;
            case FPAS_PLAYING:
                stop.setBackgroundResource(R.drawable.playingbutton_stop_xml);
                stop.setEnabled(true);

                pause.setBackgroundResource(R.drawable.playingbutton_pause_xml);
                pause.setEnabled(true);

                curPosition
                        .setBackgroundResource(R.drawable.playingbutton_time_plain);
                break;
            case FPAS_FAILED:
            case FPAS_STOPPED:
                stop.setBackgroundResource(R.drawable.playingbutton_stop_plain);
                stop.setEnabled(false);

                pause.setBackgroundResource(R.drawable.playingbutton_play_xml);
                pause.setEnabled(true);

                curPosition
                        .setBackgroundResource(R.drawable.playingbutton_time_plain);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "onProgressChanged");
        // Shows the time under the thumb while prepared, from duration * progress / max: 120000 ms
        // with progress 25 of 100 gives 30000 ms, shown as 30 s. It runs for the progress set by
        // updatePlayProgress as well as for drags.
        if (mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
            curPosition.setText(GenericUtil.convertSecondsToTimeString(mService_playing
                    .getDuration() * progress / prgBar.getMax() / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStartTrackingTouch");
        // Pausing when a drag starts stops the monitor, which would otherwise move the bar back
        // under the finger.
        if (mService_playing.getState() == PLAYER_STATE.ST_PREPARED
                && mService_playing.isPlaying()) {
            Log.d(TAG, "when playing");
            mPlayingMonitorTimer.cancel();
            mService_playing.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the same share of the duration, e.g. progress 40 of 100 on 200000 ms seeks to
        // 80000; without a prepared player the bar snaps back to 0.
        if (mService_playing.getState() == PLAYER_STATE.ST_PREPARED) {
            createAndShowProgress(getString(R.string.buffering), true);
            mService_playing.seek(mService_playing.getDuration()
                    * seekBar.getProgress() / seekBar.getMax());
        } else {
            prgBar.setProgress(0);
        }
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        // Every action bar click goes up to TopicDetailActivity for this topic, clearing the
        // activities above it, and closes this screen.
        Intent theIntent = new Intent(FileActivity.this, TopicDetailActivity.class);
        theIntent.putExtra(getResources().getString(R.string.extra_name_topic),
                mTopic);
        theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(theIntent);
        FileActivity.this.finish();

        return true;
    }

    /**
     * Reads mFiles directly, so it may only be attached after the list is loaded; item ids are the
     * positions themselves.
     */
    class FileListAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;

        public FileListAdapter(Context context) {

            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {

            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            VoiceFileItemViewHolder viewHolder;

            // Listeners are attached only when a row is inflated; recycled rows keep theirs and
            // are reached through the holder stored in the tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.voicefile_list_item,
                        lv,
                        false);
                viewHolder = new VoiceFileItemViewHolder(getResources());
                viewHolder.body = (RelativeLayout) convertView.findViewById(R.id.voicefilelistitembody);
                viewHolder.downloadbt = (ImageView) convertView
                        .findViewById(R.id.downloadbt);
                viewHolder.statebt = (TextView) convertView
                        .findViewById(R.id.statebt);
                viewHolder.itemText = (TextView) convertView
                        .findViewById(R.id.itemText);
                viewHolder.itemText
                        .setOnClickListener(mFileItemTextClickListener);
                viewHolder.downloadbt
                        .setOnClickListener(mDownloadButtonListener);
                viewHolder.statebt
                        .setOnClickListener(mItemStateButtonListener);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VoiceFileItemViewHolder) convertView.getTag();
            }

            FileEntity entity = mFiles.get(position);

            viewHolder.itemText.setText(entity.nodeTitle);
            viewHolder.setDownloadState(entity.itemDownloadState);
            viewHolder.setPlayingState(entity.itemPlayingState);

            // Rows that are not yet available are drawn in the not-available text color.
            if (!entity.available) {
                viewHolder.itemText.setTextColor(getResources().getColor(
                        R.color.genericNotAvailableTextColor));
            } else {
                viewHolder.itemText.setTextColor(getResources()
                        .getColor(R.color.genericTextColor));
            }

            // Ids are rewritten on every bind because a recycled row can show a different
            // position; the shared listeners rely on them to find the file.
            viewHolder.downloadbt.setId(position);
            viewHolder.itemText.setId(position);
            viewHolder.statebt.setId(position);
            return convertView;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts MSG_PROGRESS_UPDATE and leaves the view
     * changes to the handler; it posts nothing while the player is paused or not prepared.
     */
    class MyPlayingMonitorTask extends TimerTask {

        @Override
        public void run() {

            if (mService_playing != null
                    && mService_playing.getState() == PLAYER_STATE.ST_PREPARED
                    && mService_playing.isPlaying()) {
                myMessageHandler
                        .sendMessage(myMessageHandler
                                .obtainMessage(MSG_PROGRESS_UPDATE));
            }
        }

    }
}
