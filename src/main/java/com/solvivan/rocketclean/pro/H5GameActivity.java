/*
 * Shows a completion screen whose entrance view animates in after its first layout. When that
 * entrance animation ends, a promo card with a looping video is added. Releasing a touch on the
 * video logs the click, opens the game or lottery and closes the screen. The card background
 * follows the remote "test_which_game" value. onResume schedules playback one second later, and
 * onPause cancels any pending start and pauses the video, so playback follows the foreground
 * state. The entrance callback, the delayed runnable and the pause and destroy hooks all share the
 * videoView field.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bridazo.test.module.recommendgame.view.TextureVideoView;

import java.util.Map;

public class H5GameActivity extends AppBaseActivity {

    private DoneEntrance doneView;
    private TextureVideoView videoView;
    private Handler mHandler;

    @Override
    protected final String getPageName() {
        // Page identifier reported through getPageName from the base activity.
        return "H5Game";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nk);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(actionBarTitle);
        m(toolbar);

        TitleBar actionBar = n().m();
        // The object returned by n().m() can be null, so the call on it is guarded.
        if (actionBar != null) {
            actionBar.m(true);
        }

        // Both labels are reset before being copied to the entrance page, so it receives empty
        // text.
        labelTitle = "";
        labelSubtitle = "";

        // The R.id.se frame gets the background color here and later becomes the parent of the
        // promo card.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.se);
        frameLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.i7));
        doneView = new DefaultEntrancePage(this);
        doneView.setLabelTitle(labelTitle);
        doneView.setLabelSubtitle(labelSubtitle);
        doneView.setEntranceListener(new DoneEntranceListener() {
            @Override
            public void onEntranceAnimationEnd() {
                // onEntranceAnimationEnd can arrive after finish() has been called. The guard stops the card from
                // being added to a closing screen.
                if (!isFinishing()) {
                    ViewGroup buttonGroup = (ViewGroup) findViewById(R.id.se);
                    View button = LayoutInflater.from(H5GameActivity.this).inflate(R.layout.rc, null);
                    RelativeLayout relativeLayout = (RelativeLayout) button.findViewById(R.id.r5);

                    // Only the exact value "knife" selects R.color.ps. "none", any other value, or
                    // the default used when the key is absent all give R.color.od.
                    String testWhichGame = RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none");
                    if (TextUtils.equals("knife", testWhichGame)) {
                        relativeLayout.setBackgroundColor(ColorUtils.getColor(H5GameActivity.this, R.color.ps));
                    } else {
                        relativeLayout.setBackgroundColor(ColorUtils.getColor(H5GameActivity.this, R.color.od));
                    }

                    // The field is assigned before the card is attached, so the delayed runnable
                    // from onResume can start it once it exists.
                    videoView = (TextureVideoView) button.findViewById(R.id.b4r);
                    buttonGroup.addView(button);
                    Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
                    // The video source is the locally stored "Promote_Video" resource, resolved to
                    // a URI by H5GamePromoManager.
                    videoView.setVideoUrl(H5GamePromoManager.getResFileUri(h5GameResMap.get("Promote_Video")));
                    videoView.setLooping(true);

                    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_UP acts. Returning true for every action consumes
                            // ACTION_DOWN, which Android requires before it sends this listener
                            // the later UP event.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                    EventLogger.logEvent("topic-1540538665436-806", "promote_done_page_click");
                                    H5GamePromoManager.openGameOrLottery(H5GameActivity.this);
                                    Analytics.trackEvent("Content_Clicked", new String[]{"Placement_Content", "DonePage_H5Game"});
                                    // The screen closes right after the game or lottery is opened,
                                    // so going back does not return here.
                                    H5GameActivity.this.finish();
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    };
                    videoView.setOnTouchListener(onTouchListener);
                }
            }

            @Override
            public void onResultAnimationStart() {
                if(!isFinishing()) {
                    // Once the result animation begins, the entrance view is hidden unless the
                    // screen is already closing.
                    doneView.getEntranceView().setVisibility(View.GONE);
                }
            }
        });
        // The entrance animation waits for the first layout pass, so the entrance view has been measured before it
        // animates.
        doneView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the animation starts once even though later layouts
                // fire again.
                doneView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(!isFinishing()) {
                    doneView.startEntranceAnimation();
                }
            }
        });
        ((ViewGroup)(findViewById(R.id.sf))).addView(doneView.getEntranceView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar home (up) button closes the screen. Every other item is left to the base
        // class.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped here; playback was already paused in onPause, which always
        // runs before onDestroy.
        if(videoView != null) {
            videoView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show and start the video after a short delay
        mHandler = new Handler();
        // videoView stays null until onEntranceAnimationEnd adds the card. A run before that does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Passing null removes every pending runnable, so the video cannot start while the
            // screen is paused.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.pause();
        }
    }
}
