/*
 * Feeds the color pager. It holds five shuffled rounds of all colors, plus one copy of the last
 * color before them and one copy of the first color after them. When a swipe settles on either
 * outer page, the pager jumps without animation to the identical color inside, and that page's
 * image order is reused. Each page shows a name band and four shape images; tapping a shape plays
 * a sound and reveals its picture. Page image lists are cached by position so pages can be reset
 * and their bitmaps freed when the pager drops them.
 */
package com.meldaro.kids.colors.learn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.entities.Colors;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.kids.colors.utils.SoundHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LearnColorsPagerAdapter extends PagerAdapter {
	/**
	 * Size is 5n + 2 for n colors; position 0 equals position 5n, and position 5n + 1 equals
	 * position 1.
	 */
	private final List<Colors> colors = new ArrayList<Colors>();
	private final LearnColorsActivity activity;
	private final ViewPager viewPager;
	private final LayoutInflater inflater;
	private final SoundManager soundManager;
	/**
	 * Maps each live page position to its four image entries; all four share that page's view.
	 */
	private final SparseArray<List<ColorImageAndShape>> cache = new SparseArray<List<ColorImageAndShape>>();
	/**
	 * Marks an edge page whose image list the next initView should reuse; -1 means build a new
	 * one.
	 */
	private int itemPositionInCache = -1;
	private final SoundHandler handler = new SoundHandler();

	public LearnColorsPagerAdapter(LearnColorsActivity activity, ViewPager viewPager, SoundManager soundManager) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.inflater = activity.getLayoutInflater();
		this.soundManager = soundManager;
		final List<Colors> allColors = Arrays.asList(Colors.values());
		// Arrays.asList wraps a fresh values() array, so shuffling changes the page order only,
		// not the enum.
		Collections.shuffle(allColors);
		// Extra item at each end lets the pager jump around to the other side
		colors.add(allColors.get(allColors.size() - 1));
		colors.addAll(allColors);
		colors.addAll(allColors);
		colors.addAll(allColors);
		colors.addAll(allColors);
		colors.addAll(allColors);
		colors.add(allColors.get(0));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// This tracks the last page that settled, so a page change is voiced and reset only
			// once it is idle.
			private int lastItem = getCount() / 2;

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					isScrolling = false;
					// With 10 colors this jumps from 0 to 50, which holds the same color, so the
					// wrap cannot be seen.
					if (viewPager.getCurrentItem() == 0) {
						itemPositionInCache = viewPager.getCurrentItem();
						viewPager.setCurrentItem(colors.size() - 2, false);
						playColor(colors.get(viewPager.getCurrentItem()).colorSoundId, true);
					} else if (viewPager.getCurrentItem() == (colors.size() - 1)) {
						itemPositionInCache = viewPager.getCurrentItem();
						viewPager.setCurrentItem(1, false);
						playColor(colors.get(viewPager.getCurrentItem()).colorSoundId, true);
					} else if (lastItem != viewPager.getCurrentItem()) {
						// This rebuilds the page just left, so its pictures go back to shapes with
						// new listeners when it is shown again.
						final List<ColorImageAndShape> cachedImages = cache.get(lastItem);
						if (cachedImages != null) {
							initView(cachedImages.get(0).view, colors.get(lastItem));
						}
						lastItem = viewPager.getCurrentItem();
						// Interrupt is true so the new page's name always plays, even if a sound
						// is still flagged.
						playColor(colors.get(lastItem).colorSoundId, true);
					}
				} else {
					isScrolling = true;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	private void playColor(int colorSoundId, boolean interrupt) {
		// Background taps pass false and are dropped while the handler reports a sound playing;
		// page changes force playback.
		if (!handler.isPlaying() || interrupt) {
			handler.playing();
			this.soundManager.play(colorSoundId);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent, because the pager attaches it just below.
		final View view = inflater.inflate(R.layout.learn, null);
		final Colors color = colors.get(position);
		final List<ColorImageAndShape> images = initView(view, color);
		// The page is cached by its position so the page listener and destroyItem can find its
		// images later.
		cache.append(position, images);
		container.addView(view);
		return view;
	}

	private List<ColorImageAndShape> initView(View view, final Colors color) {
		final TextView learnTitle = (TextView) view.findViewById(R.id.learn_title);
		learnTitle.setText(color.nameId);
		// White text would vanish on the white background, so that one color gets its own text
		// color.
		learnTitle.setTextColor(activity.getResources().getColor(color == Colors.WHITE ? R.color.learn_white_text : R.color.white));
		final View background = view.findViewById(R.id.learn_title_background);
		background.setBackgroundResource(color.backId);
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playColor(color.colorSoundId, false);
			}
		});
		final ImageView arrowLeft = (ImageView) view.findViewById(R.id.arrow_left);
		final ImageView arrowRight = (ImageView) view.findViewById(R.id.arrow_right);
		// Every page shares the same two arrow listeners and the isScrolling flag.
		arrowLeft.setOnClickListener(showPrevious);
		arrowRight.setOnClickListener(showNext);
		final List<ColorImageAndShape> images = new ArrayList<ColorImageAndShape>();
		if (itemPositionInCache != -1) {
			// The edge page's list keeps its shuffled order, so the jump shows the same layout as
			// the page left.
			images.addAll(cache.get(itemPositionInCache));
			itemPositionInCache = -1;
		} else {
			images.add(new ColorImageAndShape(activity, color.getColorImage(0), soundManager));
			images.add(new ColorImageAndShape(activity, color.getColorImage(1), soundManager));
			images.add(new ColorImageAndShape(activity, color.getColorImage(2), soundManager));
			images.add(new ColorImageAndShape(activity, color.getColorImage(3), soundManager));
			// Shuffling only happens for new lists, so a page's four images appear in random
			// slots.
			Collections.shuffle(images);
		}
		initImage(view, R.id.learn_color_item_1, images.get(0));
		initImage(view, R.id.learn_color_item_2, images.get(1));
		initImage(view, R.id.learn_color_item_3, images.get(2));
		initImage(view, R.id.learn_color_item_4, images.get(3));
		return images;
	}

	/**
	 * This is set by an arrow tap and by any scroll, and cleared when the pager goes idle; taps
	 * during a scroll are ignored.
	 */
	private boolean isScrolling = false;
	private final View.OnClickListener showNext = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isScrolling) {
				isScrolling = true;
				// Animated, so the page listener wraps at the edges once the scroll settles.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		}
	};

	private final View.OnClickListener showPrevious = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isScrolling) {
				isScrolling = true;
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			}
		}
	};

	public Colors getItemAtPosition(int id) {
		// Indexes the padded list, so position 0 is the copy of the last color.
		return colors.get(id);
	}

	private void initImage(View view, int learnItemId, ColorImageAndShape colorImage) {
		// The view and slot must be set before setShape, which looks up the ImageView through
		// them.
		colorImage.view = view;
		colorImage.imageViewId = learnItemId;
		colorImage.setShape();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final View view = (View) object;
		container.removeView(view);
		// Bitmaps are freed before the cache entry goes, so the page's view cannot be reused
		// afterwards.
		releaseView(view);
		cache.remove(position);
	}

	private void releaseView(View view) {
		// Only the name band and the four image slots hold decoded bitmaps; the rest is left to
		// unbindDrawables.
		destroyView(view.findViewById(R.id.learn_title_background));
		destroyView(view.findViewById(R.id.learn_color_item_1));
		destroyView(view.findViewById(R.id.learn_color_item_2));
		destroyView(view.findViewById(R.id.learn_color_item_3));
		destroyView(view.findViewById(R.id.learn_color_item_4));
		AppUtils.unbindDrawables(view);
	}

	private void destroyView(View view) {
		Drawable bg = view.getBackground();
		if (bg != null) {
			bg.setCallback(null);
		}
		if (view instanceof ImageView) {
			final Drawable drawable = ((ImageView) view).getDrawable();
			((ImageView) view).setImageDrawable(null);
			destroyDrawable(drawable);
		}
		view.setBackgroundDrawable(null);
	}

	private void destroyDrawable(Drawable drawable) {
		// Only bitmap-backed drawables are recycled; other kinds are left alone.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			drawable.setCallback(null);
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key.
		return view.equals(object);
	}

	public void release() {
		for (int i = 0; i < cache.size(); i++) {
			// Each page's first image holds the page view, so every live page is freed once.
			releaseView(cache.valueAt(i).get(0).view);
		}
	}

	/**
	 * Links one color image to the slot it fills on a page and loads its shape into that slot.
	 */
	private static class ColorImageAndShape {
		private final Context context;
		private final SoundManager soundManager;
		private final Colors.ColorImage colorImage;
		public View view;
		public int imageViewId;

		ColorImageAndShape(Context context, Colors.ColorImage colorImage, SoundManager soundManager) {
			this.context = context;
			this.soundManager = soundManager;
			this.colorImage = colorImage;
		}

		public void setShape() {
			ImageView image = (ImageView) view.findViewById(imageViewId);
			// This shows the shape first; the click listener later replaces it with the full
			// picture.
			image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), colorImage.shapeId));
			image.setOnClickListener(new OnColorImageClickListener(context, colorImage.imageId, colorImage.soundId, soundManager));
		}

	}
}
