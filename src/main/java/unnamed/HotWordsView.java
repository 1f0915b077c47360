/*
 * Builds a card of clickable hot search words and keeps the word list that feeds it. loadWords
 * serves a static list held in memory and in preferences, and may start a HotWordsFetcher; that
 * thread's requestHotWords calls replace the list, so a fresh download only shows up in a later
 * createCard. createCard splits the list into pinned, unpinned and image-bearing pools, and
 * createRow takes words out of these pools so a word appears at most once per card. Tapped views
 * start a search through onClick or WordClickListener, and icons load through imageLoader, with
 * late results applied by ImageLoadHandler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.component.search.SearchAppActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class HotWordsView implements View.OnClickListener {
    Context context;
    private Random random;
    /**
     * Words whose pinned flag is set; the first cell of each text row draws from here first.
     */
    private List<SearchInfo> pinnedWords;
    /**
     * Words without the pinned flag; the second cell of each text row draws from here first.
     */
    private List<SearchInfo> unpinnedWords;
    /**
     * Words with a non-empty image URL; they are also in one of the two lists above until
     * createRow removes them.
     */
    private List<SearchInfo> iconWords;
    private BitmapLoader imageLoader;
    private ContextHandler imageHandler;
    /**
     * Set once createRow(0) has built an image row; createCard then adds one fewer text row.
     */
    private boolean firstRowAdded;
    private final String placeKey;

    private List<View> addedViews;

    /**
     * Process-wide list shared by every instance. It is written by the fetcher thread under the
     * HotWordsView.class lock, which is the same lock the static synchronized loadWords holds.
     */
    private static List<SearchInfo> cachedWords;

    public HotWordsView(Context context, String placeKey) {
        this.imageHandler = new ImageLoadHandler(this);
        this.firstRowAdded = false;
        this.addedViews = new ArrayList<>();
        // Seeded with the current time; it drives both the show/skip roll in createCard and the
        // word picks in createRow.
        this.random = new Random(System.currentTimeMillis());
        this.pinnedWords = new LinkedList<>();
        this.unpinnedWords = new LinkedList<>();
        this.iconWords = new LinkedList<>();
        this.context = context;
        this.placeKey = placeKey;
        // Holds loader resources that release() must free when the card is discarded.
        this.imageLoader = ImageLoaders.create(context, AppListActivity.IMAGE_CACHE_KEY, null);
    }

    /**
     * May start a background refresh first, but the result of that refresh is never seen by this
     * call. On first use the list is parsed from the stored "wd" string; an empty list is used
     * when nothing is stored.
     */
    private static synchronized List<SearchInfo> loadWords(Context context, boolean forceRefresh) {
        refreshWords(context, forceRefresh);
        if (cachedWords != null) {
            return cachedWords;
        }

        String cached = PreferenceHelper.getString2(context, "app_lock", "wd", "");
        if (TextUtils.isEmpty(cached)) {
            cachedWords = new ArrayList<>();
        } else {
            cachedWords = SearchManager.parseKeywords(cached);
        }
        return cachedWords;
    }

    /**
     * Throttles fetches using the start time stored under "wt". The wait is 10 minutes when
     * forced, 1 hour on Wi-Fi and 6 hours otherwise; with no network nothing happens.
     */
    private static void refreshWords(Context context, boolean forceRefresh) {
        if (NetworkUtils3.isNetworkAvailable(context)) {
            long now = System.currentTimeMillis();
            long lastTest = PreferenceHelper.getLong3(context, "app_lock", "wt", 0L);
            long interval;
            if (forceRefresh) {
                interval = 10 * 60 * 1000L;
            } else if (NetworkUtils3.isWifiConnected(context)) {
                interval = 60 * 60 * 1000L;
            } else {
                interval = 6 * 60 * 60 * 1000L;
            }
            // A stored time equal to or later than now also triggers a fetch, so a clock moved
            // backwards does not block refreshes. Example: the last fetch was at T and the device
            // is on Wi-Fi; at T plus 61 minutes, 3,660,000 ms exceeds 3,600,000 ms, so a new fetch
            // starts.
            if (lastTest >= now || (now - lastTest) > interval) {
                // The time is saved before the thread starts, so a failed fetch still waits out a
                // full interval before the next try.
                PreferenceHelper.putLong(context, "app_lock", "wt", now);
                new HotWordsFetcher(context).start();
            }
        }
    }

    /**
     * Builds a GET URL from the prefix plus lang, pid, cid, vn and vc, and appends the optional
     * suffix after "&"; the prefix must already end in "?" or "&". It returns true only when the
     * response parses into at least one word. Any Throwable is swallowed and yields false, which
     * lets HotWordsFetcher fall through to its next endpoint.
     */
    static boolean requestHotWords(Context context, String urlPrefix, String suffix) {
        boolean success = false;
        try {
            StringBuilder builder = new StringBuilder(urlPrefix);
            String lang = LauncherUtils.getLocaleString(context);
            builder.append("lang=").append(LauncherUtils.urlEncode(lang));
            builder.append("&pid=").append(AppInfo4.getProductId(context));
            builder.append("&cid=").append(AppInfo4.getChannelId(context));
            builder.append("&vn=").append(ExternalLinks.getVersionName(context, context.getPackageName()));
            builder.append("&vc=").append(ExternalLinks.getVersionCode(context, context.getPackageName()));
            if (!TextUtils.isEmpty(suffix)) {
                builder.append("&" + suffix);
            }

            LauncherHttpClient client = new LauncherHttpClient(context);
            String resp = client.getString4(builder.toString(), null);
            if (TextUtils.isEmpty(resp)) {
                return false;
            }
            List<SearchInfo> hotwords = SearchManager.parseKeywords(resp);
            if (hotwords == null || hotwords.size() <= 0) {
                return false;
            }
            // The raw response is stored rather than the parsed list, so loadWords can re-parse it
            // after a restart.
            PreferenceHelper.putString(context, "app_lock", "wd", resp);
            // Takes the class lock that loadWords holds, so the new list is visible to later
            // loadWords calls.
            synchronized (HotWordsView.class) {
                cachedWords = hotwords;
            }
            success = true;
        } catch (Throwable t) {
        }
        return success;
    }

    /**
     * Returns null when no words are stored, when the random roll fails, or when not even one row
     * can be filled.
     */
    public View createCard(int currentScroll) {
        List<SearchInfo> words = loadWords(context, false);
        if (words == null || words.size() == 0) {
            return null;
        }

        if (words != null) {
            for (SearchInfo word : words) {
                if (word.pinned) {
                    pinnedWords.add(word);
                } else {
                    unpinnedWords.add(word);
                }
                if (!TextUtils.isEmpty(word.imageUrl)) {
                    iconWords.add(word);
                }
            }
        }

        // lockHeight and normalHeight are the two card heights in pixels. largeSize picks the
        // taller card once the scroll plus 3 reaches lockHeight; for example, at density 2
        // lockHeight is 324, so a scroll of 321 gives the large card.
        int lockHeight = ThemeResources.dipToPixels(context, 162);
        int normalHeight = ThemeResources.dipToPixels(context, 121);
        boolean largeSize = (currentScroll + 3) >= lockHeight;
        // nextInt(100) gives 0 to 99, so wordPercent acts as a percentage: the default of 100
        // always shows the card, 30 shows it about 30% of the time, and 0 never shows it.
        if (random.nextInt(100) < ConfigManager.getAdConfig(context).getLong(placeKey, "wordPercent", 100L)) {
            // Tries an image row first; createRow falls back to a text row, so null here means no
            // words are left at all.
            View hws = createRow(0);
            if (hws == null) {
                return null;
            }

            LinearLayout outer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f9, null);

            FrameLayout frame = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    largeSize ? lockHeight : normalHeight);
            params.gravity = Gravity.CENTER;
            frame.addView(outer, params);
            // The title is looked up through the frame because the inflated layout has just been
            // added to it.
            TextView title = (TextView) frame.findViewById(R.id.cm);
            title.setText(R.string.ni);

            outer.addView(hws);
            frame.setBackgroundDrawable(DrawableUtils.createRoundRect(Color.WHITE, ThemeResources.dipToPixels(context, 2), 1));

            // Large card: an image row plus one text row, or three text rows. Normal card: an
            // image row alone, or two text rows. Extra rows that come back null are skipped, so a
            // card can end up with fewer rows.
            if (largeSize) {
                View hws2 = createRow(1);
                if (hws2 != null) {
                    outer.addView(hws2);
                }
                if (!firstRowAdded) {
                    View hws3 = createRow(1);
                    if (hws3 != null) {
                        outer.addView(hws3);
                    }
                }
            } else {
                if (!firstRowAdded) {
                    View hws2 = createRow(1);
                    if (hws2 != null) {
                        outer.addView(hws2);
                    }
                }
            }

            return frame;
        } else {
            return null;
        }
    }

    /**
     * 创建行
     *
     * @param type 0-3framelayout 1-单排2个
     */
    private View createRow(int type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad0 = ThemeResources.dipToPixels(context, 3);
        int pad1 = ThemeResources.dipToPixels(context, 6);
        int pad2 = ThemeResources.dipToPixels(context, 3);
        int margin = ThemeResources.dipToPixels(context, 3);
        // Type 0 draws up to three random icon words, removing each from iconWords, and builds
        // tiles only if all three were found. With fewer than three it falls through to a text
        // row; those drawn words stay in the pinned and unpinned pools, so they can still appear
        // as text.
        if (type == 0) {
            List<SearchInfo> fourWords = new ArrayList<>();
            for (int i = 0; i < 3 && !iconWords.isEmpty(); ++i) {
                int nextI = random.nextInt(iconWords.size());
                SearchInfo word = iconWords.get(nextI);
                iconWords.remove(word);
                fourWords.add(word);
            }
            if (fourWords.size() >= 3) {
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setPadding(pad1, pad0, pad1, pad2);
                for (int i = 0; i < fourWords.size(); ++i) {
                    SearchInfo word = fourWords.get(i);

                    FrameLayout frame = new FrameLayout(context);
                    // Each tile gets weight 1 and zero width, so the three tiles split the row
                    // equally at 81.3dp tall.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ThemeResources.dipToPixels(context, 81.3f));
                    params2.setMargins(margin, 0, margin, 0);
                    params2.weight = 1;
                    frame.setLayoutParams(params2);

                    ImageView imageView = new com.norbelor.launcher.view.ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Drawable hwIcon = null;
                    // An icon already decoded earlier is reused from the word. Otherwise
                    // loadBitmap may return a result at once; when it returns null the tile stays
                    // blank here, and the request carries imageHandler, whose handleMessage sets
                    // the bitmap for IconLoadRequest messages.
                    if (word.icon != null) {
                        hwIcon = word.icon;
                    } else if (!TextUtils.isEmpty(word.imageUrl)) {
                        IconLoadRequest iconReq = new IconLoadRequest(imageView, word.imageUrl, imageHandler, 1, AppListActivity.IMAGE_CACHE_KEY);
                        IconLoadRequest loaded = (IconLoadRequest) imageLoader.loadBitmap(iconReq);
                        if (loaded != null) {
                            hwIcon = new BitmapDrawable(context.getResources(), loaded.bitmap);
                            word.icon = hwIcon;
                        }
                    }
                    if (hwIcon != null) {
                        imageView.setImageDrawable(hwIcon);
                    }
                    frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    TextView title = new com.norbelor.launcher.view.TextView(context);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    title.setTextColor(Color.WHITE);
                    title.setGravity(Gravity.CENTER);
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    title.setSingleLine();
                    title.setText(word.getTitle());
                    // The gradient runs from fully transparent to about 50% black at the bottom,
                    // so the white title stays readable over the image.
                    title.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {
                                    0x00000000, 0x7f000000
                            }));
                    int dip2 = ThemeResources.dipToPixels(context, 2);
                    title.setPadding(dip2, dip2, dip2, dip2);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;

                    ImageView evaluation = new ImageView(context);
                    evaluation.setImageResource(R.drawable.s4);
                    frame.addView(title, params);

                    // Removes the word from the text pools so it cannot show up again in a later
                    // text row of this card.
                    pinnedWords.remove(word);
                    unpinnedWords.remove(word);
                    frame.setTag(word);
                    // Image tiles search through WordClickListener with the value 9, while text
                    // cells go through onClick with 13.
                    frame.setOnClickListener(new WordClickListener(this, word));
                    layout.addView(frame);
                    addedViews.add(frame);
                }
                firstRowAdded = true;
                return layout;
            }
            // not enough hw with icons
        }
        // Text row: two equal-width cells, each 33.3dp tall.
        int rowPadH = ThemeResources.dipToPixels(context, 5);
        int rowPadV = ThemeResources.dipToPixels(context, 4);
        int rowMargin = ThemeResources.dipToPixels(context, 4);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1;
        layout.setLayoutParams(rowParams);
        layout.setPadding(rowPadH, rowPadV, rowPadH, rowPadV);
        for (int i = 0; i < 2; ++i) {
            TextView title = new com.norbelor.launcher.view.TextView(context);
            title.setPadding(ThemeResources.dipToPixels(context, 8), 0,
                    ThemeResources.dipToPixels(context, 8), 0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setTextColor(0xff2c2f2e);
            title.setBackgroundColor(0xfff3f3f3);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                    ThemeResources.dipToPixels(context, 33.3f));
            params2.setMargins(rowMargin, 0, rowMargin, 0);
            params2.weight = 1;
            title.setLayoutParams(params2);
            title.setSingleLine();

            // The first cell prefers pinned words and the second prefers unpinned ones, each
            // falling back to the other pool. Example: with no pinned words and unpinned [a, b],
            // both cells pick from unpinned. When both pools are empty, the first cell stops the
            // row, while the second is added blank with no tag, which keeps the single word at
            // half width and makes taps on the blank cell do nothing.
            if (!pinnedWords.isEmpty() || !unpinnedWords.isEmpty()) {
                List<SearchInfo> candidateWords = null;
                if (i % 2 == 0) {
                    if (!pinnedWords.isEmpty()) {
                        candidateWords = pinnedWords;
                    } else {
                        candidateWords = unpinnedWords;
                    }
                } else {
                    if (!unpinnedWords.isEmpty()) {
                        candidateWords = unpinnedWords;
                    } else {
                        candidateWords = pinnedWords;
                    }
                }
                int nextI = random.nextInt(candidateWords.size());
                SearchInfo word = candidateWords.get(nextI);
                title.setText(word.getTitle());
                // evaluation 1 shows drawable ni on the right, 2 and 3 both show nj, and any other
                // value clears the compound drawables.
                if (word.evaluation == 1) {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ni, 0);
                } else if (word.evaluation == 2) {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nj, 0);
                } else if (word.evaluation == 3) {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nj, 0);
                } else {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                title.setTag(word);

                // Removes the word from all three pools, so a word used as text will not come back
                // as an image tile.
                pinnedWords.remove(word);
                unpinnedWords.remove(word);
                iconWords.remove(word);
            } else if (i == 0) {
                break;
            }

            title.setOnClickListener(this);
            layout.addView(title);
            addedViews.add(title);
        }
        // Null only when the first cell found no word.
        return layout.getChildCount() > 0 ? layout : null;
    }

    /**
     * Acts only on views tagged with a SearchInfo; blank text cells have no tag and are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof SearchInfo) {
            SearchInfo info = (SearchInfo) v.getTag();
            if (info != null) {
                SearchAppActivity.startSearch(context, 13, info, true);
                StatsTracker.logEvent("\u9690\u79c1\u9501", "\u70ed\u8bcd", "\u70b9\u51fb");
            }
        }
    }

    public void release() {
        ImageLoaders.release(imageLoader);
    }
}
