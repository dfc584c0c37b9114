/*
 * Shows a full-screen background that fades linearly from a start colour to an end colour, both
 * passed in the launching Intent, over one second, then closes. onCreate reads the colours, paints
 * the start colour and starts the animator built by createAnimator. Each update stores the
 * animated value in animationFraction and paints DensityUtil.blendColor of the two colours at that
 * fraction. When the animation ends the activity finishes, and finish swaps in the activity_return
 * exit animation.
 */
package com.sd.quantum.email.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sd.quantum.email.R;

import unnamed.DensityUtil;

public class AntiSplashActivity extends AppCompatActivity {
    /**
     * Read from the "startColor" and "endColor" extras; each is 0 when its extra is absent.
     */
    public int startColor;
    public int endColor;
    public RelativeLayout backgroundLayout;
    /**
     * Also the animator's start value: it is 0 on the first run, so the fade covers the whole
     * range, and a later createAnimator call would resume from the last fraction reached.
     */
    public float animationFraction = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_splash);
        backgroundLayout = findViewById(R.id.anti_root_view);
        Intent intent = getIntent();
        startColor = intent.getIntExtra("startColor", 0);
        endColor = intent.getIntExtra("endColor", 0);
        backgroundLayout.setBackgroundColor(startColor);
        ValueAnimator valueAnimator = createAnimator();
        valueAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public final ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(animationFraction, 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(1000);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled
                // fade still closes the screen.
                AntiSplashActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationFraction = (Float) animation.getAnimatedValue();
                int color = DensityUtil.blendColor(startColor, endColor, animationFraction);
                backgroundLayout.setBackgroundColor(color);
            }
        });
        return valueAnimator;
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means the screen underneath appears with no entrance effect.
        overridePendingTransition(0, R.anim.activity_return);
    }
}
