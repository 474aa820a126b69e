/*
 * Single-screen activity with a slide-down menu and a WebView that loads fixed addresses chosen
 * from menu rows or page buttons. Opening and closing go through startMenuAnimation, which flips
 * mShowMenu as the animation starts and relies on the listener callbacks to show the backdrop and,
 * after a close, hide the menu views. MenuAdapter draws the row at mSelMenuIdx highlighted, and
 * item clicks update that index and refresh the list. Visit blanks the WebView, attaches a fresh
 * client that shows a progress bar, then loads the address; VisitHome only hides the WebView.
 */
package forex.trade;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener
{
    private ListView mMenuList;
    /**
     * Prevents a second toggle from starting while one runs; cleared in onAnimationEnd.
     */
    private boolean mIsAnimation = false;
    /**
     * Target state of the menu, flipped as soon as an animation starts, so it is already false
     * during a closing animation.
     */
    private boolean mShowMenu = false;
    MenuAdapter adapter;

    /**
     * Parallel to menu_string and to the positions in onItemClick: entry i is the icon of row i,
     * and getCount takes the row count from this array.
     */
    private int[] menu_imgs = {
            R.drawable.home,
            R.drawable.forex_seminars,
            R.drawable.research,
            R.drawable.market_reviews,
            R.drawable.forex_news,
            R.drawable.technical_analysis,
            R.drawable.promotions,
            R.drawable.sign_out,
    };
    private  String menu_string[] = {
            "HOME",
            "FOREX SEMINARS",
            "RESEARCH",
            "MARKET REVIEWS",
            "FOREX NEWS",
            "TECHNICAL ANALYSIS",
            "PROMOTIONS",
            "SIGN OUT",
    };

    /**
     * Row drawn with the selection color; starts on the first row.
     */
    int mSelMenuIdx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both the close and open buttons call the same toggle, so either one reverses the current
        // menu state.
        findViewById(R.id.close_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenuAnimation();
            }
        });

        findViewById(R.id.open_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenuAnimation();
            }
        });

        mMenuList = findViewById(R.id.content);
        adapter = new MenuAdapter();
        mMenuList.setAdapter(adapter);

        // Each page button loads the same address as the matching menu row, without touching the
        // menu or the highlight.
        findViewById(R.id.forex_seminars_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9197&cid=64788&ctgid=16&atype=1");
            }
        });
        findViewById(R.id.research_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9198&cid=64788&ctgid=16&atype=1");
            }
        });
        findViewById(R.id.market_reviews_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9195&cid=64788&ctgid=16&atype=1");
            }
        });
        findViewById(R.id.forex_news_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9202&cid=64788&ctgid=16&atype=1");
            }
        });
        findViewById(R.id.technical_analysis_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9199&cid=64788&ctgid=16&atype=1");
            }
        });
        findViewById(R.id.promotion_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9200&cid=64788&ctgid=16&atype=1");
            }
        });
        findViewById(R.id.trade_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Visit("http://clicks.pipaffiliates.com/afs/come.php?id=63&cid=64788&ctgid=17&atype=1");
            }
        });

        ((ListView)findViewById(R.id.content)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 6 close the menu and then change the content; row 0 hides the WebView
                // instead of loading, and row 7 ends the activity without animating.
                switch (position) {
                    case 0:
                        startMenuAnimation();
                        VisitHome();
                        break;
                    case 1:
                        startMenuAnimation();
                        Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9197&cid=64788&ctgid=16&atype=1");
                        break;
                    case 2:
                        startMenuAnimation();
                        Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9198&cid=64788&ctgid=16&atype=1");
                        break;
                    case 3:
                        startMenuAnimation();
                        Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9195&cid=64788&ctgid=16&atype=1");
                        break;
                    case 4:
                        startMenuAnimation();
                        Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9202&cid=64788&ctgid=16&atype=1");
                        break;
                    case 5:
                        startMenuAnimation();
                        Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9199&cid=64788&ctgid=16&atype=1");
                        break;
                    case 6:
                        startMenuAnimation();
                        Visit("http://clicks.pipaffiliates.com/afs/come.php?id=9200&cid=64788&ctgid=16&atype=1");
                        break;
                    case 7:
                        finish();
                        break;
                }
                // Stored and redrawn for every row, row 7 included after finish has been
                // requested.
                mSelMenuIdx = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void startMenuAnimation()
    {
        // Calls arriving mid-animation are dropped, not queued.
        if(!mIsAnimation) {
            mIsAnimation = true;
            Animation anim;
            if (!mShowMenu) {
                // The menu must be visible before the downward animation runs; on closing it stays
                // visible until onAnimationEnd hides it.
                findViewById(R.id.layoutMenu1).setVisibility(View.VISIBLE);
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_down);
            } else {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up);
            }
            anim.setAnimationListener(this);
            findViewById(R.id.layoutMenu1).startAnimation(anim);
            // Flipped before the animation ends, which is why onAnimationEnd tests the new value.
            mShowMenu = !mShowMenu;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The backdrop is shown at the start of both the opening and the closing animation.
        findViewById(R.id.menu_bg).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only after a close are the menu and backdrop hidden; after an open both stay visible.
        if(!mShowMenu) {
            findViewById(R.id.layoutMenu1).setVisibility(View.GONE);
            findViewById(R.id.menu_bg).setVisibility(View.GONE);
        }
        mIsAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    class MenuAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        public MenuAdapter() {
        }

        @Override
        public int getCount() {
            return menu_imgs.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object; the click handler works from the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fetched on first use and kept for later rows.
            if(inflater == null)
                inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows still hold the icon, text and background of the row they showed
            // before, so all three are reset below.
            if(convertView == null)
                convertView = inflater.inflate(R.layout.menu_item, null);

            ImageView menu_img = convertView.findViewById(R.id.icon);
            menu_img.setImageResource(menu_imgs[position]);

            TextView caption = convertView.findViewById(R.id.caption);
            caption.setText(menu_string[position]);

            // Both branches set the background so that a recycled row that was highlighted loses
            // the color.
            if(position == mSelMenuIdx)
                convertView.findViewById(R.id.background).setBackgroundColor(getResources().getColor(R.color.menu_sel_color));
            else
                convertView.findViewById(R.id.background).setBackgroundColor(getResources().getColor(R.color.transparent));
            return convertView;
        }
    }

    public void Visit(String strUrl)
    {
        WebView webView = findViewById(R.id.webview);
        // The previous page is blanked before the new load; older API levels use clearView, newer
        // ones load a blank page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            webView.clearView();
        else
            webView.loadUrl("about:blank");
        webView.getSettings().setJavaScriptEnabled(true);
        ProgressBar progressBar = findViewById(R.id.progressbar);
        // A new client is attached on every call, and its constructor shows the progress bar.
        webView.setWebViewClient(new AppWebViewClients(progressBar));
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(strUrl);
    }

    public void VisitHome()
    {
        WebView webView = findViewById(R.id.webview);
        // The current page is neither stopped nor cleared.
        webView.setVisibility(View.INVISIBLE);
    }

    public class AppWebViewClients extends WebViewClient
    {
        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar=progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // The hide runs on the main thread 3000 ms after the page reports finished; each
            // further finished page posts another delayed hide.
            super.onPageFinished(view, url);
            // hide the progress bar a few seconds after the page has loaded
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }
}
