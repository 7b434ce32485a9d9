/*
 * Drives a game-board display: a looping video plays on a SurfaceView, and each button sends the
 * server a request naming a new board location, then schedules a second request that returns the
 * board to the wait location after a delay fixed per button. A click builds a NetworkTask from the
 * shared base url plus a newLocation query and runs it on a background thread. It then calls
 * startAction, whose Handler later sends newLocation=wait the same way. The MediaPlayer is created
 * in surfaceCreated and released in surfaceDestroyed, so it is tied to the surface's lifetime.
 */
package finalproject.sangyi.com.lifegameboard;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends Activity implements SurfaceHolder.Callback {
    Button buttonBirth;
    Button buttonTest;
    Button buttonUniv;
    Button buttonSurgery;
    Button buttonPart;
    Button buttonTrip;
    Button buttonArmy;
    Button buttonIntern;
    Button buttonGame;
    Button buttonSat;
    Button buttonMyHome;
    Button buttonMerry;
    Button buttonDivorce;
    Button buttonKakao;
    Button buttonDie;
    Button buttonNotTooth;
    Button buttonNotHurt;

    /**
     * Base endpoint shared by every click handler and by startAction; each request appends exactly
     * one query parameter, newLocation, to it.
     */
    String url;

    /**
     * Created anew in each surfaceCreated and released in surfaceDestroyed; a released player
     * cannot be restarted, so a returning surface needs a fresh instance.
     */
    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // make full screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flags are applied before the layout is set, so the content is laid out
        // against the whole screen.
        setContentView(R.layout.activity_main);

        url = "http://board-host.example/LifeGameServer/updateGameBoard.jsp";

        // MediaPlayer 설정
        surfaceView = findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity as the callback is what starts the video: playback begins only
        // once surfaceCreated reports a ready surface, not here in onCreate.
        surfaceHolder.addCallback(this);
        // Keeping the surface below the window lets the layout's buttons draw over the video
        // instead of being hidden behind it.
        surfaceView.setZOrderOnTop(false);

        buttonBirth = findViewById(R.id.buttonBirth);
        buttonTest = findViewById(R.id.buttonTest);
        buttonUniv = findViewById(R.id.buttonUniv);
        buttonSurgery = findViewById(R.id.buttonSurgery);
        buttonPart = findViewById(R.id.buttonPart);
        buttonTrip = findViewById(R.id.buttonTrip);
        buttonArmy = findViewById(R.id.buttonArmy);
        buttonIntern = findViewById(R.id.buttonIntern);
        buttonGame = findViewById(R.id.buttonGame);
        buttonSat = findViewById(R.id.buttonSat);
        buttonMyHome = findViewById(R.id.buttonMyHome);
        buttonMerry = findViewById(R.id.buttonMerry);
        buttonDivorce = findViewById(R.id.buttonDivorce);
        buttonKakao = findViewById(R.id.buttonKakao);
        buttonDie = findViewById(R.id.buttonDie);
        buttonNotTooth = findViewById(R.id.buttonNotTooth);
        buttonNotHurt = findViewById(R.id.buttonNotHurt);

        buttonBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pattern shared by every button: a new task per click, because an AsyncTask
                // instance can be executed only once. For this button the server receives the base
                // url with "?newLocation=birth", and 11000 ms later startAction sends
                // "?newLocation=wait".
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=birth", null);
                networkTask.execute();
                startAction(11000);
            }
        });

        buttonTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=test", null);
                networkTask.execute();
                // The argument is this button's hold time in milliseconds: the test location stays
                // for 18 seconds before the wait request goes out.
                startAction(18000);
            }
        });

        buttonUniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=univ", null);
                networkTask.execute();
                startAction(6000);
            }
        });

        buttonSurgery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=surgery", null);
                networkTask.execute();
                startAction(12000);
            }
        });

        buttonPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=part", null);
                networkTask.execute();
                startAction(6000);
            }
        });

        buttonTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=trip", null);
                networkTask.execute();
                startAction(6000);
            }
        });

        buttonArmy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=army", null);
                networkTask.execute();
                startAction(16000);
            }
        });

        buttonIntern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=intern", null);
                networkTask.execute();
                startAction(19000);
            }
        });

        buttonGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=game", null);
                networkTask.execute();
                startAction(16000);
            }
        });

        buttonSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=sat", null);
                networkTask.execute();
                startAction(16000);
            }
        });

        buttonMerry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=merry", null);
                networkTask.execute();
                startAction(12000);
            }
        });

        buttonMyHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=myhome", null);
                networkTask.execute();
                startAction(12000);
            }
        });

        buttonDivorce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=divorce", null);
                networkTask.execute();
                startAction(14000);
            }
        });

        buttonKakao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=kakao", null);
                networkTask.execute();
                startAction(14000);
            }
        });

        buttonDie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=die", null);
                networkTask.execute();
                startAction(14000);
            }
        });

        buttonNotTooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=nottooth", null);
                networkTask.execute();
                // The shortest hold on the board is here and on the next button: 8000 ms, so wait
                // follows 8 seconds after the click.
                startAction(8000);
            }
        });

        buttonNotHurt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=nothurt", null);
                networkTask.execute();
                startAction(8000);
            }
        });
    }

    //surfaceHolder에 surfaceView가 최초로 만들어졌을때 호출된다. 그러므로 미디어 플레이어가 화면에 보여지게 하기 위한 모든 초기화 작업은 여기서 이루어져야 한다.

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A fresh player per surface. setDisplay must come before prepare so decoded frames
            // have a target, and prepare must complete before start.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource("http://board-host.example/video/game_board_6.mp4");
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A failure while setting the source, attaching the display or preparing ends up here.
            // The activity keeps running and the buttons still send requests, only without video.
            Log.e("MainActivity", "board video could not be played", e);
        }
    }

    //surfaceHolder.Callback의 추상메서드이므로 반드시 오버라이딩 해줘야하지만 특별히 사용하는 곳은 없다.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    //surface가 종료될때 호출된다.
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the player's decoder and stream when the surface goes away; the next
        // surfaceCreated builds a new player rather than reusing this one.
        mediaPlayer.release();
    }

    /**
     * Sends one HTTP request off the UI thread. Its own url field shadows the activity's, so each
     * task keeps the full query string it was built with.
     */
    public class NetworkTask extends AsyncTask<Void, Void, String> {
        private String url;
        private ContentValues values;

        /**
         * Every caller in this activity passes null for values and carries the location only in
         * the url's query string.
         */
        public NetworkTask(String url, ContentValues values) {
            this.url = url;
            this.values = values;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result; // 요청 결과를 저장할 변수.
            RequestHttpURLConnection requestHttpURLConnection = new RequestHttpURLConnection();
            // Runs on AsyncTask's background thread, because Android forbids network calls on the
            // main thread; the returned string becomes the task's result.
            result = requestHttpURLConnection.request(url, values); // 해당 URL로 부터 결과물을 얻어온다.

            return result;
        }
    }

    /**
     * time is in milliseconds. The Handler binds to the looper of the calling thread, which is the
     * UI thread for every caller here. The posted Runnable therefore runs on the UI thread, where
     * AsyncTask.execute has to be called.
     */
    private void startAction(int time) {
        // 지정한 시간이 지나면 대기 위치(wait)로 되돌리는 요청을 보낸다
        Handler handler = new Handler();
        // Each call posts independently and nothing cancels earlier posts. Two quick clicks, say
        // birth then univ, produce two wait requests: one 6000 ms after the univ click and one
        // 11000 ms after the birth click.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.NetworkTask networkTask = new NetworkTask(url + "?newLocation=wait", null);
                networkTask.execute();
            }
        }, time);
    }
}
