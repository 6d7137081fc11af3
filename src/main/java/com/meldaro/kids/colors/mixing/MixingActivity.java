/*
 * Runs a color-mixing game: the player taps two of four shuffled base paint jars, and if the pair
 * makes the current target color, that color fills the next of five result slots and a new target
 * appears. onCreate binds the views, clears the shared picks, shuffles the jars and the targets,
 * and shows the first target after 1500 ms. BaseColorClickListener keeps the two picks in static
 * fields and plays the brush and blot animations. When the blots finish fading out, it asks
 * getMixedColor for the mix, then calls showResult and, on a match, generateTask. Pairs from
 * solved targets still mix and re-zoom their slot, while any other pair plays the bad sound and
 * clears the picks.
 */
package com.meldaro.kids.colors.mixing;

import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.games.animation.ZoomAnimation;
import com.meldaro.kids.colors.utils.Constants.Delays;
import com.meldaro.library.common.analytics.TrackableActivity;
import com.meldaro.library.common.animation.AnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixingActivity extends TrackableActivity {
	
	/**
	 * Copied into an ArrayList because generateTask removes from the front; after the shuffle in
	 * onCreate, the five targets come in random order, each once.
	 */
	private final List<ComboColor> tasks = new ArrayList<ComboColor>(Arrays.asList(ComboColor.values()));
	/**
	 * Targets already solved; getMixedColor still accepts their pairs, so repeating an old mix is
	 * recognized rather than rejected.
	 */
	private final List<ComboColor> completedTasks = new ArrayList<ComboColor>();
	/**
	 * Free result slots, taken from the front one per matched target; the five slots line up with
	 * the five ComboColor targets.
	 */
	private final List<ImageView> resultViews = new ArrayList<ImageView>();
	/**
	 * Maps each solved color to the slot showing it, so a repeat of that mix can zoom the right
	 * slot.
	 */
	private final Map<MixingColor, ImageView> results = new HashMap<MixingColor, ImageView>();
	
	private ImageView blotUp, blotDown, task, 
		base1, base2, base3, base4, 
		result1, result2, result3, result4, result5;
	
	private ComboColor currentTask;
	private Animation zoomAnimation;
	private SoundManager soundManager;
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	setContentView(R.layout.mixing);
        } catch (InflateException e) {
        	Toast.makeText(this, "OutOfMemory", Toast.LENGTH_LONG).show();
        }
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.color_image_click);

        soundManager = SoundManager.getInstance(this);
    	play(R.raw.try_to_mix_colors);
    	
    	initViews();

    	// Picks left by an earlier screen are dropped, so they can't pair with this one's taps.
    	BaseColorClickListener.color1 = null;
    	BaseColorClickListener.color2 = null;
    	generateBaseColors();
    	Collections.shuffle(tasks);
    	
    	// Posted on the target view so the first target appears 1500 ms after the screen opens.
    	task.postDelayed(new Runnable() {
    		
			@Override
			public void run() {
				generateTask();
			}
		}, 1500);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundManager.release();
		// Cleared so the null checks in play, playBad and playGood skip sounds from runnables
		// still posted after the screen is destroyed.
		soundManager = null;
	}

	public void play(int resId) {
        if (soundManager != null) {
        	soundManager.play(resId);
        }
    }
	
	public void playBad() {
        if (soundManager != null) {
        	soundManager.playBad();
        }
    }
	
	public void playGood() {
        if (soundManager != null) {
        	soundManager.playGood();
        }
    }
	
	/**
	 * Moves the current target into completedTasks before taking the next, so its pair keeps
	 * mixing later; once the list is empty, currentTask becomes null and the target view is hidden
	 * and no longer clickable.
	 */
	public void generateTask() {
		if (currentTask != null) {
			completedTasks.add(currentTask);
		}
		if (tasks.isEmpty()) {
			currentTask = null;
			
			task.setVisibility(View.INVISIBLE);
			task.setOnClickListener(null);
		} else {
			currentTask = tasks.remove(0);
			
			task.setImageResource(currentTask.taskId);
			task.startAnimation(zoomAnimation);
			// Tapping the target replays the spoken name of its result color and zooms it.
			task.setOnClickListener(new ZoomAndSoundClickListener(MixingActivity.this, currentTask.result.soundId, zoomAnimation));
		}
	}
	
	private void generateBaseColors() {
		// These four are the only ingredients used by any ComboColor; the shuffle changes which
		// jar holds which color on each visit.
		List<MixingColor> baseColors = new ArrayList<MixingColor>(Arrays.asList(
				MixingColor.WHITE,
				MixingColor.DARK_BLUE,
				MixingColor.YELLOW,
				MixingColor.RED));
		Collections.shuffle(baseColors);
		initBaseColor(base1, baseColors.get(0));
		initBaseColor(base2, baseColors.get(1));
		initBaseColor(base3, baseColors.get(2));
		initBaseColor(base4, baseColors.get(3));
	}
	
	private void initBaseColor(ImageView source, MixingColor baseColor) {
		// The enum constant remembers its jar, so resetColors can restore the jar's alpha from the
		// color alone; each onCreate rebinds it.
		baseColor.view = source;
		source.setImageResource(baseColor.bankaId);
		source.setOnClickListener(new BaseColorClickListener(MixingActivity.this, baseColor, blotUp, blotDown));
	}
	
	public ComboColor getTask() {
		return currentTask;
	}

	private void initViews() {
		blotUp = (ImageView) findViewById(R.id.blot_up);
		blotDown = (ImageView) findViewById(R.id.blot_down);
		
		task = (ImageView) findViewById(R.id.mixing_task);
		
		base1 = (ImageView) findViewById(R.id.mix_source_1);
		base2 = (ImageView) findViewById(R.id.mix_source_2);
		base3 = (ImageView) findViewById(R.id.mix_source_3);
		base4 = (ImageView) findViewById(R.id.mix_source_4);
		
		result1 = (ImageView) findViewById(R.id.mix_result_1);
		result2 = (ImageView) findViewById(R.id.mix_result_2);
		result3 = (ImageView) findViewById(R.id.mix_result_3);
		result4 = (ImageView) findViewById(R.id.mix_result_4);
		result5 = (ImageView) findViewById(R.id.mix_result_5);
		resultViews.addAll(Arrays.asList(result1, result2, result3, result4, result5));
	}

	/**
	 * Always speaks the mixed color's name. A match with the current target fills the front free
	 * slot and records it in results. Any other color finds its earlier slot and zooms it after
	 * 1500 ms; for example, GREEN mixed again while ORANGE is the target. A color with no slot
	 * gets only the sound.
	 */
	protected void showResult(MixingColor mixedColor) {
		play(mixedColor.soundId);
		if (currentTask != null && mixedColor == currentTask.result) {
			final ImageView result = resultViews.remove(0);
			result.setImageResource(currentTask.result.bankaId);
			result.setVisibility(View.VISIBLE);
			
			result.setOnClickListener(new ZoomAndSoundClickListener(this, currentTask.result.soundId, zoomAnimation));
			results.put(mixedColor, result);
		} else {
			final ImageView imageView = results.get(mixedColor);
			if (imageView != null) {
				imageView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						new ZoomAnimation(MixingActivity.this, imageView).play(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}, 1500);
			}
		}
	}
	
	/**
	 * Checks the current target first, then the solved ones in the order they were solved; pairs
	 * of targets not yet reached return null. For example, RED and WHITE give null before PINK is
	 * shown, and PINK once it is the target or solved.
	 */
	public MixingColor getMixedColor(MixingColor color1, MixingColor color2) {
		if (currentTask != null && currentTask.canBeMixed(color1, color2)) {
			return currentTask.result;
		} else {
			for (ComboColor comboColor : completedTasks) {
				if (comboColor.canBeMixed(color1, color2)) {
					return comboColor.result;
				}
			}
		}
		return null;
	}
	
	private static class ZoomAndSoundClickListener implements View.OnClickListener {
		
		private final MixingActivity activity;
		private final int soundId;
		private final Animation zoomAnimation;

		public ZoomAndSoundClickListener(MixingActivity activity, int soundId, Animation zoomAnimation) {
			this.activity = activity;
			this.soundId = soundId;
			this.zoomAnimation = zoomAnimation;
		}
		
		@Override
		public void onClick(View view) {
			activity.play(soundId);
			view.startAnimation(zoomAnimation);
		}
	}
	
	/**
	 * Handles taps on one base jar: the first pick fills the top blot, and a pick of a different
	 * jar fills the bottom blot and starts the mix.
	 */
	private static class BaseColorClickListener implements View.OnClickListener {
		
		/**
		 * Selection state is static, so it is shared by all four base listeners; a pick made by
		 * one jar is seen by the others until resetColors, or a new screen's onCreate, clears it.
		 */
		private static MixingColor color1;
		private static MixingColor color2;
		/**
		 * Loaded once by the first listener and reused by later ones, so each playBrushAnimation
		 * replaces their listeners rather than adding more.
		 */
		private static Animation brushAnimation;
		private static Animation fadeInAnimation;
		private static Animation fadeOutAnimation;
		private static Animation spotFadeOutAnimation;
		
		private final MixingActivity mixingActivity;
		private final MixingColor baseColor;
		private final ImageView blotUp, blotDown;
		
		public BaseColorClickListener(MixingActivity mixingActivity, MixingColor baseColor, ImageView blotUp, ImageView blotDown) {
			this.mixingActivity = mixingActivity;
			this.baseColor = baseColor;
			this.blotUp = blotUp;
			this.blotDown = blotDown;
			
			if (brushAnimation == null || fadeInAnimation == null || fadeOutAnimation == null) {
				initAnimation();
			}
		}

		private void initAnimation() {
			brushAnimation = AnimationUtils.loadAnimation(mixingActivity, R.anim.brush_rotate);
			fadeInAnimation = AnimationUtils.loadAnimation(mixingActivity, R.anim.fade_in);
			fadeOutAnimation = AnimationUtils.loadAnimation(mixingActivity, R.anim.fade_out);
			spotFadeOutAnimation = AnimationUtils.loadAnimation(mixingActivity, R.anim.fade_out);
		}

		@Override
		public void onClick(View view) {
			// A second tap on the first jar, and every tap once both picks are set, does nothing
			// until resetColors clears the picks.
			if (color1 == null) {
				blotUp.setImageResource(baseColor.blotId);
				blotUp.setVisibility(View.VISIBLE);
				
				color1 = baseColor;
				// Dims the chosen jar to mark it; resetColors sets it back to 255.
				baseColor.view.setAlpha(80);
				
				mixingActivity.play(baseColor.soundId);
			} else if (color2 == null && color1 != baseColor){
				blotDown.setImageResource(baseColor.blotId);
				blotDown.setVisibility(View.VISIBLE);
				
				color2 = baseColor;
				baseColor.view.setAlpha(80);
				
				mixingActivity.play(baseColor.soundId);
				playBrushAnimation();
			}
		}
		
		/**
		 * The brush rotates, the spot fades in and then out, and both blots fade out, all at once.
		 * Only the end of the blot fade-out calls analyzeResult, so the verdict waits on the blots
		 * and not on the brush.
		 */
		public void playBrushAnimation() {
			final View brushView = mixingActivity.findViewById(R.id.mixing_brush);
			brushView.setVisibility(View.VISIBLE);
			brushView.startAnimation(brushAnimation);
			final View spotView = mixingActivity.findViewById(R.id.mixing_spot);
			spotView.setVisibility(View.VISIBLE);
			spotView.startAnimation(fadeInAnimation);
			
			fadeInAnimation.setAnimationListener(new AnimationAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					spotView.startAnimation(spotFadeOutAnimation);
					spotFadeOutAnimation.setAnimationListener(new AnimationAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							spotView.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
			
			blotUp.startAnimation(fadeOutAnimation);
			blotDown.startAnimation(fadeOutAnimation);
			// Set after both blots start; it replaces the listener left from any earlier mix on
			// this shared animation.
			fadeOutAnimation.setAnimationListener(new AnimationAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					blotUp.setVisibility(View.INVISIBLE);
					blotDown.setVisibility(View.INVISIBLE);
					
					analyzeResult();
				}
			});
			brushAnimation.setAnimationListener(new AnimationAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					brushView.setVisibility(View.INVISIBLE);
					spotView.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		/**
		 * A known mix shows its own blot in the top place and removes the bottom one. A target
		 * match plays the good sound after COLOR_SOUND_DELAY, then after MIXING_DELAY hides the
		 * blots, advances the target and frees the picks. A known non-target mix only hides and
		 * frees after MIXING_DELAY, and an unknown pair frees the picks at once with the bad
		 * sound.
		 */
		private void analyzeResult() {
			final MixingColor mixedColor = mixingActivity.getMixedColor(color1, color2);
			if (mixedColor != null) {
				blotUp.setImageResource(mixedColor.blotId);
				blotUp.setVisibility(View.VISIBLE);
				mixingActivity.showResult(mixedColor);
				blotDown.setVisibility(View.GONE);
				final ComboColor currentTask = mixingActivity.getTask();
				if (currentTask != null && mixedColor == currentTask.result) {
					blotDown.postDelayed(new Runnable() {
						@Override
						public void run() {
							mixingActivity.playGood();
						}
					}, Delays.COLOR_SOUND_DELAY);
					// Both picks stay set until this runs, so jar taps are ignored during
					// MIXING_DELAY; generateTask runs before the picks are freed.
					blotDown.postDelayed(new Runnable() {
						@Override
						public void run() {
							blotUp.setVisibility(View.INVISIBLE);
							blotDown.setVisibility(View.INVISIBLE);
							
							mixingActivity.generateTask();
							resetColors();
						}
					}, Delays.MIXING_DELAY);
				} else {
					blotDown.postDelayed(new Runnable() {
						@Override
						public void run() {
							blotUp.setVisibility(View.INVISIBLE);
							blotDown.setVisibility(View.INVISIBLE);
							
							resetColors();
						}
					}, Delays.MIXING_DELAY);
				}
			} else {
				resetColors();
				mixingActivity.playBad();
			}
		}
		
		/**
		 * Checks each static pick before use, restoring full alpha on its jar and then clearing
		 * it.
		 */
		private void resetColors() {
			if (color1 != null) {
				color1.view.setAlpha(255);
				color1 = null;
			}
			if (color2 != null) {
				color2.view.setAlpha(255);
				color2 = null;
			}
		}
	}
	
	private enum MixingColor {
		
		DARK_BLUE (R.drawable.mixing_banka_small_blue, R.drawable.mixing_klyaksa_blue, R.raw.color_dark_blue),
		BLUE (R.drawable.mixing_banka_small_golubay, R.drawable.mixing_klyaksa_golubaya, R.raw.color_blue),
		GREEN (R.drawable.mixing_banka_small_green, R.drawable.mixing_klyaksa_green, R.raw.color_green),
		ORANGE (R.drawable.mixing_banka_small_orange, R.drawable.mixing_klyaksa_orange, R.raw.color_orange),
		PINK (R.drawable.mixing_banka_small_pink, R.drawable.mixing_klyaksa_pink, R.raw.color_pink),
		PURPLE (R.drawable.mixing_banka_small_purple, R.drawable.mixing_klyaksa_purple, R.raw.color_purple),
		RED (R.drawable.mixing_banka_small_red, R.drawable.mixing_klyaksa_red, R.raw.color_red),
		YELLOW (R.drawable.mixing_banka_small_yellow, R.drawable.mixing_klyaksa_yellow, R.raw.color_yellow),
		WHITE (R.drawable.mixing_banka_small_white, R.drawable.mixing_klyaksa_white, R.raw.color_white);
		
		/**
		 * bankaId is drawn on the jars and on filled result slots, blotId in the blot places, and
		 * soundId is the spoken color name.
		 */
		private final int bankaId;
		private final int blotId;
		private final int soundId;
		/**
		 * Set only by initBaseColor, so only the four base colors carry a view; these are the only
		 * colors that become picks.
		 */
		private ImageView view;
		
		private MixingColor(int bankaId, int blotId, int soundId) {
			this.bankaId = bankaId;
			this.blotId = blotId;
			this.soundId = soundId;
		}
	}
	
	/**
	 * Each target ties its result color to the two base colors that make it; taskId is the image
	 * shown as the target.
	 */
	private enum ComboColor {
		
		BLUE (R.drawable.mixing_task_blue, 
				MixingColor.BLUE, MixingColor.WHITE, MixingColor.DARK_BLUE),
		GREEN (R.drawable.mixing_task_green, 
				MixingColor.GREEN, MixingColor.YELLOW, MixingColor.DARK_BLUE),
		ORANGE (R.drawable.mixing_task_orange, 
				MixingColor.ORANGE, MixingColor.YELLOW, MixingColor.RED),
		PINK (R.drawable.mixing_task_pink,
				MixingColor.PINK, MixingColor.WHITE, MixingColor.RED),
		PURPLE (R.drawable.mixing_task_purple,
				MixingColor.PURPLE, MixingColor.RED, MixingColor.DARK_BLUE);
		
		private final int taskId;
		private final MixingColor result;
		private final MixingColor color1;
		private final MixingColor color2;
		
		private ComboColor(int taskId, MixingColor result, MixingColor color1, MixingColor color2) {
			this.taskId = taskId;
			this.result = result;
			this.color1 = color1;
			this.color2 = color2;
		}

		public boolean canBeMixed(MixingColor color1, MixingColor color2) {
			// Order does not matter: GREEN's YELLOW and DARK_BLUE match (YELLOW, DARK_BLUE)
			// through the first clause and (DARK_BLUE, YELLOW) through the second.
			return (this.color1 == color1 && this.color2 == color2) || (this.color1 == color2 && this.color2 == color1);
		}
	}
}
